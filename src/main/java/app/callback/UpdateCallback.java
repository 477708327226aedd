/*
 * Single-method callback that is handed a JSON string through update.
 */
package app.callback;

/**
 * 更新回调
 */
public interface UpdateCallback {
    void update(final String json);
}

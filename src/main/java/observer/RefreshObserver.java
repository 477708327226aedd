package observer;

/**
 * Registered with widget.RefreshManager, which calls onRefresh with the refresh type.
 */
public interface RefreshObserver {
    void onRefresh(int type);
}

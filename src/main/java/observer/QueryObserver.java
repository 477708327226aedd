package observer;

/**
 * Receives the result of a prayer alarm query dispatched by widget.WidgetManager: onSuccess when
 * prayer times were found (read them with getClocks), onError with -20 (widget disabled) or -10
 * (no data, location needed).
 */
public interface QueryObserver {
    void onSuccess();

    void onError(int errorCode);
}

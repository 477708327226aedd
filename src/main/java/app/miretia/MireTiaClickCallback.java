package app.miretia;

/**
 * Marker for the callback a CircleAlarmTimerView holds; the view casts it back to the sleep plan
 * editor's ViewWrapper to enable or disable the save icon.
 */
public interface MireTiaClickCallback {
}

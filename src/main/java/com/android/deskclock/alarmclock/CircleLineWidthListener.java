package com.android.deskclock.alarmclock;

/**
 * Receives circle line width changes and a separate general update call.
 */
public interface CircleLineWidthListener {

    /**
     * Called whenever the circle line width is changed.
     *
     * @param width The new circle line width.
     */
    void onCircleLineWidthChange(float width);

    void onUpdate();
}

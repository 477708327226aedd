package com.android.alarmclock;

/**
 * Registered through registerDataObserver. It is called on the main looper when the color type
 * changes.
 */
public interface ColorChangeObserver {

    /**
     * Called when the widget color type changes.
     */
    void onColorTypeChanged();
}

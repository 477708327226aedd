package com.android.deskclock.alarmclock;

import android.graphics.Rect;

/**
 * One day cell of a month page as a virtual view: its id (the day's Julian day), its touch area
 * and the text read out for it.
 */
final class DayItem {
    private final int virtualId;

    private final Rect bounds;

    private final String description;

    DayItem(int virtualId, Rect bounds, String description) {
        this.virtualId = virtualId;
        this.bounds = bounds;
        this.description = description;
    }

    int getVirtualId() {
        return virtualId;
    }

    Rect getBounds() {
        return bounds;
    }

    String getDescription() {
        return description;
    }
}

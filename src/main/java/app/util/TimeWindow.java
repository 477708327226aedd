/*
 * Checks whether no more than the window length has passed since a start time, boundary included.
 * The start must come from SystemClock.elapsedRealtime.
 */
package app.util;

import android.os.SystemClock;

public final class TimeWindow {
    private long windowMs;
    private long startMs;

    public TimeWindow(long windowMs, long startMs) {
        this.windowMs = windowMs;
        this.startMs = startMs;
    }

    public final boolean isWithinWindow() {
        return SystemClock.elapsedRealtime() - this.startMs <= this.windowMs;
    }
}

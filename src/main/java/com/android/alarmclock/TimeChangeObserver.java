package com.android.alarmclock;

import android.content.Intent;

/**
 * Registered through registerTimeObserver. It is called on the main looper for time ticks and time
 * or time zone changes.
 */
public interface TimeChangeObserver {
    /**
     * time change listener
     *
     * @param intent intent
     */
    void onTimeChanged(Intent intent);
}

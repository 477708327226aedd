package com.android.deskclock.alarmclock;

/**
 * Kind of a snooze-duration option: a number of minutes shown with its unit, or the custom entry.
 */
public enum NumberUnit {
    MINUTES,
    CUSTOM
}

package com.android.deskclock.alarmclock;

/**
 * Kind of a snooze-times option: a plain count, or the last entry that stands for a custom count.
 */
public enum SnoozeMode {
    NORMAL,
    CUSTOM
}

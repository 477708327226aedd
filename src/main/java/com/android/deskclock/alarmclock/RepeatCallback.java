package com.android.deskclock.alarmclock;

/**
 * Supplies the repeat text that HwRepeatDayTextPreference shows and puts in its bubble.
 */
public interface RepeatCallback {
    String getRepeatDetail();
}

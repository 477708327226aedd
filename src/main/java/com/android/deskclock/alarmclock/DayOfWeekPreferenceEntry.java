/*
 * Pairs a day-of-week selector preference with a day index, in an immutable holder whose fields
 * are set once in the constructor.
 */
package com.android.deskclock.alarmclock;

public final class DayOfWeekPreferenceEntry {

    public final HwDayOfWeekSelectorPreference dayOfWeekPreference;

    public final int dayIndex;

    public DayOfWeekPreferenceEntry(HwDayOfWeekSelectorPreference dayOfWeekPreference, int dayIndex) {
        this.dayOfWeekPreference = dayOfWeekPreference;
        this.dayIndex = dayIndex;
    }
}

package com.android.alarmclock;

import java.util.Locale;

/**
 * One prayer time of the day: the prayer's internal name (as stored in the alarm label, e.g.
 * "fajr") and its hour and minute. tomorrow is set by MuslimUtils.getNextPrayer when every prayer
 * of today has passed, so the returned entry is the current (last) prayer.
 */
public final class PrayerTime {
    public final String name;
    public final int hour;
    public final int minute;
    public boolean tomorrow = false;

    public PrayerTime(String name, int hour, int minute) {
        this.name = name;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return name + " " + String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }
}

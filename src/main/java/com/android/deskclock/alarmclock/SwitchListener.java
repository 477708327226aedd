package com.android.deskclock.alarmclock;

/**
 * What a MonthViewSwitcher reports its month changes to. The switcher's helpers reach the date
 * picker through it, as a DateTimePickerListenerA.
 */
public interface SwitchListener {
}

/*
 * Implements AlarmMarkerInterface without adding methods, keeping just the picker reference given
 * to its constructor.
 */
package com.android.deskclock.alarmclock;

final class DateTimePickerListenerB implements AlarmMarkerInterface {

    DateTimePickerListenerB(CustomHwDateAndTimePicker customHwDateAndTimePicker) {
        this.picker = customHwDateAndTimePicker;
    }

    final CustomHwDateAndTimePicker picker;
}

/*
 * Implements SwitchListener without methods of its own, holding only the picker passed at
 * construction.
 */
package com.android.deskclock.alarmclock;

final class DateTimePickerListenerA implements SwitchListener {

    DateTimePickerListenerA(CustomHwDateAndTimePicker customHwDateAndTimePicker) {
        this.picker = customHwDateAndTimePicker;
    }

    final CustomHwDateAndTimePicker picker;
}

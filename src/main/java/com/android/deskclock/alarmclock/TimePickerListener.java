/*
 * Time-change listener for a CalendarPreference's HwTimePicker that holds the preference but
 * ignores every change event. Because of that, this listener never copies picker values into the
 * preference.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker$OnTimeChangedListener;

import java.util.GregorianCalendar;

public final class TimePickerListener implements HwTimePicker$OnTimeChangedListener {
    public final CalendarPreference preference;

    public TimePickerListener(CalendarPreference preference) {
        this.preference = preference;
    }

    @Override // com.hihonor.uikit.hwtimepicker.widget.HwTimePicker.OnTimeChangedListener
    public final void onTimeChanged(HwTimePicker hwTimePicker, GregorianCalendar gregorianCalendar,
            String str) {
        // Time changes from the picker need no handling here.
    }
}

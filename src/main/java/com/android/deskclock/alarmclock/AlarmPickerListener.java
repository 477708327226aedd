/*
 * One callback object that serves three listener roles, and the stored target means something
 * different in each role. It is a SetAlarmFragment when a date-time is picked, a
 * CustomHwDateAndTimePicker for the range check, and a SetAlarmLayoutListener when time input
 * starts or finishes. Each method casts target to the type it needs, so an instance must only be
 * used in the role that matches what it was built with. Otherwise the cast throws
 * ClassCastException.
 */
package com.android.deskclock.alarmclock;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwtimepicker.widget.InputStatusListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util3.Logger2;

final class AlarmPickerListener implements AlarmEventCallback, InputStatusListener, DateTimePickerListener {
    // Owner of the callback; its type depends on which callback is in use.
    final Object target;

    public AlarmPickerListener(Object firstParam) {
        this.target = firstParam;
    }

    @Override
    public void onDateTimePicked(@NonNull CustomHwDateAndTimePicker customHwDateAndTimePicker) {
        SetAlarmFragment setAlarmFragment = (SetAlarmFragment) this.target;
        setAlarmFragment.uncheckHoliday();
        // Clears the holiday choice first, then moves the alarm to the picker's current time in
        // milliseconds.
        SetAlarmFragment.getSetAlarm(setAlarmFragment).updateAlarmTime(customHwDateAndTimePicker.getCurrentTimeMillis());
    }

    public boolean isOutOfRange(final long dateMs) {
        final Calendar selectedCalendar = new GregorianCalendar();
        selectedCalendar.setTimeInMillis(dateMs);
        final CustomHwDateAndTimePicker dateAndTimePicker = (CustomHwDateAndTimePicker) this.target;
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the chosen date takes the picker's
        // current hour and minute. For example, a date given at midnight becomes that day at 07:30
        // when the picker shows 07:30.
        selectedCalendar.set(11, CustomHwDateAndTimePicker.getCurrentDate(dateAndTimePicker).get(11));
        selectedCalendar.set(12, CustomHwDateAndTimePicker.getCurrentDate(dateAndTimePicker).get(12));
        Logger2.debug("DateTimePkr", "checkTimeMills: " + selectedCalendar.getTimeInMillis());
        final Calendar calendar2 = new GregorianCalendar();
        // The upper bound is now plus two years (field 1 is YEAR), with seconds and milliseconds
        // zeroed. Anything before the current instant or after that bound is out of range.
        calendar2.set(1, calendar2.get(1) + 2);
        calendar2.set(13, 0);
        calendar2.set(14, 0);
        return selectedCalendar.getTimeInMillis() < System.currentTimeMillis() || selectedCalendar.getTimeInMillis() > calendar2.getTimeInMillis();
    }

    @Override // com.hihonor.uikit.hwtimepicker.widget.InputStatusListener
    public void onInputFinished(final int keycode) {
        // Input start and finish both trigger the same refresh of the time input on the layout
        // listener's alarm setting.
        SetAlarm.refreshTimeInput(((SetAlarmLayoutListener) this.target).alarmSetting);
    }

    @Override // com.hihonor.uikit.hwtimepicker.widget.InputStatusListener
    public void onInputStarted(final int keycode) {
        SetAlarm.refreshTimeInput(((SetAlarmLayoutListener) this.target).alarmSetting);
    }
}

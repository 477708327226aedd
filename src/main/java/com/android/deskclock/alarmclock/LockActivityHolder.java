/*
 * Forwards each HwTimePicker time change to SetAlarm.onTimeChanged with the picker and the
 * calendar, dropping the string argument. The held activity must be a SetAlarm, or the cast throws
 * ClassCastException.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;

import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker$OnTimeChangedListener;

import java.util.GregorianCalendar;

public final class LockActivityHolder implements HwTimePicker$OnTimeChangedListener {

    public final Activity activity;

    public LockActivityHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(HwTimePicker hwTimePicker, GregorianCalendar gregorianCalendar, String str) {
        SetAlarm.onTimeChanged((SetAlarm) this.activity, hwTimePicker, gregorianCalendar);
    }
}

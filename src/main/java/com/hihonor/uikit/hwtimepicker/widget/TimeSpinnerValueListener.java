/*
 * Turns a spinner's value change into a new time. The owner's current calendar is copied into a
 * scratch calendar, the change is applied according to which spinner fired, and the scratch date
 * and time are written back before the display is refreshed and listeners are notified. A change
 * from an unknown picker is logged and dropped, with no update or notification.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker$OnValueChangeListener;

import java.util.Calendar;

class TimeSpinnerValueListener implements HwAdvancedNumberPicker$OnValueChangeListener {
    final HwTimePicker timePicker;

    TimeSpinnerValueListener(HwTimePicker owner) {
        timePicker = owner;
    }

    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int old, int val) {
        // The scratch calendar starts from the current time, so only the field changed below
        // differs from it.
        timePicker.mTempCalendar.clear();
        timePicker.mTempCalendar.setTimeInMillis(timePicker.mCurrentCalendar.getTimeInMillis());
        if (picker == timePicker.mHourSpinner) {
            if (timePicker.mIs24HoursSystem) {
                timePicker.updateTempCalendar(old, val, 23, 1, 11);
            } else {
                timePicker.updateTempCalendar(old, val, 11, 1, 11);
            }
        } else if (picker == timePicker.mMinuteSpinner) {
            if (timePicker.mIsFiveMinuteStep) {
                timePicker.updateTempCalendar(old, val, 11, 5, 12);
            } else {
                timePicker.updateTempCalendar(old, val, 59, 1, 12);
            }
        } else if (picker == timePicker.mAmPmSpinner) {
            // The AM/PM spinner value goes straight into Calendar.AM_PM, where 0 is AM and 1 is
            // PM.
            timePicker.mTempCalendar.set(Calendar.AM_PM, val);
        } else {
            HnLogger.warning("HwTimePicker", "onValueChange: IllegalArgumentException");
            return;
        }
        timePicker.updateCalendar(timePicker.mTempCalendar.get(Calendar.YEAR),
            timePicker.mTempCalendar.get(Calendar.MONTH), timePicker.mTempCalendar.get(Calendar.DAY_OF_MONTH),
            timePicker.mTempCalendar.get(Calendar.HOUR_OF_DAY), timePicker.mTempCalendar.get(Calendar.MINUTE));
        timePicker.refreshTimeDisplay();
        timePicker.notifyTimeChanged();
    }
}

/*
 * Passes number picker changes to SetAlarm.onPickerValueChange, sending only the new value; the
 * old value and the picker itself are dropped.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

public final class SetAlarmValueChangeListener implements HwAdvancedNumberPicker
        .OnValueChangeListener {
    public final SetAlarm setAlarm;

    public SetAlarmValueChangeListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public final void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        SetAlarm.onPickerValueChange(setAlarm, newVal);
    }
}

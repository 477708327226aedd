/*
 * Serves two callbacks through one target. Value changes go to MonthPicker.applyPickerChange with
 * the old and new values, and onAction goes to AlarmDateSettingHelper.onPickerAction. The target
 * must match the callback in use, or the cast throws ClassCastException.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

public final class MonthPickerValueListener implements HwAdvancedNumberPicker.OnValueChangeListener, AlarmActionCallback {

    public final Object target;

    public MonthPickerValueListener(Object t) {
        this.target = t;
    }

    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        MonthPicker.applyPickerChange((MonthPicker) this.target, picker, oldVal, newVal);
    }

    @Override
    public void onAction() {
        AlarmDateSettingHelper.onPickerAction((AlarmDateSettingHelper) this.target);
    }
}

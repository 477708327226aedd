/*
 * Recomputes the picked duration in milliseconds whenever a number picker value changes. It
 * narrows that long value to int and passes it to the card activity's scroll handler. The picker's
 * old and new values are not used.
 */
package com.android.deskclock.timer;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

final class TimerCardPickerChangeListener implements HwAdvancedNumberPicker.OnValueChangeListener {
    final TimerCardActivity activity;

    TimerCardPickerChangeListener(TimerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(HwAdvancedNumberPicker picker, int i, int i2) {
        TimerCardActivity activity = this.activity;
        TimerCardActivity.onPickerScrolled(activity, (int) TimerCardActivity.getPickedTimeMillis(activity));
    }
}

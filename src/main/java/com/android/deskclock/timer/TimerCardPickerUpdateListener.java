/*
 * Each picker value change recomputes the total picked milliseconds from the activity, casts the
 * result to int, and forwards it to the card activity's scroll handler. The changed values
 * themselves are ignored.
 */
package com.android.deskclock.timer;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

final class TimerCardPickerUpdateListener implements HwAdvancedNumberPicker.OnValueChangeListener {
    final TimerCardActivity activity;

    TimerCardPickerUpdateListener(TimerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(HwAdvancedNumberPicker picker, int i, int i2) {
        TimerCardActivity activity = this.activity;
        TimerCardActivity.onPickerScrolled(activity, (int) TimerCardActivity.getPickedTimeMillis(activity));
    }
}

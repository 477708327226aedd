/*
 * Recomputes the picked duration on every picker value change and hands it to the card activity's
 * scroll handler, narrowed from long milliseconds to int. The two changed values are not used.
 */
package com.android.deskclock.timer;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

final class TimerCardPickerRefreshListener implements HwAdvancedNumberPicker.OnValueChangeListener {
    final TimerCardActivity activity;

    TimerCardPickerRefreshListener(TimerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(HwAdvancedNumberPicker picker, int i, int i2) {
        TimerCardActivity activity = this.activity;
        TimerCardActivity.onPickerScrolled(activity, (int) TimerCardActivity.getPickedTimeMillis(activity));
    }
}

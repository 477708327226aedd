/*
 * Picker listener that feeds the page's combined picker value into the timer on every change of
 * this picker.
 */
package com.android.deskclock.timer;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

final class SecondChangeListener implements HwAdvancedNumberPicker.OnValueChangeListener {
    final TimerPage timerPage;

    SecondChangeListener(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void onValueChange(HwAdvancedNumberPicker hwAdvancedNumberPicker, int i, int i2) {
        TimerPage timerPage = this.timerPage;
        // The callback arguments are not read; getPickerValue supplies the total, cast to int.
        TimerPage.updateTimerFromPicker(timerPage, (int) TimerPage.getPickerValue(timerPage));
    }
}

/*
 * Receives color-change callbacks from a number picker and holds a reference to its owning time
 * picker; the callback body takes no action.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker$OnColorChangeListener;

class TimeSpinnerColorListener implements HwAdvancedNumberPicker$OnColorChangeListener {
    final HwTimePicker timePicker;

    TimeSpinnerColorListener(HwTimePicker owner) {
        timePicker = owner;
    }

    @Override
    public void onColorChange(HwAdvancedNumberPicker picker) {
    }
}

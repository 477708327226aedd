/*
 * Sends clicks on the picker's decrement and increment buttons to stepDown and stepUp. Before
 * stepping, it copies the current value text into the last value text. A null view or any other
 * view id is only logged.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.view.View;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwadvancednumberpicker.R;

/**
 * 点击事件监听者
 */
class ButtonClickListener implements View.OnClickListener {
    final HwAdvancedNumberPicker picker;

    ButtonClickListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View button) {
        if (button == null) {
            HnLogger.warning(HwAdvancedNumberPicker.TAG, "null view.");
            return;
        }

        if (button.getId() == R.id.hwadvancednumberpicker_decrement) {
            // The copy is made before the step, so the last value text holds the text from before
            // this click.
            picker.mLastValueText = picker.mCurrentValueText;
            picker.stepDown();
        } else if (button.getId() == R.id.hwadvancednumberpicker_increment) {
            picker.mLastValueText = picker.mCurrentValueText;
            picker.stepUp();
        } else {
            HnLogger.warning(HwAdvancedNumberPicker.TAG, "nothing to do.");
        }
    }
}

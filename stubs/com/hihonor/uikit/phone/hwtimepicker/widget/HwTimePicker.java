// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hwtimepicker.widget.HwTimePicker (not served by any registry).
package com.hihonor.uikit.phone.hwtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the time picker; behaves like its base.
 */
public class HwTimePicker extends com.hihonor.uikit.hwtimepicker.widget.HwTimePicker {
    public HwTimePicker(Context context) {
        super(context);
    }

    public HwTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

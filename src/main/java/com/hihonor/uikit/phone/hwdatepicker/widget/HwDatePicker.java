/*
 * Phone date picker that passes each constructor straight to the base picker and differs from it
 * only in the widget name it reports.
 */
package com.hihonor.uikit.phone.hwdatepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwDatePicker extends com.hihonor.uikit.hwdatepicker.widget.HwDatePicker {

    public HwDatePicker(@NonNull Context context) {
        super(context);
    }

    public HwDatePicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwDatePicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        // Reports this subclass's fully qualified class name instead of the base class's name.
        return HwDatePicker.class.getName();
    }
}

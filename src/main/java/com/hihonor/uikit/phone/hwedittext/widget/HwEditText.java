/*
 * Phone edit text that passes each constructor straight to the base edit text, reports its own
 * class name as the widget name, and supplies a key event detector from the phone package.
 */
package com.hihonor.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwKeyEventDetector;

public class HwEditText extends com.hihonor.uikit.hwedittext.widget.HwEditText {
    public HwEditText(@NonNull Context context) {
        super(context);
    }

    public HwEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwEditText.class.getName();
    }

    @Override
    protected HwKeyEventDetector createKeyEventDetector() {
        // Builds the phone-package detector from this view's own context.
        return new HwKeyEventDetector(getContext());
    }
}

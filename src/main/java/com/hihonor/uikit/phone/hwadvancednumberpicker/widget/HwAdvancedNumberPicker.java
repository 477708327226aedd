/*
 * Phone-variant subclass of the base advanced number picker. It overrides the generic event
 * detector factory and reports its own class name as the widget name.
 */
package com.hihonor.uikit.phone.hwadvancednumberpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * 使用HwGenericEventDetector检测通用事件的HwAdvancedNumberPicker类。
 */
public class HwAdvancedNumberPicker extends com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker {
    public HwAdvancedNumberPicker(@NonNull Context context) {
        // Passes null attributes to the two-argument constructor, so no XML attributes are
        // supplied.
        this(context, null);
    }

    public HwAdvancedNumberPicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedNumberPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected HwGenericEventDetector createGenericEventDetector() {
        // Each call builds a new detector bound to this view's context.
        return new HwGenericEventDetector(getContext());
    }

    @Override
    public String getHonorWidgetName() {
        // Uses this subclass's class literal, so the phone class name is returned rather than the
        // base one.
        return HwAdvancedNumberPicker.class.getName();
    }
}

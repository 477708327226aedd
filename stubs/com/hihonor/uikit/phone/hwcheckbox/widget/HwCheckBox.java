// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox (not served by any registry).
package com.hihonor.uikit.phone.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class HwCheckBox extends CheckBox {
    public HwCheckBox(Context context) {
        super(context);
    }

    public HwCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the checked state; the second flag asks for the matching background drawable, which
     * here is the platform check box's own, so it needs no extra step.
     */
    public void setChecked(boolean checked, boolean shouldUpdateBackgroundDrawableResId) {
        setChecked(checked);
    }
}

// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hwradiobutton.widget.HnRadioGroup (not served by any registry).
package com.hihonor.uikit.phone.hwradiobutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class HnRadioGroup extends RadioGroup {
    public HnRadioGroup(Context context) {
        super(context);
    }

    public HnRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the maker's uikit widget com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout (not served by any registry).
package com.hihonor.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwColumnLinearLayout extends LinearLayout {
    public HwColumnLinearLayout(Context context) {
        super(context);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

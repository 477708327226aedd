// Stand-in for the maker's uikit widget com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout (not served by any registry).
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HnMoveSupportLayout extends LinearLayout {
    public HnMoveSupportLayout(Context context) {
        super(context);
    }

    public HnMoveSupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnMoveSupportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

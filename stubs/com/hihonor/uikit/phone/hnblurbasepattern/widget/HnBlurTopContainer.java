// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer (not served by any registry).
package com.hihonor.uikit.phone.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Top bar area of an HnBlurBasePattern.
 */
public class HnBlurTopContainer extends FrameLayout {
    public HnBlurTopContainer(Context context) {
        super(context);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

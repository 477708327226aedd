// Stand-in for the maker's uikit widget com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer (not served by any registry).
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Bottom bar area of an HnBlurBasePattern.
 */
public class HnBlurBottomContainer extends FrameLayout {
    public HnBlurBottomContainer(Context context) {
        super(context);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern (not served by any registry).
package com.hihonor.uikit.phone.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the blur page frame; behaves like its base.
 */
public class HnBlurBasePattern extends com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern {
    public HnBlurBasePattern(Context context) {
        super(context);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

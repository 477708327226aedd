// Stand-in for the maker's uikit widget com.hihonor.uikit.hwimageview.widget.HwImageView (not served by any registry).
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HwImageView extends ImageView {
    public HwImageView(Context context) {
        super(context);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

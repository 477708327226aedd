// Stand-in for the maker's uikit widget com.hihonor.uikit.hwimagebutton.widget.HwImageButton (not served by any registry).
package com.hihonor.uikit.hwimagebutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HwImageButton extends ImageButton {
    public HwImageButton(Context context) {
        super(context);
    }

    public HwImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

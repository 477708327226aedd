// Stand-in for the maker's platform class com.hihonor.android.widget.HwTextView (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform TextView with nothing added.
 */
public class HwTextView extends android.widget.TextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

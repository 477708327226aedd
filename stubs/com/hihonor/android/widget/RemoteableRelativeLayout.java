// Stand-in for the maker's platform class com.hihonor.android.widget.RemoteableRelativeLayout (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout the maker's launcher allows in widgets; here a plain RelativeLayout.
 */
public class RemoteableRelativeLayout extends RelativeLayout {
    public RemoteableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

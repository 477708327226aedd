// Stand-in for the maker's platform class com.hihonor.android.widget.ScrollView (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform ScrollView with nothing added.
 */
public class ScrollView extends android.widget.ScrollView {
    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

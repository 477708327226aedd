// Stand-in for the maker's platform class com.hihonor.android.widget.ImageView (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform ImageView with nothing added.
 */
public class ImageView extends android.widget.ImageView {
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

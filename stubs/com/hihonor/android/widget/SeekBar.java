// Stand-in for the maker's platform class com.hihonor.android.widget.SeekBar (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform SeekBar with nothing added.
 */
public class SeekBar extends android.widget.SeekBar {
    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

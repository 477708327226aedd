/*
 * A text view subclass that only supplies the two inflation constructors; the two-argument form
 * passes a zero default style attribute to the three-argument form, which hands everything to the
 * parent view.
 */
package com.android.deskclock.worldclock;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.TimeZone;

public class ClockDValueTextView extends HwTextView {
    public ClockDValueTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockDValueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TimeZone timeZone = TimeZone.getDefault();
        String mTimeZoneId = timeZone.getID();
        String mSplitSeparator = getResources().getString(R.string.split_in_ar);
    }
}

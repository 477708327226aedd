/*
 * Analog clock usable inside RemoteViews that takes all its drawing and timekeeping from
 * WorldAnalogClock, differing only by passing true as the extra fourth constructor argument.
 */
package com.android.alarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class HonorWorldAnalogClock extends WorldAnalogClock {
    public HonorWorldAnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HonorWorldAnalogClock(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle, true);
    }
}

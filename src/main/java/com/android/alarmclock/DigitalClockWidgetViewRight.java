/*
 * Variant of DigitalClockWidgetViewLeft whose only change is that getDateTimeId returns
 * R.id.digital_date_timeright; every constructor chains to the parent's three-argument one.
 */
package com.android.alarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.hihonor.deskclock.R;

@RemoteViews.RemoteView
public class DigitalClockWidgetViewRight extends DigitalClockWidgetViewLeft {
    /**
     * Passes null attributes, then style 0 through the two-argument constructor.
     */
    public DigitalClockWidgetViewRight(Context context) {
        this(context, null);
    }

    public DigitalClockWidgetViewRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockWidgetViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getDateTimeId() {
        return R.id.digital_date_timeright;
    }
}

/*
 * Is the DigitalClockDate that receives its own content description, because the constructor hands
 * this object to setDateView. On attach and detach it repeats the manager register and unregister
 * calls for this same object after the parent's calls.
 */
package com.android.alarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class DigitalClockDateView extends DigitalClockDate {

    public DigitalClockDateView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }


    public DigitalClockDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This view receives the date content description
        super.setDateView(this);
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent's onAttachedToWindow has already made this registration for the same object,
        // and the detach override mirrors it.
        super.stateManager.registerTimeObserver(this.getContext(), this);
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.stateManager.unregisterTimeObserver(this.getContext(), this);
    }
}

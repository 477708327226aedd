/*
 * Adapts BaseDigitalClockLayout to the two SmallOrangeDigitalClockHourMinuteView children, which
 * show hour and minute. The base class obtains the hour and minute views through createHourView
 * and createMinuteView and pushes time strings through setDigits. It sends accessibility text back
 * through the UpdateCallback that this layout registers as itself.
 */
package com.android.alarmclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.callback.UpdateCallback;
import app.util3.Logger2;
import com.android.deskclock.card.BaseDigitalClockLayout;
import com.hihonor.deskclock.R;

@RemoteViews.RemoteView
public class SmallOrangeDigitalClockLayout extends BaseDigitalClockLayout
        implements UpdateCallback {

    public SmallOrangeDigitalClockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallOrangeDigitalClockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigning the inherited listener routes the base class's description updates into
        // update() below.
        updateListener = this;
        Logger2.debug("BaseDigitalClockLayout", toString());
    }

    @Override
    public final Object createHourView() {
        // The views are found by id inside this layout, so the inflated layout must contain both
        // digit views.
        return (SmallOrangeDigitalClockHourMinuteView) this.findViewById(R.id.numbersmall_digital_hour);
    }

    @Override
    protected final Object createMinuteView() {
        return (SmallOrangeDigitalClockHourMinuteView) this.findViewById(R.id.numbersmall_digital_minute);
    }

    @Override
    protected final void setDigits(Object view, String time) {
        SmallOrangeDigitalClockHourMinuteView clockView = (SmallOrangeDigitalClockHourMinuteView)view;
        // A missing view is skipped instead of throwing.
        if (clockView != null) {
            clockView.setDigits(time);
        }
    }

    @Override
    public final void update(String contentDescription) {
        // An empty description is ignored, and the last non-empty one stays in place.
        if (TextUtils.isEmpty(contentDescription)) {
            return;
        }
        setContentDescription(contentDescription);
    }
}

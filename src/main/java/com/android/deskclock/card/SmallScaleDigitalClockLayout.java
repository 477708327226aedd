/*
 * Small-size digital clock card. It fills the base layout's hour and minute slots with
 * SmallScaleDigitalClockHourMinuteView children through setTimeText. It also acts as its own
 * update callback, turning each HH:mm string into the view's content description and logging the
 * result.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.callback.UpdateCallback;

import com.android.alarmclock.SmallScaleDigitalClockHourMinuteView;
import com.hihonor.deskclock.R;

import app.util3.Logger2;

@RemoteViews.RemoteView
public class SmallScaleDigitalClockLayout extends BaseDigitalClockLayout implements UpdateCallback {
    public SmallScaleDigitalClockLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SmallScaleDigitalClockLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The base class casts updateListener to UpdateCallback, which this class implements.
        // Without this assignment, the content description is never set.
        updateListener = this;
        Logger2.debug("BaseDigitalClockLayout", toString());
    }

    @Override
    protected final Object createHourView() {
        // Called from the base onFinishInflate, after the children exist. A missing id yields
        // null, and setDigits would then fail.
        return (SmallScaleDigitalClockHourMinuteView) findViewById(R.id.numbermini_digital_hour);
    }

    @Override
    protected final Object createMinuteView() {
        return (SmallScaleDigitalClockHourMinuteView) findViewById(R.id.numbermini_digital_minute);
    }

    @Override
    protected final void setDigits(Object view, String text) {
        ((SmallScaleDigitalClockHourMinuteView) view).setTimeText(text);
    }

    @Override
    public final void update(String text) {
        // Empty text is logged and ignored, so the previous description stays in place.
        if (TextUtils.isEmpty(text)) {
            Logger2.debug("SmallScaleDigitalClockLayout", "update: text is empty");
            return;
        }
        Logger2.debug("SmallScaleDigitalClockLayout", "update: setContentDescription with text = " + text);
        setContentDescription(text);
    }
}

/*
 * Medium-size digital clock card. It fills the base layout's hour and minute slots with
 * MediumScaleDigitalClockHourMinuteView children. It also acts as its own update callback, turning
 * each HH:mm string into the view's content description.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.callback.UpdateCallback;

import com.android.alarmclock.MediumScaleDigitalClockHourMinuteView;
import com.hihonor.deskclock.R;

import app.util3.Logger2;

/**
 * 中号数字时钟卡片布局
 */
@RemoteViews.RemoteView
public class MediumScaleDigitalClockLayout extends BaseDigitalClockLayout implements UpdateCallback {
    public MediumScaleDigitalClockLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MediumScaleDigitalClockLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The base class casts updateListener to UpdateCallback, which this class implements.
        // Without this assignment, updateTime never calls update.
        updateListener = this;
        Logger2.debug("BaseDigitalClockLayout", toString());
    }

    @Override
    protected final Object createHourView() {
        // Called from the base onFinishInflate, after the children exist. A missing id yields
        // null, and setDigits would then fail.
        return (MediumScaleDigitalClockHourMinuteView) findViewById(R.id.numbermedium_digital_hour);
    }

    @Override
    protected final Object createMinuteView() {
        return (MediumScaleDigitalClockHourMinuteView) findViewById(R.id.numbermedium_digital_minute);
    }

    @Override
    protected final void setDigits(Object view, String text) {
        ((MediumScaleDigitalClockHourMinuteView) view).setTime(text);
    }

    @Override
    public final void update(String text) {
        // Empty text leaves the previous description in place.
        if (!TextUtils.isEmpty(text)) {
            setContentDescription(text);
        }
    }
}

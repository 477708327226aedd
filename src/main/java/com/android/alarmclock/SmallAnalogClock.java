/*
 * Provides an analog clock widget whose description and transparent-launcher mode are driven by
 * its parent WorldAnalogClock. The view registers with the inherited data manager for time updates
 * while attached. It installs itself as the update listener, so update() receives accessibility
 * text.
 */
package com.android.alarmclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.hihonor.genui.genkitviews.IGenkitView;

@RemoteViews.RemoteView
public class SmallAnalogClock extends WorldAnalogClock
        implements WidgetUpdateListener, IGenkitView {

    public SmallAnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallAnalogClock(
            Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Setting itself as the listener routes description updates into update() below.
        this.setUpdateListener(this);
    }

    @Override
    public final void openTransparent() {
        this.setTransparentForLancher();
        // Redraws right away so switching the transparency mode is visible without waiting for the
        // next tick.
        onTimeChanged();
    }

    /**
     * 关闭背景透明
     */
    @Override
    public final void closeTransparent() {
        this.closeTransparentForLancher();
        onTimeChanged();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Time updates are tied to window attachment, so a detached clock receives none.
        super.mWidgetDataManager.registerTimeObserver(getContext(), this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.mWidgetDataManager.unregisterTimeObserver(getContext(), this);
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

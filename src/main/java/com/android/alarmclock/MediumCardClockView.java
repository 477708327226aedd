/*
 * Card-sized analog world clock shown through RemoteViews and the IGenkitView interface. It
 * inherits drawing and time handling from WorldAnalogClock and registers itself as the update
 * listener, so content-description updates come back through update. A host can change the
 * displayed zone through a bundle passed to onCallRemoteable. While attached to a window, the view
 * is registered as a time observer with the shared data manager.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import alarmclock.util.StyleableAttrs;
import app.util3.Logger2;

import com.hihonor.genui.genkitviews.IGenkitView;

@RemoteViews.RemoteView
public class MediumCardClockView extends WorldAnalogClock implements WidgetUpdateListener, IGenkitView {
    public MediumCardClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediumCardClockView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // The typed array is recycled in the finally block, so it is released even if reading the
        // attribute throws a SecurityException.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.styleableAttrs);
        setUpdateListener(this);
        try {
            a.getInt(0, 0);
        } catch (SecurityException e) {
            Logger2.e("MediumCardClockView", "MediumCardClockCardView getInt SecurityException");
        } finally {
            a.recycle();
        }
    }

    @Override
    public final boolean canScale() {
        return false;
    }

    @Override
    public final void openTransparent() {
        // The view calls onTimeChanged after toggling transparency so the clock is redrawn in the
        // new mode at once.
        setTransparentForLancher();
        onTimeChanged();
    }

    @Override
    public final void closeTransparent() {
        closeTransparentForLancher();
        onTimeChanged();
    }

    /**
     * Applies host-supplied settings from the bundle, and a null bundle is ignored. A
     * BadParcelableException raised while the bundle unparcels is logged, and the current state is
     * kept.
     */
    protected final void onCallRemoteable(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            if (bundle.getInt("setWidgetId") != 0) {
                bundle.getInt("setWidgetId");
            }
            // The zone changes only when the key is present, so a bundle without it leaves the
            // zone as it was.
            if (bundle.getString("setTimeZone") != null) {
                setTimeZone(bundle.getString("setTimeZone"));
            }
        } catch (BadParcelableException e) {
            Logger2.e("MediumCardClockView", "BadParcelableException in onCallRemoteable");
        }
    }

    @Override
    public final void setTimeZone(String timeZone) {
        // Stores the zone in the inherited field, recomputes the time through onTimeChanged, and
        // then invalidates so the hands are redrawn.
        this.mTimeZone = timeZone;
        onTimeChanged();
        invalidate();
    }

    @Override
    public final void update(String contentDesc) {
        // A null or empty description keeps the previous one rather than clearing it.
        if (!TextUtils.isEmpty(contentDesc)) {
            setContentDescription(contentDesc);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregisterTimeObserver in onDetachedFromWindow. Keep the
        // two balanced so a detached view is not left registered.
        mWidgetDataManager.registerTimeObserver(getContext(), this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWidgetDataManager.unregisterTimeObserver(getContext(), this);
    }
}

/*
 * Layout that, once setKeyDispatcher has supplied a holder, hands every key event to
 * LockAlarmFullActivity.handleKeyEvent with the holder's activity instead of normal dispatch;
 * without a holder it dispatches normally.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class CoverView extends RelativeLayout {
    private LockActivityHolder keyDispatcher;

    public CoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    public final void setKeyDispatcher(LockActivityHolder keyDispatcher) {
        this.keyDispatcher = keyDispatcher;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (keyDispatcher != null) {
            // The holder's activity must be a LockAlarmFullActivity, or this cast throws.
            return LockAlarmFullActivity.handleKeyEvent((LockAlarmFullActivity) keyDispatcher.activity, event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}

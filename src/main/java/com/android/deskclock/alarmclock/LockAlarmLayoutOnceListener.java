/*
 * Applies a layout position to the lock-screen alarm's root layout once, on the first global
 * layout pass after registration, using the index given at construction.
 */
package com.android.deskclock.alarmclock;

import android.view.ViewTreeObserver;

final class LockAlarmLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LockAlarmFullActivity activity;
    final int index;

    LockAlarmLayoutOnceListener(LockAlarmFullActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        LockAlarmFullActivity activity = this.activity;
        // The listener unregisters before applying, so a layout caused by applyLayoutPosition does
        // not call it again.
        LockAlarmFullActivity.getRootLayout(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        LockAlarmFullActivity.applyLayoutPosition(activity, LockAlarmFullActivity.getRootLayout(activity), this.index);
    }
}

/*
 * Forwards each global layout pass to LockAlarmFullActivity.onGlobalLayoutChanged, passing the
 * activity and itself. It never unregisters itself.
 */
package com.android.deskclock.alarmclock;

import android.view.ViewTreeObserver;

final class LockAlarmLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LockAlarmFullActivity activity;

    LockAlarmLayoutListener(LockAlarmFullActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        LockAlarmFullActivity.onGlobalLayoutChanged(activity, this);
    }
}

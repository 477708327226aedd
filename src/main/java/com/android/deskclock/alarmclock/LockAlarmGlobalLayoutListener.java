/*
 * One-shot layout listener that positions the lock-screen alarm's root layout once, after the
 * first global layout pass, using the position given at construction.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 *  		锁屏闹钟界面布局监听
 */
final class LockAlarmGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int position;

    final LockAlarmFullActivity activity;

    LockAlarmGlobalLayoutListener(LockAlarmFullActivity lockAlarmFullActivity, int i) {
        activity = lockAlarmFullActivity;
        position = i;
    }

    @Override
    public final void onGlobalLayout() {
        ((View) LockAlarmFullActivity.getRootLayout(activity)).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Runs only once: the line above removed this listener, so later layout passes do not
        // apply the position again.
        LockAlarmFullActivity.applyLayoutPosition(activity, LockAlarmFullActivity.getRootLayout(activity), position);
    }
}

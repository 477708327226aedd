/*
 * Holds the fragment weakly. Registered on mViewTreeObserver, it removes itself on its first call,
 * so each registration recomputes the margin once.
 */
package com.android.deskclock.alarmclock;

import app.util3.Logger2;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * One-shot pre-draw hook that runs mClockMoveAnimator.updateBottomMargin() once the panel has been
 * measured.
 */
final class AlarmClock$PreviewObserver implements ViewTreeObserver.OnPreDrawListener {
    private WeakReference mAlarmClock;

    AlarmClock$PreviewObserver(WeakReference alarmClockRef) {
        super();
        this.mAlarmClock = alarmClockRef;
    }

    public boolean onPreDraw() {
        AlarmClock ac = (AlarmClock)this.mAlarmClock.get();
        if(ac == null) {
            return true;
        }

        // ViewTreeObserver throws on calls to a dead observer, hence the isAlive check. When the
        // observer is dead the listener is not removed, but the margin is still updated.
        if(ac.mViewTreeObserver != null && ac.mViewTreeObserver.isAlive()) {
            ac.mViewTreeObserver.removeOnPreDrawListener(((ViewTreeObserver.OnPreDrawListener)this));
            if(ac.mAlarmClockPanel != null) {
                Logger2.d("AlarmClock", "onPreDraw -> getMeasuredHeight = " + ac.mAlarmClockPanel.getMeasuredHeight());
            }
        }

        if(ac.mClockMoveAnimator != null) {
            ac.mClockMoveAnimator.updateBottomMargin();
        }

        // Returning true lets the pending frame draw; false would cancel it.
        return true;
    }
}

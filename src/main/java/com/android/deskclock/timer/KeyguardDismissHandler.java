/*
 * After the keyguard is dismissed, notifies the main activity and then the timer page, and
 * refreshes the timer display; a cancelled dismissal does nothing.
 */
package com.android.deskclock.timer;

import android.app.Activity;
import android.app.KeyguardManager;

import com.android.deskclock.AlarmsMainActivity;

final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {
    final Activity activity;
    final TimerPage timerPage;

    KeyguardDismissHandler(TimerPage timerPage, Activity activity) {
        this.timerPage = timerPage;
        this.activity = activity;
    }

    @Override
    public final void onDismissCancelled() {
    }

    /**
     * The stored activity must be an AlarmsMainActivity, or the cast throws ClassCastException.
     */
    @Override
    public final void onDismissSucceeded() {
        ((AlarmsMainActivity) activity).onKeyguardDismissSucceeded();
        TimerPage timerPage = this.timerPage;
        TimerPage.onKeyguardDismissed(timerPage);
        TimerPage.updateTimerDisplay(timerPage);
    }
}

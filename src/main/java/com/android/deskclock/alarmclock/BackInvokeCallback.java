/*
 * Handles the system back gesture by dispatching on a type code fixed at construction, so one
 * callback class serves two kinds of activity.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

import com.android.deskclock.AlarmsMainActivity;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final Activity activity;
    private final int type;

    public BackInvokeCallback(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        // Type 0 needs a LockAlarmFullActivity and hands off to its back handler. Every other type
        // casts to AlarmsMainActivity and finishes it with its exit transition.
        switch (this.type) {
            case 0: {
                LockAlarmFullActivity.handleBackInvoked((LockAlarmFullActivity) this.activity);
                break;
            }
            default: {
                ((AlarmsMainActivity) this.activity).finishAfterTransition();
            }
        }
    }
}

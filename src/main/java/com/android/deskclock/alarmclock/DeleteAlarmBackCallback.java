/*
 * Handles the system back callback for DeleteAlarmActivity: it logs under the activity's tag and
 * then finishes the activity, with no confirmation step.
 */
package com.android.deskclock.alarmclock;

import android.window.OnBackInvokedCallback;

import app.util3.Logger2;

public final class DeleteAlarmBackCallback implements OnBackInvokedCallback {
    public final DeleteAlarmActivity activity;
    public DeleteAlarmBackCallback(DeleteAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        Logger2.d("DeleteAlarmActivity", "OnBackInvoked");
        this.activity.finish();
    }
}

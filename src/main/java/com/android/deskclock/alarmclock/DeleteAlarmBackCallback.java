package com.android.deskclock.alarmclock;

import android.window.OnBackInvokedCallback;

import util.Logger;

/**
 * Handles the platform back callback by finishing the delete screen, with no confirmation.
 */
public final class DeleteAlarmBackCallback implements OnBackInvokedCallback {
    public final DeleteAlarmActivity activity;
    public DeleteAlarmBackCallback(DeleteAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        Logger.d("DeleteAlarmActivity", "OnBackInvoked");
        this.activity.finish();
    }
}

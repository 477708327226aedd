package com.android.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

/**
 * Screen on/off of the clock opened over the lock screen: when the screen goes off the screen-on
 * wake lock is let go and the secure screen closes, so it is not left above the keyguard.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    private final DeskClockSecurityActivity activity;

    ScreenStateReceiver(DeskClockSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Logger2.info("DCSecAct", "screen state: " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            DeskClockSecurityActivity.releaseWakeLockOf(activity);
            activity.finish();
        }
    }
}

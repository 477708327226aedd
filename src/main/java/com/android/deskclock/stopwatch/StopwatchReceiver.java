/*
 * Handles broadcasts for a StopwatchService. On shutdown or reboot it clears the stored stopwatch
 * preferences. On a locale change it refreshes the notification, but only when the display mode is
 * nonzero. Any other action is only logged.
 */
package com.android.deskclock.stopwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import stopwatch.SettingsUtils;

import app.util3.Logger2;
import app.util3.DeskUtils;

final class StopwatchReceiver extends BroadcastReceiver {

    final StopwatchService service;

    StopwatchReceiver(StopwatchService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action matches nothing, so it is logged as an error and dropped.
        if (intent == null || intent.getAction() == null) {
            Logger2.e("StopwatchService", "the intent is null or the action is null.");
            return;
        }
        String action = intent.getAction();
        Logger2.d("StopwatchService", "action: " + action);
        boolean shutdow = "android.intent.action.ACTION_SHUTDOWN".equals(action);
        StopwatchService service = this.service;
        if (shutdow ||
                Intent.ACTION_REBOOT.equals(action)) {
            // The service may not have preferences yet, so default ones are fetched and stored on
            // it before clearing.
            if (StopwatchService.getPreferences(service) == null) {
                StopwatchService.setPreferences(service,
                        DeskUtils.getDefaultPreferences(StopwatchService.getContext(service)));
            }
            DeskUtils.clearStopwatchPreferences(StopwatchService.getPreferences(service));
        }
        // This check is separate from the one above, and shutdown and reboot never reach this
        // refresh.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action) && SettingsUtils.getDisplayMode() != 0) {
            StopwatchService.refreshNotification(service);
        }
    }
}

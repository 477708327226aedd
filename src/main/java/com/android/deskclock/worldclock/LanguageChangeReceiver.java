package com.android.deskclock.worldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarmclock.util.AsyncHandler;
import app.util3.Logger2;
import app.worldclock.WorldClockSyncRunnable;

/**
 * Registered by DeskClockApplication for the zone picker's ZONE_PICKER_LOAD_COMPLETED, which comes
 * after a language change once the picker has its names in the new language. The city names are
 * then read afresh (not from the cache) and kept, off the main thread.
 */
public class LanguageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Logger2.d("LanguageChangeReceiver", "onReceive: " + action);
        Context appContext = context.getApplicationContext();
        PendingResult result = goAsync();
        AsyncHandler.post(() -> {
            try {
                new WorldClockSyncRunnable(appContext, action, false).run();
            } finally {
                // Null when onReceive is called outside a broadcast.
                if (result != null) {
                    result.finish();
                }
            }
        });
    }
}

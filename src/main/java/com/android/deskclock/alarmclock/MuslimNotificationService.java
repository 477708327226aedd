/*
 * Handles intents on a background worker thread. Intents without an alarm extra are ignored. The
 * missed-alarm close action cancels notification 2185. Every intent that carries an alarm then
 * broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, limited to receivers holding INJECT_EVENTS.
 */
package com.android.deskclock.alarmclock;

import android.app.IntentService;
import android.content.Intent;

import com.android.deskclock.AlarmNotifier;

import app.util3.Logger2;
import app.util3.DeskUtils;

/**
 * The intent service is used for handling intents on a background thread.
 */
public class MuslimNotificationService extends IntentService {

    private static final String TAG = "MslNtfSvc";

    public MuslimNotificationService() {
        super(TAG);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        Alarm alarm = DeskUtils.getParcelableExtra(intent,
                "intent.extra.alarm");
        // The alarm only gates the work; none of its fields are read.
        if (alarm == null) {
            return;
        }

        if ("com.hihonor.deskclock.miss_notification_close".equals(action)) {
            AlarmNotifier.getInstance().cancel(2185);
        } else {
            Logger2.info(TAG, "onHandleIntent " + action);
        }
        Intent closeNotificationIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeNotificationIntent, "android.permission.INJECT_EVENTS");
    }
}

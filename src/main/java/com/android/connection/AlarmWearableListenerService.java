package com.android.connection;

import android.app.IntentService;
import android.content.Intent;

import alarmutil.ConnectionUtils;
import app.util3.Logger2;

/**
 * Takes a watch's answer to the ringing alarm: an intent whose action is
 * com.android.deskclock.watch_snooze_action or com.android.deskclock.watch_close_action, with the
 * alarm's id in alarm_id (as the alarm_fire message gave it). It is passed on to the alert screen
 * as a broadcast within the app; IntentService handles intents one at a time off the main thread.
 */
public class AlarmWearableListenerService extends IntentService {
    public AlarmWearableListenerService() {
        super(AlarmWearableListenerService.class.getName());
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        long alarmId = intent.getLongExtra("alarm_id", -1L);
        Logger2.d("AlarmWearableListenerService", "action = " + intent.getAction() + ", alarmId = " + alarmId);
        if (alarmId == -1L) {
            Logger2.e("AlarmWearableListenerService", "alarm_id missing");
            return;
        }
        ConnectionUtils.sendAlarmBroadcast(this, intent.getAction(), alarmId);
    }
}

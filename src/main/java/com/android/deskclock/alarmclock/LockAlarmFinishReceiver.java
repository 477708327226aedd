/*
 * Finishes a LockAlarmFullActivity when an action_notify_finish_alert broadcast carries an alarm
 * with the same id as the activity's alarm. A null intent, another action, a null alarm on either
 * side or a different id leaves the activity open.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class LockAlarmFinishReceiver extends BroadcastReceiver {
    final LockAlarmFullActivity activity;

    LockAlarmFinishReceiver(LockAlarmFullActivity alarmFullActivity) {
        super();
        this.activity = alarmFullActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger2.debug("LockAlarmFullActivity", "receiver finish message from AlarmReceiver");
            // The extra is read for every non-null intent, before the action is checked.
            Alarm alarm = (Alarm) DeskUtils.getParcelableExtra(intent, "intent.extra.alarm");
            if ("action_notify_finish_alert".equals(intent.getAction())) {
                LockAlarmFullActivity alarmFullActivity = this.activity;
                if (alarm != null && LockAlarmFullActivity.getAlarm(alarmFullActivity) != null && alarm.getId() == LockAlarmFullActivity.getAlarm(alarmFullActivity).getId()) {
                    Logger2.debug("LockAlarmFullActivity", "finish activity");
                    alarmFullActivity.finish();
                }
            }
        }
    }
}

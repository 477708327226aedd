/*
 * Rebuilds and redraws the alarm rows on screen when the updatealarmlist broadcast arrives,
 * without querying again. Nothing happens before the list exists.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmListUpdateReceiver extends BroadcastReceiver {
    final AlarmClock alarmClock;

    AlarmListUpdateReceiver(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.android.deskclock.updatealarmlist".equals(action) && null != alarmClock.mAlarmsList) {
            alarmClock.mAlarmsList.invalidateViews();
        }
    }
}

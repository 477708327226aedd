/*
 * Handles system broadcasts that can end a ringing alarm, such as a closed cover, screen off, user
 * switch and shutdown. After events that must not stop it are filtered out, each remaining action
 * goes to handleSystemBroadcast. Then, if the host manager is in state 1, the alarm is killed, its
 * postpone action cancelled and the service stopped.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.android.content.IntentExEx;

import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

class AlarmKlaxon$4 extends BroadcastReceiver {
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$4(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        if (broadcastIntent == null || broadcastIntent.getAction() == null) {
            return;
        }
        // With no current alarm nothing is handled, since the kill steps below need one.
        if (AlarmKlaxon.getCurrentAlarm() == null) {
            Logger2.e("AlarmKlaxon", "mSystemReceiver -> sCurrentAlarm is null");
            return;
        }
        Logger2.d("AlarmKlaxon", "onReceive:" + broadcastIntent.getAction());
        if ("com.hihonor.android.cover.STATE".equals(broadcastIntent.getAction())) {
            // The extra defaults to true, so a cover intent without it counts as open and is
            // ignored; only a closed cover is reported and goes on.
            if (DeskUtils.getBooleanExtra(broadcastIntent, "coverOpen", true)) {
                return;
            }
            AlarmReporter.reportEmpty(80, this.alarmKlaxon.getApplicationContext());
        }
        if ("android.intent.action.SCREEN_OFF".equals(broadcastIntent.getAction()) && AlarmKlaxon.isScreenOffIgnored(this.alarmKlaxon, context)) {
            return;
        }
        // A user switch stops the klaxon at once, before the shared handling below, which may stop
        // it a second time.
        if (IntentExEx.getActionUserSwitched().equals(broadcastIntent.getAction())) {
            AlarmKlaxon.stopKlaxon(this.alarmKlaxon);
        }
        AlarmKlaxon.handleSystemBroadcast(this.alarmKlaxon, context, broadcastIntent);
        Logger2.d("AlarmKlaxon", "AlarmKlaxon receive user switch message and shutdown message");
        AlarmHostManager mAlarmHostManager = AlarmHostManager.getInstance();
        if (mAlarmHostManager.getState() == 1) {
            Logger2.d("AlarmKlaxon", "AlarmKlaxon handle user switch message and shutdown message");
            AlarmKlaxon.sendKillBroadcast(this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
            mAlarmHostManager.cancelAction("com.hihonor.deskclock.postpone");
            Logger2.i("connection", "AlarmKlaxon receive shutdown message to  kill  alarm");
            AlarmUtils.handleAlarmAction(1, this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
            this.alarmKlaxon.stopSelf();
            AlarmKlaxon.stopKlaxon(this.alarmKlaxon);
            return;
        }
        Logger2.d("AlarmKlaxon", "alarm state is not STATE_FIRING.");
    }
}

/*
 * Handles the in-app broadcasts that change a ringing alarm: flip to mute, proximity weaken and a
 * fingerprint stop. Flip pauses the media player, sends a mute message for the alarm id through a
 * thread-pool task, and stops vibration. Weaken ends the gradual volume ramp, and fingerprint
 * stops the alarm when the host manager is in state 1. Every intent with a non-null action,
 * including unmatched ones, is then passed to onOtherAction.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;
import alarmutil.ConnectionMessage;

import alarmclock.util.ThreadPool;

import ringing.AlarmPreparer;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

class AlarmKlaxon$3 extends BroadcastReceiver {
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$3(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        if (broadcastIntent == null || broadcastIntent.getAction() == null) {
            Logger2.d("AlarmKlaxon", "broadcastReceiver->OnReceive : maybe intent is null or action is null.");
            return;
        }
        long id;
        Logger2.d("AlarmKlaxon", "onReceive:" + broadcastIntent.getAction());
        if ("ACTION_TYPE_TURNOVER_SILENT".equals(broadcastIntent.getAction())) {
            // Only a player that is actually playing is paused, so the mute message is sent only
            // when sound was stopped.
            if (AlarmKlaxon.getMediaPlayer(this.alarmKlaxon) != null && AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).isPlaying()) {
                AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).pause();
                Logger2.i("connection", "flip to mute alarm");
                id = AlarmKlaxon.getCurrentAlarm().getId();
                if (context == null) {
                    Logger2.w("WearUtils", "startActionHandleMute -> context is null");
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.android.connection.action.mute_alarm");
                    intent.putExtra("alarm_id", id);
                    intent.putExtra("alarm_mute", true);
                    ThreadPool.executeTask(new ConnectionMessage(context, intent));
                }
            }
            if (AlarmKlaxon.getVibrator(this.alarmKlaxon) != null) {
                Logger2.d("AlarmKlaxon", "turn over silent , cancel vibrator");
                // From Android 11 on, the vibration runs as a named haptic pattern, so it is
                // stopped by that pattern name; older versions cancel the plain vibrator.
                if (DeskUtils.isVersionUpR()) {
                    Logger2.d("AlarmKlaxon", "11.0 , cancel vibrator");
                    String res = AlarmKlaxon.getHapticName(this.alarmKlaxon);
                    AlarmKlaxon.getVibratorEx(this.alarmKlaxon).stopHwVibrator("haptic.pattern." + res);
                } else {
                    AlarmKlaxon.getVibrator(this.alarmKlaxon).cancel();
                }
            }
        } else if ("ACTION_TYPE_TYPE_PROXIMITY_WEAKEN".equals(broadcastIntent.getAction())) {
            if (AlarmKlaxon.getHandler(this.alarmKlaxon) == null) {
                Logger2.w("AlarmKlaxon", "mHandle is null");
            }
            // Message 1001 is the volume step that the service handler requeues every 500 ms;
            // removing it ends the ramp at the current level.
            if (AlarmPreparer.isGradualRingingEnabled(context)) {
                AlarmKlaxon.getHandler(this.alarmKlaxon).removeMessages(1001);
            }
        } else if ("com.android.server.input.fpn.stopalarm".equals(broadcastIntent.getAction())) {
            Logger2.d("AlarmKlaxon", "fingerprint dismiss alarm");
            AlarmReporter.reportEmpty(66, context);
            Logger2.i("connection", "AlarmKlaxon receive fpn message");
            // The fingerprint event is always reported, but the alarm is stopped only while the
            // host manager is in state 1.
            if (AlarmHostManager.getInstance().getState() == 1) {
                Logger2.i("connection", "AlarmKlaxon handle fpn message");
                AlarmKlaxon.stopByFingerprint(this.alarmKlaxon, context);
                Logger2.i("connection", "finger stop alarm");
                AlarmUtils.handleAlarmAction(2, this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
            }
        } else {
            Logger2.i("AlarmKlaxon", "Do nothing");
        }
        this.alarmKlaxon.onOtherAction(broadcastIntent);
    }
}

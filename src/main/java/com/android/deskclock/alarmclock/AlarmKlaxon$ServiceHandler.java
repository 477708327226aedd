/*
 * Runs the alarm service's timed work on a handler. Message 1000 kills the alarm carried in its
 * payload, 1001 raises the volume one step, and 1002 puts the host manager into state 1. The kill
 * path goes ahead only when the payload alarm matches the host manager's current id and state 1.
 * Otherwise it just stops the alert player and may replay a pending alert.
 */
package com.android.deskclock.alarmclock;

import android.os.Handler;
import android.os.Message;


import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;

import alarmclock.util.AlertPlayer;

import app.util3.AlarmReporter;
import app.util3.Logger2;

class AlarmKlaxon$ServiceHandler extends Handler {
    final AlarmKlaxon alarmKlaxon;

    private AlarmKlaxon$ServiceHandler(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    /**
     * The int argument is not used; it only gives callers a non-private constructor.
     */
    AlarmKlaxon$ServiceHandler(AlarmKlaxon klaxon, int unused) {
        this(klaxon);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                Logger2.d("connection", "AlarmKaxon receive KILLER message");
                killAlarmKlaxon(msg);
                return;
            case 1001:
                // Raise the volume step by step until it reaches the maximum.
                AlarmKlaxon.setVolume(this.alarmKlaxon, (float) (AlarmKlaxon.getVolume(this.alarmKlaxon) + 0.02d));
                // Each step adds 0.02 and requeues itself after 500 ms, so a ramp from 0 reaches
                // 1.0 in about 50 steps, or 25 seconds. A step that reaches or passes 1.0, for
                // example 0.99 to 1.01, is clamped to 1.0 and queues nothing more.
                if (AlarmKlaxon.getVolume(this.alarmKlaxon) < 1.0d) {
                    AlarmKlaxon.getHandler(this.alarmKlaxon).sendEmptyMessageDelayed(1001, 500);
                } else {
                    AlarmKlaxon.setVolume(this.alarmKlaxon, 1.0f);
                }
                AlarmReporter.setScale(AlarmKlaxon.getVolume(this.alarmKlaxon));
                if (AlarmKlaxon.getMediaPlayer(this.alarmKlaxon) != null) {
                    AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).setVolume(AlarmKlaxon.getVolume(this.alarmKlaxon), AlarmKlaxon.getVolume(this.alarmKlaxon));
                    return;
                } else {
                    // Without a player the step just queued is removed, which ends the
                    // ramp.
                    AlarmKlaxon.getHandler(this.alarmKlaxon).removeMessages(1001);
                    return;
                }
            case 1002:
                Logger2.d("AlarmKlaxon", "set firing state");
                AlarmHostManager.getInstance().setState(1);
                return;
            default:
                return;
        }
    }

    private void killAlarmKlaxon(Message msg) {
        if (msg == null) {
            return;
        }
        AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
        Object payload = msg.obj;
        Alarm targetAlarm = payload instanceof Alarm ? (Alarm) payload : null;
        if (targetAlarm == null) {
            return;
        }
        int curState = alarmHostManager.getState();
        Logger2.d("AlarmKlaxon", "curState = " + curState);
        // If the host manager is not in state 1 or its current id differs from the payload alarm,
        // this alarm is not killed. The alert player is stopped and, when an alert is pending,
        // reset and replayed.
        if (curState != 1 || targetAlarm.getId() != alarmHostManager.getCurrentAlarmId()) {
            Logger2.e("AlarmKlaxon", "not send kill broadcast");
            AlertPlayer.stop();
            if (AlarmKlaxon.isAlertPending(this.alarmKlaxon)) {
                AlertPlayer.reset();
                AlarmKlaxon.replayAlert(this.alarmKlaxon);
            }
        } else {
            Logger2.i("connection", "AlarmKaxon handle KILLER message");
            Logger2.d("AlarmKlaxon", "mHandler->handleMessage : Alarm killer triggered");
            AlarmKlaxon.sendKillBroadcast(this.alarmKlaxon, targetAlarm);
            // Alarms of type 1 also have their ringing entry cleared by hour and minute, and a
            // report is sent with the label.
            if (targetAlarm.getAlarmType() == 1) {
                MuslimUtils.clearRingingMuslim(this.alarmKlaxon, targetAlarm.getHour(), targetAlarm.getMinutes());
                AlarmReporter.reportJson(this.alarmKlaxon, 1050004, "{\"alarmclock_name\":\"%s\",\"user_action\":%d}", targetAlarm.getLabel(), Integer.valueOf(0));
            }
            Logger2.i("connection", " AlarmKaxon time arrive, auto to kill alarm");
            AlarmUtils.handleAlarmAction(1, this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
            this.alarmKlaxon.stopSelf();
            AlarmKlaxon.stopKlaxon(this.alarmKlaxon);
        }
    }
}

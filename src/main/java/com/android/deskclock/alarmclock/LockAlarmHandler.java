/*
 * Handles two messages for the lock-screen alarm activity: 801, logged as a key press, and 2,
 * logged as a slide. Message 801 snoozes the alarm, or marks it missed for type 1 alarms; message
 * 2 dismisses it. Both branches call the alarm action only when AlarmHostManager's current alarm
 * id equals the activity's alarm. They then always run the snooze, miss or dismiss helper, call
 * onAlarmFinished and finish the activity. Any other code only reaches the default handling.
 */
package com.android.deskclock.alarmclock;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;


import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class LockAlarmHandler extends Handler {

    LockAlarmHandler(LockAlarmFullActivity lockAlarmFullActivity) {
        this.activity = lockAlarmFullActivity;
    }

    final LockAlarmFullActivity activity;

    @Override public final void handleMessage(Message message) {
        Logger2.d("LockAlarmFullActivity", "mHandler->handleMessage : " + message.what);
        if (message.what == 801) {
            int curId = AlarmHostManager.getInstance().getCurrentAlarmId();
            // With no alarm held, message 801 does nothing further, not even finishing the
            // activity.
            if (LockAlarmFullActivity.getAlarm(activity) == null) {
                return;
            }
            // An older alarm instance skips only the action call; it is still snoozed or missed
            // below.
            if (curId == LockAlarmFullActivity.getAlarm(activity).getId()) {
                Logger2.debug("connection", "key press to stop alarm");
                AlarmUtils.handleAlarmAction(
                        2, activity, LockAlarmFullActivity.getAlarm(activity));
            } else {
                Logger2.debug("connection", "LockAlarmFullActivity alarm is old");
            }
            // Type 1 alarms are never snoozed. They go through clearRingingMuslim, are reported,
            // and are marked missed.
            if (LockAlarmFullActivity.getAlarm(activity).getAlarmType() == 1) {
                MuslimUtils.clearRingingMuslim(
                        activity, LockAlarmFullActivity.getAlarm(activity).getHour(), LockAlarmFullActivity.getAlarm(activity).getMinutes());
                AlarmReporter.reportJson(activity, 1050004,
                        "{\"alarmclock_name\":\"%s\",\"user_action\":%d}", LockAlarmFullActivity.getAlarm(activity).getLabel(),
                        2);
                AlarmDismissHelper.missAlarm(LockAlarmFullActivity.getDismissHelper(activity), LockAlarmFullActivity.getAlarm(activity));
            } else {
                AlarmDismissHelper.snoozeAlarm(LockAlarmFullActivity.getDismissHelper(activity), LockAlarmFullActivity.getAlarm(activity));
            }
            LockAlarmFullActivity.onAlarmFinished(activity);
            activity.finish();
        } else if (message.what == 2) {
            if (AlarmHostManager.getInstance().getCurrentAlarmId() == LockAlarmFullActivity.getAlarm(activity).getId()) {
                LockAlarmFullActivity.setDismissMode(activity, 1);
                // Seconds the alarm has rung: for example, 95000 ms since the start time gives 95,
                // which is then cast to int for the volume report.
                long alarmTime = (System.currentTimeMillis() - LockAlarmFullActivity.getStartTime(activity)) / 1000L;
                AudioManager audioManager = LockAlarmFullActivity.getAudioManager(activity);
                // Stream 4 is AudioManager.STREAM_ALARM; its current level is reported, with the
                // settings volume logged beside it.
                int currentVolume = audioManager.getStreamVolume(4);
                Logger2.debug("LockAlarmFullActivity", "mSettingsVol = "
                        + LockAlarmFullActivity.getSettingsVolume(activity) + ", currentVol = " + currentVolume);
                int totalTime = (int) alarmTime;
                AlarmReporter.reportCloseVolume(activity, totalTime, currentVolume, AlarmReporter.getScale());
                LockAlarmFullActivity.onSlideDismissed(activity);
                Logger2.debug("connection", "slide to stop alarm");
                AlarmUtils.handleAlarmAction(2, activity,
                        LockAlarmFullActivity.getAlarm(activity));
            } else {
                Logger2.debug("connection", "LockAlarmFullActivity alarm is old");
            }
            // Dismissal with killed false runs whether or not this alarm is current, so an older
            // alarm is still cleaned up.
            AlarmDismissHelper.dismissAlarm(LockAlarmFullActivity.getDismissHelper(activity), false, LockAlarmFullActivity.getAlarm(activity));
            LockAlarmFullActivity.onAlarmFinished(activity);
            activity.finish();
        }
        // Every message, handled or not, is also passed to Handler's default handling.
        super.handleMessage(message);
    }
}

/*
 * Receives broadcasts for the full-screen lock alarm and decides how each one ends or changes it.
 * A snooze or timer-conflict action writes the settings volume back to stream 4 when that stream
 * isn't muted, then finishes the activity. A delete action stops and finishes the activity only if
 * the deleted ids include the current alarm. Every other action is passed to receiveSeparated.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarmutil.AlarmUtils;

import app.updater.sdk.LogHelper;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 *      锁屏闹钟Receiver
 */
final class LockAlarmReceiver extends BroadcastReceiver {
    final LockAlarmFullActivity activity;

    LockAlarmReceiver(LockAlarmFullActivity lockalarmfullactivity1) {
        activity = lockalarmfullactivity1;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A null intent or a null action is ignored.
            if (intent.getAction() == null)
                return;
            String action = intent.getAction();
            Logger2.debug("LockAlarmFullActivity", "onReceive : action = " + action);
        //延迟按钮或计时器冲突以外的广播
        if (!"com.android.deskclock.ALARM_SNOOZE".equals(action)
                && !"hihonor.deskclock.action.TIMER_ALERT_CONFLICT".equals(action)) {
                //删除闹钟
                if ("com.android.deskclock.ALARM_DELETE".equals(action)) {
                    LockAlarmFullActivity lockalarmfullactivity = activity;
                    // Example: ids {3, 7} with a current alarm id of 7 set the flag and stop the
                    // ring, while ids {3} leave the screen running.
                    int[] alarmIds = DeskUtils.getIntArrayExtra(intent, "delete_alarm_id");
                    if (alarmIds == null) {
                        Logger2.info("LockAlarmFullActivity", "alarm id null");
                    } else {
                        boolean flag = false;
                        int j = alarmIds.length;
                        for (int k = 0; k < j; k++) {
                            if (alarmIds[k] == LockAlarmFullActivity.getAlarm(lockalarmfullactivity).getId()) {
                                flag = true;
                                break;
                            }
                        }

                        LogHelper.logDebug(flag, "is delete current Alarm = ", "LockAlarmFullActivity");
                        if (flag) {
                            // The alarm is dismissed first, then action 2 is applied to it, and
                            // only after that does the activity finish.
                            AlarmDismissHelper.dismissAlarm(LockAlarmFullActivity.getDismissHelper(lockalarmfullactivity), false, LockAlarmFullActivity.getAlarm(lockalarmfullactivity));
                            Logger2.info("LockAlarmFullActivity", "LockAlarmFullActivity handle  delete msg to stop alarm");
                            AlarmUtils.handleAlarmAction(2, lockalarmfullactivity, LockAlarmFullActivity.getAlarm(lockalarmfullactivity));
                            lockalarmfullactivity.finish();
                        }
                    }
                }else{
                    activity.receiveSeparated(intent,action);
                }
            }else {
                Logger2.info("LockAlarmFullActivity", "onReceive : toastCount = 1");
                LockAlarmFullActivity lockalarmfullactivity2 = activity;
                // The volume is written back only when stream 4 isn't muted, so a muted stream
                // stays muted.
                if (!LockAlarmFullActivity.getAudioManager(lockalarmfullactivity2).isStreamMute(4)) {
                    LockAlarmFullActivity.getAudioManager(lockalarmfullactivity2).setStreamVolume(4, LockAlarmFullActivity.getSettingsVolume(lockalarmfullactivity2), 0);
                }
            activity.finish();
            }
        }
    }
}

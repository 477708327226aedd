/*
 * Handles the full-screen alarm's close and snooze controls. Close dismisses the alarm through the
 * activity's dismiss helper and reports action 2 to AlarmUtils. Snooze records the ringing time
 * and volume, snoozes through the helper, and reports action 3. Both paths finish the activity.
 * The exception is a close whose alarm is null or no longer the host manager's current alarm,
 * which returns and leaves the screen open.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import com.hihonor.deskclock.R;

import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class LockAlarmClickListener implements View.OnClickListener {
    final LockAlarmFullActivity activity;

    LockAlarmClickListener(LockAlarmFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        Logger2.info("LockAlarmFullActivity", "view.getId():" + view.getId());
        int id = view.getId();
        LockAlarmFullActivity activity = this.activity;
        if (id == R.id.close_layout) {
            int currentAlarmId = AlarmHostManager.getInstance().getCurrentAlarmId();
            // The ids are compared so that an older alarm screen cannot dismiss the alarm now
            // ringing.
            if (LockAlarmFullActivity.getAlarm(activity) == null || currentAlarmId != LockAlarmFullActivity.getAlarm(activity).getId()) {
                Logger2.debug("connection", "LockAlarmFullActivity alarm is old");
                return;
            }
            Logger2.debug("connection", "LockAlarmFullActivity click close layout to close alarm");
            AlarmDismissHelper.dismissAlarm(LockAlarmFullActivity.getDismissHelper(activity), false, LockAlarmFullActivity.getAlarm(activity));
            AlarmUtils.handleAlarmAction(2, activity, LockAlarmFullActivity.getAlarm(activity));
            activity.finish();
        } else if (id == R.id.cover_snooze_layout || id == R.id.snooze_pause_tip) {
            LockAlarmFullActivity.setDismissMode(activity, 0);
            // Whole seconds since the activity's start time. For example, 95400 ms elapsed gives
            // 95.
            int ringSeconds = (int) ((System.currentTimeMillis() - LockAlarmFullActivity.getStartTime(activity)) / 1000L);
            // The volume is read when snooze is tapped and reported with AlarmReporter's scale.
            // The settings volume is only logged.
            int streamVolume = LockAlarmFullActivity.getAudioManager(activity).getStreamVolume(4);
            Logger2.debug("LockAlarmFullActivity",
                    "mSettingsVol = " + LockAlarmFullActivity.getSettingsVolume(activity) + ", currentVol = " + streamVolume);
            AlarmReporter.reportSnoozeVolume(activity, ringSeconds, streamVolume, AlarmReporter.getScale());
            // With a null alarm nothing is snoozed, but the activity still finishes. A stale id
            // skips only the AlarmUtils report, and the helper still snoozes the alarm.
            if (LockAlarmFullActivity.getAlarm(activity) != null) {
                if (AlarmHostManager.getInstance().getCurrentAlarmId() == LockAlarmFullActivity.getAlarm(activity).getId()) {
                    Logger2.debug("connection", "LockAlarmFullActivity click snooze layout to snooze alarm");
                    AlarmUtils.handleAlarmAction(3, activity, LockAlarmFullActivity.getAlarm(activity));
                } else {
                    Logger2.debug("connection", "LockAlarmFullActivity alarm is old");
                }
                AlarmDismissHelper.snoozeAlarm(LockAlarmFullActivity.getDismissHelper(activity), LockAlarmFullActivity.getAlarm(activity));
            }
            activity.finish();
        }
    }
}

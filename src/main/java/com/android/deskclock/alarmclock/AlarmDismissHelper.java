/*
 * Ends a ringing alarm from the lock-screen alarm activity in one of three ways: marking it
 * missed, snoozing it, or dismissing it. Each static entry point takes the helper as its first
 * argument. The helper's context is used for intents, services and preferences, and its activity
 * for alarm action handling and closing. Miss and snooze stop the AlarmKlaxon service outright,
 * while dismissal stops it only when AlarmHostManager's current alarm id matches the alarm. Snooze
 * turns into a dismissal when the snooze button on the held view is disabled.
 */
package com.android.deskclock.alarmclock;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import alarmutil.AlarmUtils;
import com.android.deskclock.AlarmNotifier;
import com.hihonor.android.app.StatusBarManagerEx;
import com.hihonor.deskclock.R;

import alarmutil.AlarmHostManager;

import alarmclock.util.AlarmAlerts;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class AlarmDismissHelper {
    final LockAlarmFullActivity activity;
    LockAlarmFullActivity context;
    /**
     * May be null; each path then skips restoring the system UI flags, and snooze also skips the
     * disabled-button check.
     */
    View view;

    public AlarmDismissHelper(final LockAlarmFullActivity activity, final LockAlarmFullActivity context, final View view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
    }

    /**
     * Marks the alarm missed: clears its auto-silence, shows the missed notification, stops
     * ringing and cancels the alarm notification. Unlike dismissal, it does not compare against
     * the current alarm id before stopping the service.
     */
    static void missAlarm(AlarmDismissHelper alarmDismissHelper, Alarm alarm) {
        if (alarmDismissHelper.view != null) {
            alarmDismissHelper.view.setSystemUiVisibility(StatusBarManagerEx.getDisableNoneFlag());
        }
        Logger2.debug("LockAlarmFullActivity", "miss : Alarm miss");
        Alarms.clearAutoSilent(alarmDismissHelper.context, alarm.getId());
        alarm.showMissNotification(alarmDismissHelper.context, false);
        Intent intent = new Intent("com.android.deskclock.ALARM_ALERT");
        intent.setClass(alarmDismissHelper.context, AlarmKlaxon.class);
        alarmDismissHelper.context.stopService(intent);
        AlarmNotifier.getInstance().cancelNotification(alarm.getId());
        LockAlarmFullActivity.setIsServiceOn(false);
    }

    static void snoozeAlarm(final AlarmDismissHelper alarmDismissHelper, final Alarm alarm) {
        if (alarmDismissHelper.view != null) {
            alarmDismissHelper.view.setSystemUiVisibility(StatusBarManagerEx.getDisableNoneFlag());
        }
        Logger2.debug("LockAlarmFullActivity", "snooze : Alarm snooze");
        // Records whether this is a power-off alarm as the snooze-off flag, which
        // dismissAlarmInternal later checks and clears.
        Alarms.setSnoozeOffAlarm(Alarms.getPowerOffAlarmState());
        // Only a present view with a disabled snooze_layout redirects to dismissal, with killed
        // false so the full user-dismiss path runs; a null view always snoozes.
        if (alarmDismissHelper.view != null
                && !alarmDismissHelper.view.findViewById(R.id.snooze_layout).isEnabled()) {
            alarmDismissHelper.dismissAlarmInternal(alarm, false);
            Logger2.debug("LockAlarmFullActivity", "ControlAlarm->snooze : Do not snooze if the snooze button is disabled.");
        } else {
            int snoozeMinutes = alarm.getSnoozeDuration();
            // The 60000L literal makes the multiplication long; for example, a 10-minute snooze
            // adds 600000 ms to the current time.
            long snoozeTime = snoozeMinutes * 60000L + System.currentTimeMillis();
            Logger2.debug("LockAlarmFullActivity", "ControlAlarm->snooze : snoozeMinutes = " + snoozeMinutes + " snoozeTime = "
                    + snoozeTime);
            Alarms.saveSnoozeAlert(alarmDismissHelper.context, alarm.getId(), snoozeTime);
            Alarms.clearAutoSilent(alarmDismissHelper.context, alarm.getId());
            if (Alarms.getPowerOffAlarmState()) {
                Logger2.debug("LockAlarmFullActivity", "ControlAlarm->snooze : is power off alarm, will shut down.");
            }
            // Announces the change to the alarm list through a local broadcast, then to the other
            // listeners and to search data for this alarm id.
            LocalBroadcastManager.getInstance(alarmDismissHelper.context).sendBroadcast(new Intent("com.android.deskclock.updatealarmlist"));
            Alarms.sendAlarmChangeToPelriVex(alarmDismissHelper.context);
            Alarms.updateAlarmAppSearchData(alarmDismissHelper.context, alarm.getId());
            Intent stopIntent = new Intent("com.android.deskclock.ALARM_ALERT");
            stopIntent.setClass(alarmDismissHelper.context, AlarmKlaxon.class);
            alarmDismissHelper.context.stopService(stopIntent);
            LockAlarmFullActivity.setIsServiceOn(false);
            // The alarm object now carries the snooze moment, so the extra sent to
            // SnoozeNotificationService below holds that time.
            alarm.setTime(snoozeTime);
            Intent intent = new Intent(alarmDismissHelper.context, SnoozeNotificationService.class);
            intent.setAction("snooze_start");
            intent.putExtra("intent.extra.alarm", alarm);
            intent.putExtra("channelID", "alarm_sleep");
            try {
                // The platform may refuse a foreground service start; the snooze is already saved,
                // so the refusal is only logged and the remaining steps still run.
                alarmDismissHelper.context.startForegroundService(intent);
            } catch (ForegroundServiceStartNotAllowedException exception) {
                Logger2.warn("LockAlarmFullActivity", "Failed to start foreground service: " + exception.getMessage());
            }
            AlarmHostManager.getInstance().sendAction("com.hihonor.deskclock.postpone");
            // Action code 1 belongs to the snooze path; the dismiss paths pass 2.
            AlarmUtils.handleAlarmAction(1, alarmDismissHelper.activity, alarm);
        }
    }

    /**
     * Entry point that delegates to dismissAlarmInternal; killed true skips notification cleanup
     * and closing, and the service is then stopped only for a power-off or snooze-off alarm.
     */
    static void dismissAlarm(AlarmDismissHelper alarmDismissHelper, boolean killed, Alarm alarm) {
        alarmDismissHelper.dismissAlarmInternal(alarm, killed);
    }

    private void dismissAlarmInternal(Alarm alarm, boolean killed) {
        if (alarm == null) {
            return;
        }
        Context appContext = this.context;
        // The alert is stopped here only for a user dismissal of an alarm with days-of-week type
        // 0; killed alarms and all other types skip it.
        if (killed || alarm.getDaysOfWeekType() != 0) {
            // Do nothing
        } else {
            AlarmAlerts.getInstance().stopAlert(appContext, alarm.getAlert(), false);
        }
        if (this.view != null) {
            this.view.setSystemUiVisibility(StatusBarManagerEx.getDisableNoneFlag());
        }

        Logger2.debug("LockAlarmFullActivity", "dismiss : " + (killed ? "Alarm killed" : "Alarm dismissed by user"));
        // A killed alarm keeps its notification and service as they are.
        if (!killed) {
            Alarms.clearAutoSilent(appContext, alarm.getId());
            AlarmNotifier.getInstance().cancelNotification(alarm.getId());
            AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
            // Only the alarm AlarmHostManager reports as current has its service stopped and state
            // reset; an older instance still clears its notification and runs
            // processAfterAlarmClosed below.
            int schedAlarmId = alarmHostManager.getCurrentAlarmId();
            if (schedAlarmId == alarm.getId()) {
                Intent intent = new Intent("com.android.deskclock.ALARM_ALERT");
                intent.setClass(appContext, AlarmKlaxon.class);
                appContext.stopService(intent);
                LockAlarmFullActivity.setIsServiceOn(false);
                alarmHostManager.sendAction("com.hihonor.deskclock.close");
                // A type 5 alarm has its repeat type reset to 0 once it is dismissed.
                if (alarm.getDaysOfWeekType() == 5) {
                    Alarms.updateAlarmRepeatType(appContext.getContentResolver(), 0, alarm.getId());

                }
                // Removes the ring_alarm entry from the migrated AlarmClock preferences when the
                // current alarm is closed.
                SharedPreferences sp = DeskUtils.getMigratedPreferences(appContext, "AlarmClock");
                SharedPreferences.Editor edit = sp.edit();
                edit.remove("ring_alarm");
                edit.apply();

                // Types 5 and 0 get search status 3, and every other type gets status 1.
                if (alarm.getDaysOfWeekType() == 5 || alarm.getDaysOfWeekType() == 0) {
                    Alarms.updateAlarmAppSearchStatus(appContext.getContentResolver(), 3, alarm.getId());
                } else {
                    Alarms.updateAlarmAppSearchStatus(appContext.getContentResolver(), 1, alarm.getId());
                }

                appContext.getApplicationContext();
                LockAlarmFullActivity.getAlarm(this.activity).getId();

            }
            // Runs for every non-killed dismissal, whether or not the alarm was the current one.
            Alarms.processAfterAlarmClosed(this.activity, LockAlarmFullActivity.getClosedState(this.activity), true);
            AlarmUtils.handleAlarmAction(2, this.activity, alarm);
        }
        // Power-off and snooze-off alarms also stop the ringing service here.
        if (Alarms.getPowerOffAlarmState() || Alarms.isSnoozeOffAlarm()) {
            // The flag is cleared first, so a later dismissal enters this branch only if the
            // power-off state still holds.
            Alarms.setSnoozeOffAlarm(false);
            AlarmNotifier.getInstance().cancelNotification(alarm.getId());
            AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
            int schedAlarmId = alarmHostManager.getCurrentAlarmId();
            if (schedAlarmId == alarm.getId()) {
                Intent intent = new Intent("com.android.deskclock.ALARM_ALERT");
                intent.setClass(appContext, AlarmKlaxon.class);
                appContext.stopService(intent);
                LockAlarmFullActivity.setIsServiceOn(false);

            }

        }

        // A test alarm is deleted only when all three conditions match: the exact label, vibrate
        // on, and an alert whose string form is "silent". A null alert never qualifies.
        boolean isDeleteAfterDismiss = "Start Alarm Test".equals(alarm.getLabel()) && alarm.isVibrate();
        boolean isSlientAlarm = alarm.getAlert() != null && "silent".equals(alarm.getAlert().toString());
        if (isDeleteAfterDismiss && isSlientAlarm) {
            Logger2.debug("LockAlarmFullActivity", "dismiss : it is cts test alarm, we will delete it after dismiss");
            Alarms.deleteAlarm(appContext, alarm.getId());
        }

    }
}

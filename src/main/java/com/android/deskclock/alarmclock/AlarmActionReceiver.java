/*
 * Handles broadcasts according to its type field. For type 0, a bracelet snooze or close action
 * for the alarm on screen is passed on to the alarm host manager and the alarm screen is closed.
 * For every other type, the Muslim prayer card's time text is refreshed when the location mode
 * changes. A bracelet action must carry an alarm whose id equals the activity's alarm. The action
 * is forwarded only when the host manager's state is 1, but a matching alarm closes the screen in
 * every state.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import alarmutil.AlarmHostManager;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Serves two registrations. Type 0 needs target to be a LockAlarmFullActivity and handles bracelet
 * snooze and close. Any other type needs a MuslimAlarmController and reacts to location mode
 * changes. A mismatched target throws ClassCastException.
 */
final class AlarmActionReceiver extends BroadcastReceiver {
    final Object target;
    /**
     * Fixed at construction. 0 selects the bracelet branch and any other value selects the
     * location branch.
     */
    public final int type;

    public AlarmActionReceiver(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    Logger2.debug("LockAlarmFullActivity", "mBraceletReveiver action = " + action);
                    if ("com.android.deskclock.bracelet_snooze_action".equals(action) || "com.android.deskclock.bracelet_close_action".equals(action)) {
                        LockAlarmFullActivity alarmFullActivity = (LockAlarmFullActivity) this.target;
                        // An activity that is already finishing is left alone. A broadcast that
                        // arrives late therefore acts on nothing.
                        if (!alarmFullActivity.isFinishing()) {
                            Alarm alarm = DeskUtils.getParcelableExtra(intent, "intent.extra.alarm");
                            // A missing alarm extra, or an alarm with a different id, returns
                            // without finishing. A bracelet action for another alarm cannot close
                            // this screen.
                            if (alarm != null && alarm.getId() == LockAlarmFullActivity.getAlarm(alarmFullActivity).getId()) {
                                // Only state 1 forwards the close or postpone action and updates
                                // the app-search status. In any other state the activity still
                                // finishes below.
                                if (AlarmHostManager.getInstance().getState() == 1) {
                                    if ("com.android.deskclock.bracelet_close_action".equals(action)) {
                                        AlarmHostManager.getInstance().sendAction("com.hihonor.deskclock.close");
                                        // Removes the ring_alarm entry from the AlarmClock
                                        // preferences, which are read through the
                                        // migrated-preferences helper.
                                        SharedPreferences.Editor edit = DeskUtils.getMigratedPreferences(context, "AlarmClock").edit();
                                        edit.remove("ring_alarm");
                                        edit.apply();
                                        // Day-of-week types 5 and 0 store status 3 and every other
                                        // type stores status 1. A snooze stores status 4.
                                        if (alarm.getDaysOfWeekType() == 5 || alarm.getDaysOfWeekType() == 0) {
                                            Alarms.updateAlarmAppSearchStatus(context.getContentResolver(), 3, alarm.getId());
                                        } else {
                                            Alarms.updateAlarmAppSearchStatus(context.getContentResolver(), 1, alarm.getId());
                                        }
                                        context.getApplicationContext();
                                        LockAlarmFullActivity.getAlarm(alarmFullActivity).getId();
                                    }
                                    if ("com.android.deskclock.bracelet_snooze_action".equals(action)) {
                                        AlarmHostManager.getInstance().sendAction("com.hihonor.deskclock.postpone");
                                        Alarms.updateAlarmAppSearchStatus(context.getContentResolver(), 4, LockAlarmFullActivity.getAlarm(alarmFullActivity).getId());
                                        context.getApplicationContext();
                                        LockAlarmFullActivity.getAlarm(alarmFullActivity).getId();
                                    }
                                }
                                alarmFullActivity.finish();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // A null intent or context is ignored. A null action falls through and is rejected
                // in notifyLocationModeChanged.
                if (intent != null && context != null) {
                    notifyLocationModeChanged(intent.getAction(), context);
                    return;
                }
                return;
        }
    }

    /**
     * Reacts only to android.location.MODE_CHANGED. A missing location_mode setting reads as
     * LOCATION_MODE_OFF. Off refreshes the text with false. Any other mode refreshes it with true
     * and starts MuslimDataService in the foreground.
     */
    private void notifyLocationModeChanged(String action, Context context) {
        if ("android.location.MODE_CHANGED".equals(action)) {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode", Settings.Secure.LOCATION_MODE_OFF);
            MuslimAlarmController muslimController = (MuslimAlarmController) this.target;
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                muslimController.updateTimeText(context, false);
            } else {
                muslimController.updateTimeText(context, true);
                MuslimUtils.startForegroundServiceSafely(context, new Intent(context, MuslimDataService.class));
            }
        }
    }
}

/*
 * Handles the advance-reminder setting through one object that serves as both a bottom-insets
 * callback and a select-dialog callback. Only the navigation-height callback and the integer
 * confirm do any work; the other methods are empty. The integer confirm turns a dialog position
 * into minutes and stores them on the owner's alarm. It then refreshes the on-screen detail,
 * writes the alarm to the database, logs a report event and refreshes the advance-remind alarm
 * through MuslimUtils.
 */
package com.android.deskclock.alarmclock;

import android.util.SparseBooleanArray;

import com.hihonor.uikit.hnblurbasepattern.widget.BottomInsetsHeightCallback;

import java.util.List;

import app.util3.AlarmReporter;

/**
 * owner is cast to SetAlarm for navigation height and to SetMuslimAlarmRingFragment for confirm(int);
 * each path needs the matching owner.
 */
final class AlarmAdvanceRemindCallback implements BottomInsetsHeightCallback, AlarmSetDialogManager.SelectDialogCallBack {
    private final Object owner;

    public AlarmAdvanceRemindCallback(Object param) {
        this.owner = param;
    }

    @Override
    public void onTotalBottomHeightReceived(int i) {
    }

    @Override
    public void onNavigationHeightReceived(int i) {
        // Only the owner is passed on; the received height i is not forwarded.
        SetAlarm.onNavigationHeightChanged((SetAlarm) this.owner);
    }

    @Override
    public void onKeyboardHeightReceived(int i) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm(String s, List list, int i) {
    }

    @Override
    public void confirm(SparseBooleanArray sparseBooleanArray) {
    }

    @Override
    public void confirm(String s) {
    }

    @Override
    public void confirm(int position) {
        // Positions map to minutes as 0→0, 1→5, 2→10, 3→15, 4→30 and 5→60; any other position
        // keeps 0, so position 7 saves 0 minutes.
        int delayMinutes = 0;
        switch (position) {
            case 0:
                delayMinutes = 0;
                break;
            case 1:
                delayMinutes = 5;
                break;
            case 2:
                delayMinutes = 10;
                break;
            case 3:
                delayMinutes = 15;
                break;
            case 4:
                delayMinutes = 30;
                break;
            case 5:
                delayMinutes = 60;
                break;
            default:
                break;
        }
        SetMuslimAlarmRingFragment remindHelper = (SetMuslimAlarmRingFragment) this.owner;
        // The duration is stored on the alarm before updateDatabase runs and before the report
        // reads getAdvanceRemindDuration, so both see the new value, for example 15 for position
        // 3.
        SetMuslimAlarmRingFragment.getAlarm(remindHelper).saveAdvanceRemindDuration(delayMinutes);
        SetMuslimAlarmRingFragment.updateAdvanceRemindDetail(remindHelper, delayMinutes);
        SetMuslimAlarmRingFragment.getAlarm(remindHelper).updateDatabase(SetMuslimAlarmRingFragment.getHostActivity(remindHelper));
        AlarmReporter.reportJson(SetMuslimAlarmRingFragment.getHostActivity(remindHelper), 1050009, "{\"alarmclock_name\":\"%s\",\"advance_remind_duration\":%d}", new Object[]{SetMuslimAlarmRingFragment.getAlarm(remindHelper).getLabel(), SetMuslimAlarmRingFragment.getAlarm(remindHelper).getAdvanceRemindDuration()});
        MuslimUtils.updateAdvanceRemindAlarm(remindHelper.getContext());
    }
}

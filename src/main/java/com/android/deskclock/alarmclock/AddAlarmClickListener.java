/*
 * Wires an add-alarm button to the controller. Each click fetches the alarm clock object held by
 * the given MuslimAlarmController through its static accessor and asks it to add a new alarm.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

/**
 * 监听器：点击添加闹钟按钮时，调用闹钟控制器添加新闹钟
 */
final class AddAlarmClickListener implements View.OnClickListener {

    final MuslimAlarmController alarmAdapter;

    /**
     * 点击后，调用 AlarmController 添加新闹钟。
     *
     * @param alarmAdapter 闹钟控制器，用于添加新的 AlarmClock
     */
    AddAlarmClickListener(MuslimAlarmController alarmAdapter) {
        this.alarmAdapter = alarmAdapter;
    }

    @Override
    public final void onClick(View view) {
        MuslimAlarmController.getAlarmClock(alarmAdapter).addNewAlarm();
    }
}

package com.android.deskclock.alarmclock;

import android.content.Context;
import android.widget.CompoundButton;

import com.android.deskclock.DeskClockApplication;

import alarmclock.util.ClockUtils;
import app.util3.Logger2;

/**
 * Switch of an alarm row: stores the alarm on or off, re-arms the next alert, and on switching on
 * tells how long until it rings.
 */
public final class AlarmEnableChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final Alarm alarm;

    public AlarmEnableChangeListener(Context context, Alarm alarm) {
        this.context = context;
        this.alarm = alarm;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger2.d("AlarmClock", "switch alarm id = " + alarm.getId() + " enabled = " + isChecked);
        Alarms.enableAlarmInternal(context, alarm.getId(), isChecked);
        Alarms.setNextAlert(context);
        alarm.setEnabled(isChecked);
        if (isChecked) {
            long nextTime = Alarms.calculateAlarm(alarm);
            if (nextTime > 0L) {
                ClockUtils.showCountdownToast(DeskClockApplication.getInstance(), nextTime);
            }
        }
    }
}

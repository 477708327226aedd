/*
 * Wraps a single SetAlarm reference fixed at construction.
 */
package com.android.deskclock.alarmclock;

public final class SetAlarmHolder {
    public final SetAlarm setAlarm;

    public SetAlarmHolder(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }
}

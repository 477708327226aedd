/*
 * Links the shift callback to SetAlarm: onAction casts the owner to SetAlarmLayoutListener and
 * passes its SetAlarm to onShiftChanged, so the owner must be that listener.
 */
package com.android.deskclock.alarmclock;

import com.android.alarmclock.ClockMarkerInterface;

public final class SetAlarmCallback implements AlarmActionCallback, ClockMarkerInterface {
    public final Object owner;
    public SetAlarmCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        SetAlarm.onShiftChanged(((SetAlarmLayoutListener) this.owner).alarmSetting);
    }
}

/*
 * Receives the result of a background upgrade. It passes that result, along with the alarm clock
 * and activity stored at construction, to AlarmClock.onBackgroundUpgraded and adds no logic of its
 * own.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;

public final class AlarmClockUpgradeCallback implements
        AlarmClock.BackgroundUpgradeCallBack {
    public final Activity activity;
    public final AlarmClock alarmClock;

    public AlarmClockUpgradeCallback(AlarmClock alarmClock, Activity activity) {
        this.alarmClock = alarmClock;
        this.activity = activity;
    }

    @Override
    public final void onBackgroundUpdate(boolean isUpdated) {
        AlarmClock.onBackgroundUpgraded(this.alarmClock, this.activity, isUpdated);
    }
}

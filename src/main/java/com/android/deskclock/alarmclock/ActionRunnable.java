package com.android.deskclock.alarmclock;

/**
 * Type 0 runs AlarmClock's posted task. Any other type casts target to
 * SetMuslimAlarmRingActivity, so the target must match the type.
 */
public final class ActionRunnable implements Runnable {
    public final Object  target;
    public final int type;

    public ActionRunnable (int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = type;
        Object here = target;
        switch (kind) {
            case 0:
                AlarmClock.runPostedTask((AlarmClock) here);
                break;
            default:
                SetMuslimAlarmRingActivity.runPostedTask((SetMuslimAlarmRingActivity) here);
                break;
        }
    }
}

/*
 * Turns a choice in the ring duration selection dialog into a duration and pushes it to the
 * activity. Only the single-position confirm does anything; cancel and the other confirm forms are
 * empty.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.util.SparseBooleanArray;

import com.android.deskclock.alarmclock.AlarmSetDialogManager.SelectDialogCallBack;

import java.util.List;

final class RingDurationDialogCallback implements SelectDialogCallBack {
    final SleepPlanEditActivity activity;

    RingDurationDialogCallback(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void confirm(int position) {
        int duration;
        // Positions 1 to 5 give 5, 10, 15, 20 and 30. Position 0 and any out-of-range position
        // fall back to 1.
        switch (position) {
            case 1:
                duration = 5;
                break;
            case 2:
                duration = 10;
                break;
            case 3:
                duration = 15;
                break;
            case 4:
                duration = 20;
                break;
            case 5:
                duration = 30;
                break;
            default:
                duration = 1;
        }

        // When no alarm is present, only the activity state below is updated.
        if (SleepPlanEditActivity.getAlarm(activity) != null) {
            SleepPlanEditActivity.getAlarm(activity).saveRingDuration(duration);
        }

        // The flag is assigned, not accumulated, and compares against the activity's duration
        // before applyAlarmDuration runs. Example: with 10 current, picking position 2 yields 10
        // and clears the flag, even if an earlier pick had set it.
        SleepPlanEditActivity.setDurationChanged(activity, SleepPlanEditActivity.getAlarmDuration(activity) != duration);
        SleepPlanEditActivity.applyAlarmDuration(activity, duration);
    }

    @Override
    public final void confirm(SparseBooleanArray sparseBooleanArray) {
    }

    @Override
    public final void confirm(String text) {
    }

    @Override
    public final void confirm(String text, List<Integer> list, int position) {
    }
}

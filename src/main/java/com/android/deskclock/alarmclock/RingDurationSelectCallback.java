/*
 * Maps the ring-duration dialog choice to a duration and applies it to the edited alarm and the
 * SetAlarm screen. The other confirm overloads and cancel do nothing.
 */
package com.android.deskclock.alarmclock;

import android.util.SparseBooleanArray;

import java.util.List;

/**
 * 铃声时长选择回调
 */
final class RingDurationSelectCallback implements AlarmSetDialogManager.SelectDialogCallBack {

    @Override
    public final void confirm(SparseBooleanArray sparsebooleanarray) {
    }

    @Override
    public final void confirm(String s) {
    }

    @Override
    public final void confirm(String s, List<Integer> list, int i) {
    }

    @Override
    public final void confirm(int choice) {
        int ringDuration;
        // Choices 1 to 5 give 5, 10, 15, 20 and 30; any other value, including 0, gives 1.
        switch (choice) {
            case 1:
                ringDuration = 5;
                break;
            case 2:
                ringDuration = 10;
                break;
            case 3:
                ringDuration = 15;
                break;

            case 4:
                ringDuration = 20;
                break;

            case 5:
                ringDuration = 30;
                break;

            default:
                ringDuration = 1;
                break;
        }

        SetAlarm setalarm = activity;
        // With no alarm loaded, the value still reaches the screen but is not saved on an alarm.
        if (SetAlarm.getAlarm(setalarm) != null){
            SetAlarm.getAlarm(setalarm).saveRingDuration(ringDuration);
        }
        SetAlarm.updateRingDuration(setalarm, ringDuration);
        SetAlarm.refreshRingDuration(setalarm, ringDuration);
    }


    final SetAlarm activity;

    RingDurationSelectCallback(SetAlarm setalarm1)
    {
        activity = setalarm1;
    }

    @Override
    public final void cancel() {
    }
}

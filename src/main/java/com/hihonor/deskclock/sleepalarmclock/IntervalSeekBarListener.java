/*
 * Maps the snooze interval seek bar onto six fixed interval values and keeps its accessibility
 * text in step. While dragging, only the exact stops 0, 20, 40, 60, 80 and 100 change the
 * interval, to 5 through 30 in steps of 5. Other positions are logged and keep the last value. On
 * release the bar snaps to a stop, which fires onProgressChanged again with an exact stop and so
 * commits the value.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.widget.SeekBar;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

final class IntervalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SleepPlanEditActivity activity;

    IntervalSeekBarListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 40 sets 15. Progress 37 matches no stop, so the interval stays
        // unchanged until release snaps it to 40.
        if (progress == 0) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 5);
        } else if (progress == 20) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 10);
        } else if (progress == 40) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 15);
        } else if (progress == 60) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 20);
        } else if (progress == 80) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 25);
        } else if (progress == 100) {
            SleepPlanEditActivity.setSnoozeInterval(activity, 30);
        } else {
            Logger2.warn("SleepPlanEditActivity", "monitorSeekBar onProgressChanged in other case");
        }

        // Rebuilt even at off-stop positions, using the interval last stored. The same number
        // selects the plural form and fills the format argument.
        String description = activity.getResources().getQuantityString(R.plurals.setting_intervals,
            SleepPlanEditActivity.getSnoozeInterval(activity), SleepPlanEditActivity.getSnoozeInterval(activity));
        SleepPlanEditActivity.getSnoozeMinSeekBar(activity).setContentDescription(description);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Boundaries fall midway between stops: 29 snaps to 20, 30 snaps to 40, and 90 or more
        // snaps to 100.
        if (progress < 10) {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(0);
        } else if (progress < 30) {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(20);
        } else if (progress < 50) {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(40);
        } else if (progress < 70) {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(60);
        } else if (progress < 90) {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(80);
        } else {
            (SleepPlanEditActivity.getSnoozeMinSeekBar(activity)).setProgress(100);
        }

    }
}

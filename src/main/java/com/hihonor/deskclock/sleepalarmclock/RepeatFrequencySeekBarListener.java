/*
 * Maps the repeat-ring seek bar onto five snooze counts and keeps its accessibility text current.
 * Only the exact stops 0, 25, 50, 75 and 100 set a count, giving 0, 1, 3, 5 and 10. In-between
 * positions are logged and keep the previous count. When touch ends the bar snaps to a stop, and
 * that fires onProgressChanged again with an exact value.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.widget.SeekBar;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

final class RepeatFrequencySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SleepPlanEditActivity activity;

    RepeatFrequencySeekBarListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 50 stores 3. Progress 48 stores nothing and only updates the
        // description from the old count.
        if (progress == 0) {
            SleepPlanEditActivity.setSnoozeTimes(activity, 0);
        } else if (progress == 25) {
            SleepPlanEditActivity.setSnoozeTimes(activity, 1);
        } else if (progress == 50) {
            SleepPlanEditActivity.setSnoozeTimes(activity, 3);
        } else if (progress == 75) {
            SleepPlanEditActivity.setSnoozeTimes(activity, 5);
        } else if (progress == 100) {
            SleepPlanEditActivity.setSnoozeTimes(activity, 10);
        } else {
            Logger2.warn("SleepPlanEditActivity", "monitorSeekBarOnRepeatedRingFrequency onProgressChanged in other case");
        }

        Logger2.debug("SleepPlanEditActivity", "mRepeatedRingFrequencySeekBar = " + progress + ", "
            + "mCurrentSnoozeTime = " + SleepPlanEditActivity.getSnoozeTimes(activity));
        // The count picks the plural form and is also the format argument, so 0 and 1 may read
        // differently.
        String description = activity.getResources().getQuantityString(R.plurals.setting_silence,
            SleepPlanEditActivity.getSnoozeTimes(activity), SleepPlanEditActivity.getSnoozeTimes(activity));
        SleepPlanEditActivity.getSnoozeTimesSeekBar(activity).setContentDescription(description);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The lower boundaries are not midpoints: 9 snaps to 0 but 10 snaps to 25. Then 34 goes to
        // 25, 35 to 50, 59 to 50, 60 to 75, and 85 or more to 100.
        if (progress < 10) {
            (SleepPlanEditActivity.getSnoozeTimesSeekBar(activity)).setProgress(0);
        } else if (progress < 35) {
            (SleepPlanEditActivity.getSnoozeTimesSeekBar(activity)).setProgress(25);
        } else if (progress < 60) {
            (SleepPlanEditActivity.getSnoozeTimesSeekBar(activity)).setProgress(50);
        } else if (progress < 85) {
            (SleepPlanEditActivity.getSnoozeTimesSeekBar(activity)).setProgress(75);
        } else {
            (SleepPlanEditActivity.getSnoozeTimesSeekBar(activity)).setProgress(100);
        }

    }
}

/*
 * Finishes the edit screen after one of two outcomes. A failure toast is shown when the ring
 * duration changed and DeskUtils.isTimePassed reports the wake hour and minute as passed.
 * Otherwise the plan is applied through applyPlanToAll.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;
import android.widget.Toast;

import com.hihonor.deskclock.R;

import app.util3.DeskUtils;

/**
 * Like SubmitClickListener, but saves with applyPlanToAll. Rejected input is still dropped
 * when the activity finishes.
 */
final class SaveClickListener implements View.OnClickListener {
    final SleepPlanEditActivity activity;

    SaveClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        // Both conditions must hold to reject: a changed duration alone, or a passed time with an
        // unchanged duration, still saves.
        if (SleepPlanEditActivity.isDurationChanged(activity) && DeskUtils
                .isTimePassed(SleepPlanEditActivity.getAlarmTimerView(activity).getWakeHour(), SleepPlanEditActivity.getAlarmTimerView(activity).getWakeMinute())) {
            Toast.makeText(activity, R.string.submit_fail, Toast.LENGTH_SHORT).show();
        } else {
            SleepPlanEditActivity.applyPlanToAll(activity);
        }

        activity.finish();
    }
}

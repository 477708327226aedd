package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;
import android.widget.Toast;

import com.hihonor.deskclock.R;

import app.util3.DeskUtils;

/**
 * Like SubmitClickListener, but saves with saveSleepPlanWithAll. Rejected input is still dropped
 * when the activity finishes.
 */
final class SaveClickListener implements View.OnClickListener {
    final SleepPlanEditActivity activity;

    SaveClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        if (SleepPlanEditActivity.isDurationChanged(activity) && DeskUtils
                .isPastTime(SleepPlanEditActivity.getAlarmTimerView(activity).getHour(), SleepPlanEditActivity.getAlarmTimerView(activity).getMinute())) {
            Toast.makeText(activity, R.string.submit_fail, Toast.LENGTH_SHORT).show();
        } else {
            SleepPlanEditActivity.saveSleepPlanWithAll(activity);
        }

        activity.finish();
    }
}

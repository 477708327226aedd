/*
 * Applies the same rejection rule as SaveClickListener but saves through applyPlanToNext. A
 * changed ring duration combined with a wake time that DeskUtils reports as passed shows a failure
 * toast instead of saving. The activity finishes either way, so rejected edits are dropped.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;
import android.widget.Toast;

import com.hihonor.deskclock.R;

import app.util3.DeskUtils;

final class SubmitClickListener implements View.OnClickListener {
    final SleepPlanEditActivity activity;

    SubmitClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        if (SleepPlanEditActivity.isDurationChanged(activity) && DeskUtils
                .isTimePassed(SleepPlanEditActivity.getAlarmTimerView(activity).getWakeHour(), SleepPlanEditActivity.getAlarmTimerView(activity).getWakeMinute())) {
            Toast.makeText(activity, R.string.submit_fail, Toast.LENGTH_SHORT).show();
        } else {
            SleepPlanEditActivity.applyPlanToNext(activity);
        }

        activity.finish();
    }
}

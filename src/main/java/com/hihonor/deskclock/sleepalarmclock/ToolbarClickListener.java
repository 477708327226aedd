/*
 * Routes toolbar icon clicks by matching view ids against the platform ids icon1 and icon2. icon1
 * closes the screen at once, and other ids are logged and ignored. For icon2, if editing is
 * supported and periods are loaded with a today or yesterday period, the screen closes directly
 * when nothing changed, or shows a confirmation otherwise. Without those conditions the plan is
 * applied to next and the screen closes.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class ToolbarClickListener implements View.OnClickListener {
    final SleepPlanEditActivity activity;

    ToolbarClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            Logger2.warn("SleepPlanEditActivity", "onClick: view is null");
            return;
        }

        if (view.getId() == activity.getResources().getIdentifier("icon1", "id", "android")) {
            activity.finish();
            return;
        }

        if (view.getId() != activity.getResources().getIdentifier("icon2", "id", "android")) {
            Logger2.warn("SleepPlanEditActivity", "click other view");
            return;
        }

        if (DeskUtils.isSleepPlanEditSupported(activity) && SleepPlanEditActivity.isPeriodsLoaded(activity) && (SleepPlanEditActivity.getTodayPeriod(activity) != null || SleepPlanEditActivity
            .getYesterdayPeriod(activity) != null)) {
            // Any one of the seven change flags is enough to route to the confirmation dialog.
            if (!SleepPlanEditActivity.getAlarmTimerView(activity).timeChanged && !SleepPlanEditActivity.getAlarmTimerView(activity).alarmChanged && !SleepPlanEditActivity.isRingtoneChanged(activity)
                && !SleepPlanEditActivity.isDurationChanged(activity) && !SleepPlanEditActivity.isVibrateChanged(activity) && !SleepPlanEditActivity.isSnoozeIntervalChanged(activity)
                && !SleepPlanEditActivity.isSnoozeTimesChanged(activity)) {
                activity.finish();
            } else {
                SleepPlanEditActivity.showModifyConfirm(activity);
            }
        } else {
            SleepPlanEditActivity.applyPlanToNext(activity);
            activity.finish();
        }
    }
}

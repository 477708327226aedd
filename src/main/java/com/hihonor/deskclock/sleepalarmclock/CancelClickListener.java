/*
 * Dismisses the modify-confirm dialog, then finishes the edit activity without calling any apply
 * method, so pending edits are not saved.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final SleepPlanEditActivity activity;

    CancelClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        SleepPlanEditActivity.getModifyConfirmDialog(activity).dismiss();
        activity.finish();
    }
}

/*
 * Routes clicks for two activities through one listener, chosen by the type given at construction.
 * Type 0 treats the activity as a DeleteAlarmActivity, and any other type hands the click to
 * LockAlarmFullActivity.onViewClicked. The activity must match the type, because it is cast
 * without a check and a mismatch throws ClassCastException.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.view.View;

import app.util3.AlarmReporter;

public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    public ActivityClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (this.type) {
            case 0:
                DeleteAlarmActivity deleteAlarmActivity = (DeleteAlarmActivity) activity;
                // Only the framework view with id "icon1" is handled: it calls
                // AlarmReporter.reportEmpty with 31, then finishes the activity. Any other view is
                // ignored.
                if (view.getId() == deleteAlarmActivity.getResources().getIdentifier("icon1", "id", "android")) {
                    AlarmReporter.reportEmpty(31, deleteAlarmActivity);
                    deleteAlarmActivity.finish();
                    return;
                }
                return;
            default:
                LockAlarmFullActivity.onViewClicked((LockAlarmFullActivity) activity, view);
                return;
        }
    }
}

/*
 * Answers the dialog on OutsideScreenAlarmActivity. Confirm reports event 19 and then saves and
 * exits, cancel finishes the activity without saving, and dismiss resets the activity's
 * dialog-shown state.
 */
package com.android.outscreen.activity;

import app.util3.AlarmReporter;
import app.util3.DialogCallback;

final class AlarmDialogListener implements DialogCallback {
    final OutsideScreenAlarmActivity activity;

    AlarmDialogListener(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        this.activity = outsideScreenAlarmActivity;
    }

    @Override
    public final void confirm() {
        AlarmReporter.reportEmpty(19, this.activity);
        OutsideScreenAlarmActivity.saveAndExit(this.activity);
    }

    @Override
    public final void cancel() {
        this.activity.finish();
    }

    @Override
    public final void dismiss() {
        OutsideScreenAlarmActivity.resetDialogShown(this.activity);
    }
}

/*
 * Dialog callback whose confirm runs DeleteAlarmActivity.handleDeleteAll on the stored activity.
 * Cancel and dismiss do nothing.
 */
package com.android.deskclock.alarmclock;

import app.util3.DialogCallback;

final class DeleteAlarmDialogListener implements DialogCallback {

    final DeleteAlarmActivity activity;

    DeleteAlarmDialogListener(DeleteAlarmActivity deleteAlarmActivity) {
        this.activity = deleteAlarmActivity;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void confirm() {
        DeleteAlarmActivity.handleDeleteAll(this.activity);
    }

    @Override
    public final void dismiss() {
    }
}

/*
 * Routes SetAlarm's clicks by view id. The platform icon1 cancels, showing a discard dialog when
 * there are changes. icon2 adds a repeat if allowed, or shows a toast otherwise. delete_alarm asks
 * for confirmation in a dialog whose confirm listener wraps this handler. Any other id is only
 * logged.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.widget.Toast;

import com.hihonor.deskclock.R;

import app.util3.AlarmReporter;
import app.util3.DialogButtonOptions;
import app.util3.Logger2;
import app.util3.UiUtils;

final class SetAlarmClickListener implements View.OnClickListener {
    final SetAlarm setAlarm;

    SetAlarmClickListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int identifier = view.getId();
        SetAlarm setAlarm = this.setAlarm;
        // icon1 and icon2 are looked up by name in the android package on each click, so these ids
        // come from platform resources rather than from R.
        if (identifier == setAlarm.getResources().getIdentifier("icon1", "id", "android")) {
            Logger2.debug("SetAlarm", "mOnClickListener click cancel");
            AlarmReporter.reportEmpty(20, this.setAlarm);
            if (SetAlarm.hasChanges(this.setAlarm)) {
                this.setAlarm.showDiscardDialog();
            } else {
                // With no changes the alarm is reset and the activity finishes with result 0 and
                // no dialog.
                SetAlarm.resetAlarm(this.setAlarm);
                this.setAlarm.setResult(0);
                this.setAlarm.finish();
            }
        } else if (view.getId() == this.setAlarm.getResources().getIdentifier("icon2", "id", "android")) {
            if (SetAlarm.canAddRepeat(this.setAlarm)) {
                SetAlarm.addRepeat(this.setAlarm);
                SetAlarm.updateRepeatView(this.setAlarm);
            } else if (SetAlarm.getRepeatMode(this.setAlarm) == 1) {
                SetAlarm setAlarm2 = this.setAlarm;
                Toast.makeText(setAlarm2.getApplicationContext(), setAlarm2.getString(R.string.shift_repeat_toast_and_one), 0).show();
            } else {
                Toast.makeText(this.setAlarm.getApplicationContext(), R.string.overflow_date_limit, 0).show();
            }
        } else if (view.getId() == R.id.delete_alarm) {
            Logger2.debug("SetAlarm", "mOnClickListener click  to delete mAlarm");
            AlarmReporter.reportEmpty(67, this.setAlarm);
            SetAlarm setAlarm3 = this.setAlarm;
            String message = setAlarm3.getString(R.string.delete_alarm_confirm);
            // prepareDelete runs before the dialog is shown. The dialog is then stored on SetAlarm
            // through setDeleteDialog.
            SetAlarm.prepareDelete(this.setAlarm);
            SetAlarm.setDeleteDialog(this.setAlarm, UiUtils.showAlarmDialog(setAlarm3,
                    new DialogButtonOptions(message, R.string.delete, android.R.string.cancel),
                    new DeleteAlarmConfirmListener(this), 1));
        } else {
            Logger2.error("SetAlarm", "mOnClickListener onClick in other case");
        }
    }
}

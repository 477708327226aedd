/*
 * Adapts a dialog dismissal into a call to the alarms main activity's static dismiss handler, for
 * the activity given at construction.
 */
package alarmclock.util;

import android.content.DialogInterface;

import com.android.deskclock.AlarmsMainActivity;

/**
 * Forwards dialog dismissal to the alarms main activity.
 */
public final class AlarmsDismissRefreshListener implements DialogInterface.OnDismissListener {
    public final AlarmsMainActivity activity;
    public AlarmsDismissRefreshListener(AlarmsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismissed dialog is not passed on.
        AlarmsMainActivity.handleDialogDismiss(activity);
    }
}

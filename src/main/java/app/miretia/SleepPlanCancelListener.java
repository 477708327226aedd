/*
 * Dialog cancel handler that passes the held activity to restoreSnoozeSetting when the dialog is
 * cancelled.
 */
package app.miretia;

import android.content.DialogInterface;

import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

public final class SleepPlanCancelListener implements DialogInterface.OnCancelListener {
	public final SleepPlanEditActivity activity;

	public SleepPlanCancelListener(SleepPlanEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		// The dialog argument is unused; only the held activity reaches the handler.
		SleepPlanEditActivity.restoreSnoozeSetting(activity);
	}
}

package app.miretia;

import android.content.DialogInterface;

import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

public final class SleepPlanDialogClickListener implements DialogInterface.OnClickListener {
	public final SleepPlanEditActivity activity;

	public SleepPlanDialogClickListener(SleepPlanEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every button of the dialog leads to cancelSnoozeSetting, because the button index i is
	 * ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		SleepPlanEditActivity.cancelSnoozeSetting(
				activity);
	}
}

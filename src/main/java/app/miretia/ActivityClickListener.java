/*
 * Click handler that calls one of two static screen actions on the held activity, chosen by kind.
 */
package app.miretia;

import android.view.View;

import com.android.deskclock.AlarmClockSettingActivity;
import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;
import com.hihonor.deskclock.ui.NotchAdapterActivity;

public final class ActivityClickListener implements View.OnClickListener {
	public final int kind;
	public final NotchAdapterActivity activity;

	public ActivityClickListener(NotchAdapterActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 calls showSnoozeDialog and any other kind calls showImminentRingingMenu; the
		// activity must be of the matching subclass or the click throws ClassCastException.
		switch (kind) {
			case 0:
				SleepPlanEditActivity.showSnoozeDialog(
						(SleepPlanEditActivity) activity);
				break;
			default:
				AlarmClockSettingActivity.showImminentRingingMenu(
						(AlarmClockSettingActivity) activity);
				break;
		}
	}
}

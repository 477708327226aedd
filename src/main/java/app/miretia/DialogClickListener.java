/*
 * Dialog button handler that sends the click to one of two static handlers, casting the held
 * target to the type the chosen handler takes.
 */
package app.miretia;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.android.deskclock.alarmclock.AlarmSwipeAdapter;
import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final KeyEvent.Callback target;

	public DialogClickListener(KeyEvent.Callback target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Case 0 passes only the dialog, so the button index is dropped; any other kind also
		// passes index i on, and target must then be a CompoundButton.
		switch (kind) {
			case 0:
				SleepPlanEditActivity.confirmSnoozeSetting(
						(SleepPlanEditActivity) target,
						dialogInterface);
				break;
			default:
				AlarmSwipeAdapter.onSwitchDialogClick(
						(CompoundButton) target,
						dialogInterface,
						i);
				break;
		}
	}
}

/*
 * Click handler that sends each click to one of three static handlers, casting the held target to
 * the type that handler expects.
 */
package app.miretia;

import android.view.View;

import com.android.alarmclock.SingleClockView;
import com.android.deskclock.timer.TimerPage;
import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

public final class MultiActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public MultiActionClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 goes to showBellLengthDialog, kind 1 to onClockClick with the clicked view, and
		// any other kind to onTimerClick.
		switch (kind) {
			case 0:
				SleepPlanEditActivity.showBellLengthDialog(
						(SleepPlanEditActivity) target);
				break;
			case 1:
				SingleClockView.onClockClick(
						(SingleClockView) target,
						view);
				break;
			default:
				TimerPage.onTimerClick((TimerPage) target);
				break;
		}
	}
}

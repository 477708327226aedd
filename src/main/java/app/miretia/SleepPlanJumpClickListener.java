/*
 * Click handler that starts a VIEW intent for the sleep-plan deep link, using the held activity as
 * the Context.
 */
package app.miretia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

public final class SleepPlanJumpClickListener implements View.OnClickListener {
	public final SleepPlanEditActivity activity;

	public SleepPlanJumpClickListener(SleepPlanEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int i = SleepPlanEditActivity.sleepHour;
		Context context = activity;

		// jumpTime is the current epoch milliseconds, so every click builds a different URI.
		Intent intent =
				new Intent(
						"android.intent.action.VIEW",
						Uri.parse(
								"hihonor://com.hihonor.health/uniformJump?routerPath=/sleep_plan/sleep_plan_jump&isNeedLogin=true&jumpFromType=41&"
										+ "adShowState=10&dLinkJumpDirectBackType=3&clickEntry=1&jumpTime="
										+ System.currentTimeMillis()));
		// The flag is added before startActivity, so it applies to the activity this click starts.
		intent.addFlags(268435456);

		// If no installed app handles the hihonor scheme, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(intent);
	}
}

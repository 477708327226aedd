package app.miretia;

import android.view.View;

import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;

/**
 * Every click goes to pickRingtone with the held activity. The clicked view is ignored.
 */
public final class SleepPlanEditClickListener implements View.OnClickListener {

    public final SleepPlanEditActivity activity;

    public SleepPlanEditClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        this.activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(View view) {
        SleepPlanEditActivity.pickRingtone(this.activity);
    }
}

/*
 * Click handler for the outside-screen clock. A click starts OutsideScreenAlarmActivity, using the
 * OutsideScreenClockActivity passed at construction as both the context and the launcher.
 */
package app.outscreen;

import android.content.Intent;
import android.view.View;

import com.android.outscreen.activity.OutsideScreenAlarmActivity;
import com.android.outscreen.activity.OutsideScreenClockActivity;

public final class OutsideClockClickListener implements View.OnClickListener {
    public final OutsideScreenClockActivity activity;

    public OutsideClockClickListener(OutsideScreenClockActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = OutsideScreenClockActivity.defaultTab;
        // The intent is explicit, naming the alarm activity class directly, so no intent
        // resolution takes place.
        this.activity.startActivity(new Intent(this.activity, (Class<?>) OutsideScreenAlarmActivity.class));
    }
}

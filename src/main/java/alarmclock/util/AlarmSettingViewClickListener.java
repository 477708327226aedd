/*
 * Adapts a view click into a call on the alarm setting activity's static network permission dialog
 * method, for the activity given at construction.
 */
package alarmclock.util;

import android.view.View;

import com.android.deskclock.AlarmClockSettingActivity;

/**
 * Forwards view clicks to the alarm setting activity.
 */
public final class AlarmSettingViewClickListener implements View.OnClickListener {
    public final AlarmClockSettingActivity activity;
    public AlarmSettingViewClickListener(AlarmClockSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; only the stored activity is passed.
        AlarmClockSettingActivity.showNetworkPermissionDialog(activity);
    }
}

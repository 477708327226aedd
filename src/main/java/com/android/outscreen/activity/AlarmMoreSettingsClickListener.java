/*
 * Routes a click on the more settings row to the activity's bindSystemServerService. Clicks from
 * any other view id are ignored, so the listener does nothing if attached to another view.
 */
package com.android.outscreen.activity;

import android.view.View;

import com.hihonor.deskclock.R;

final class AlarmMoreSettingsClickListener implements View.OnClickListener {
    final OutsideScreenAlarmActivity activity;

    AlarmMoreSettingsClickListener(OutsideScreenAlarmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == R.id.more_settings_layout) {
            this.activity.bindSystemServerService();
        }
    }
}

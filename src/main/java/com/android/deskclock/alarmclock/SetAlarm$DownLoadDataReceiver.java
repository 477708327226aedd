/*
 * Broadcast receiver tied to one SetAlarm screen that listens for the ACTION_DOWNLOAD_DATA_FINISH
 * action. Only when access_download_state is 1 and the screen's repeat type is 4 does it show the
 * alarm_wokeday_info_fail toast and call onDownloadDataFailed. Every other action, state or repeat
 * type is ignored.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;

import alarmclock.util.ClockUtils;

import app.util3.DeskUtils;

public class SetAlarm$DownLoadDataReceiver extends BroadcastReceiver {
    final SetAlarm alarmActivity;

    public SetAlarm$DownLoadDataReceiver(final SetAlarm alarmActivity) {
        super();
        this.alarmActivity = alarmActivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        if ("ACTION_DOWNLOAD_DATA_FINISH".equals(intent.getAction())) {
            // A missing extra yields 3, so such a broadcast is ignored like any state other than
            // 1.
            int state = DeskUtils.getIntExtra(3, intent,
                    "access_download_state");
            if (state != 1) {
                return;
            }
            if (SetAlarm.getRepeatType(this.alarmActivity) != 4) {
                return;
            }
            ClockUtils.showToastResource(DeskClockApplication.getInstance(),
                    R.string.alarm_wokeday_info_fail, Toast.LENGTH_LONG);
            this.alarmActivity.onDownloadDataFailed();
        }
    }
}

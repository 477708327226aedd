/*
 * Behaves exactly like MapJumpClickListener. A click opens the mosque map, then reports
 * jump_google_map_way with value 3 under the same event id, taking the context from the
 * MuslimAlarmController.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import app.util3.AlarmReporter;

/**
 * 监听器：点击地图跳转按钮时，打开地图并上报事件。
 */
final class MapJumpClickListenerSecond implements View.OnClickListener {

    final MuslimAlarmController alarmAdapter;

    MapJumpClickListenerSecond(MuslimAlarmController alarmAdapter) {
        this.alarmAdapter = alarmAdapter;
    }

    @Override
    public final void onClick(View view) {
        MuslimUtils.openMosqueMap();
        AlarmReporter.reportJson(MuslimAlarmController.getContext(alarmAdapter), 1050010,
                "{\"%s\":%d}", "jump_google_map_way", 3);
    }
}

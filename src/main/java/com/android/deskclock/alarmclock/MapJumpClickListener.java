/*
 * Opens the mosque map on a click, then reports jump_google_map_way with value 3 under event
 * 1050010, using the MuslimAlarmController's context for the report.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import app.util3.AlarmReporter;

/**
 * 监听器：点击地图跳转按钮时，打开地图并上报事件。
 */
final class MapJumpClickListener implements View.OnClickListener {

    final MuslimAlarmController alarmAdapter;

    MapJumpClickListener(MuslimAlarmController alarmAdapter) {
        this.alarmAdapter = alarmAdapter;
    }

    @Override
    public final void onClick(View view) {
        MuslimUtils.openMosqueMap();
        AlarmReporter.reportJson(MuslimAlarmController.getContext(alarmAdapter), 1050010,
                "{\"%s\":%d}", "jump_google_map_way", 3);
    }
}

/*
 * Receives the asynchronous alarm query started by MuslimWidgetManager.startQuery and routes the
 * cursor by token. For 10001 it builds the widget RemoteViews itself. It refills the manager's
 * times with every row not labelled sunrise or sunset and lets updateRemoteViews fill the views,
 * or it sets the empty state for a null, closed or empty cursor. In every case it then pushes the
 * result to the widget. Token 10002 goes to MuslimWidgetManager.loadAlarms, and any other token is
 * ignored.
 */
package com.android.alarmclock;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.RemoteViews;

import app.util3.Logger2;

import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.deskclock.R;

final class MuslimWidgetQueryHandler extends AsyncQueryHandler {
    final MuslimWidgetManager owner;

    MuslimWidgetQueryHandler(MuslimWidgetManager manager, ContentResolver contentResolver) {
        super(contentResolver);
        this.owner = manager;
    }

    @Override
    protected final void onQueryComplete(int i, Object cookie, Cursor cursor) {
        Logger2.debug("MuslimWidgetUtils", "onQueryComplete......");
        MuslimWidgetManager muslimWidgetUtils = this.owner;
        if (i == 10001) {
            RemoteViews remoteViews = new RemoteViews(
                    MuslimWidgetManager.getContext(muslimWidgetUtils).getPackageName(), R.layout.muslim_appwidget);
            // Cleared before the cursor is checked, so a missing or empty result also leaves times
            // empty.
            MuslimWidgetManager.getTimes(muslimWidgetUtils).clear();
            if (cursor == null || cursor.isClosed()) {
                MuslimClockService.setEmptyState(remoteViews, true);
            } else {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            Alarm alarm = new Alarm(cursor);
                            if (!"sunrise".equals(alarm.getLabel())
                                    && !"sunset".equals(alarm.getLabel())) {
                                PrayerTime prayerTime =
                                        new PrayerTime(alarm.getLabel(), alarm.getHour(),
                                                alarm.getMinutes());
                                MuslimWidgetManager.getTimes(muslimWidgetUtils).add(prayerTime);
                            }
                        }
                        muslimWidgetUtils.updateRemoteViews(remoteViews);
                        Logger2.debug("MuslimWidgetUtils",
                                "time : " + MuslimWidgetManager.getTimes(muslimWidgetUtils).toString());
                    } else {
                        MuslimClockService.setEmptyState(remoteViews, true);
                    }
                } finally {
                    // Closed even if building the views throws. pushWidgetUpdate runs afterwards
                    // only when no exception escaped.
                    cursor.close();
                }
            }
            muslimWidgetUtils.pushWidgetUpdate(remoteViews);
        } else if (i == 10002) {
            MuslimWidgetManager.loadAlarms(muslimWidgetUtils, cursor);
        }
    }
}

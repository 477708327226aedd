/*
 * Handles the asynchronous alarm query for MuslimClockService. When the query with token 10001
 * completes, it rebuilds the service's prayer-time list from the cursor rows and renders either
 * the time views or the empty state into a fresh muslim_appwidget RemoteViews, which is pushed to
 * the widget. Afterwards every row, including sunrise and sunset, is handed to WidgetManager,
 * which is told the service's widget is enabled and asked to update its remote views.
 */
package com.android.alarmclock;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.deskclock.R;

import app.util3.Logger2;
import widget.WidgetManager;

import java.util.ArrayList;

// 用于query所有的闹钟
final class MuslimWidgetQueryHandler2 extends AsyncQueryHandler {
  final MuslimClockService service;
  
  MuslimWidgetQueryHandler2(MuslimClockService service, ContentResolver resolver) {
    super(resolver);
    this.service = service;
  }
  
  @Override
  protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    Logger2.d("MuslimClockService", "onQueryComplete......");
    // Completions for any other token are ignored entirely, leaving the widget unchanged.
    if (token == 10001) {
      MuslimClockService clockService = this.service;
      RemoteViews views = new RemoteViews(clockService.getPackageName(), R.layout.muslim_appwidget);
      // The shared list is cleared before reading, so a repeated query replaces the earlier times
      // instead of appending duplicates.
      MuslimClockService.getPrayerTimes(clockService).clear();
      ArrayList times = new ArrayList<>();
      if (cursor != null && !cursor.isClosed()) {
        try {
          if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
              Alarm alarm = new Alarm(cursor);
              PrayerTime prayerTime = new PrayerTime(alarm.getLabel(), alarm.getHour(), alarm.getMinutes());
              times.add(prayerTime);
              // Sunrise and sunset rows go only into the local list for WidgetManager, not into
              // the service's prayer times. For example, six rows that include those two labels
              // leave four prayer times.
              if (!"sunrise".equals(alarm.getLabel()) && !"sunset".equals(alarm.getLabel()))
                MuslimClockService.getPrayerTimes(clockService).add(prayerTime);
            } 
            MuslimClockService.setEmpty(clockService, false);
            MuslimClockService.updateTimeViews(clockService, views);
            Logger2.d("MuslimClockService", "time : " + MuslimClockService.getPrayerTimes(clockService).toString());
          } else {
            MuslimClockService.setEmpty(clockService, true);
            MuslimClockService.setEmptyState(views, true);
          } 
        } finally {
          // The cursor is closed here even if building an Alarm from a row throws.
          cursor.close();
        } 
      } else {
        // A null or already closed cursor is handled exactly like a query that returned no rows.
        MuslimClockService.setEmpty(clockService, true);
        MuslimClockService.setEmptyState(views, true);
      } 
      clockService.updateAppWidget(views);
      WidgetManager.getInstance().setClocks(times);
      WidgetManager widgetManager = WidgetManager.getInstance();
      MuslimClockService target = MuslimClockService.getService(clockService);
      widgetManager.setWidgetEnabled(target, true);
      WidgetManager.getInstance().updateRemoteViews(MuslimClockService.getService(clockService));
    } 
  }
}

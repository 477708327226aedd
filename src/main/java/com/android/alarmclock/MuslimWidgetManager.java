/*
 * Keeps the prayer-time alarms shown by the Muslim widget and turns the next one into displayed
 * text. startQuery records the context and callback and launches an asynchronous query for alarms
 * whose alarmtype is 1. MuslimWidgetQueryHandler then takes one of two paths. It either fills
 * times and calls updateRemoteViews and pushWidgetUpdate for the home-screen widget, or passes the
 * cursor to loadAlarms, which fills times and calls updateTimeInfo for the MuslimWidgetTimeInfo
 * views reached through the callback. Both paths skip rows labelled sunrise or sunset and share
 * the same times list, so startQuery has to run before the others have a context, handler or
 * callback.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.RemoteViews;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class MuslimWidgetManager {
    /**
     * Set by each startQuery. It supplies the package name for the RemoteViews, the context for
     * the formatter and the AppWidgetManager lookup.
     */
    private Context context;
    private MuslimWidgetQueryHandler queryHandler;
    /**
     * Cast to MuslimWidgetVisibilityListener wherever it is used, so a Refreshable of another
     * class throws ClassCastException. It stays null until startQuery receives a non-null
     * refreshable.
     */
    private Refreshable callback = null;
    /**
     * Prayer entries in cursor order, cleared and refilled by each completed query. The backward
     * scans in the update methods rely on this order running from earliest to latest.
     */
    private ArrayList times = new ArrayList(3);

    public MuslimWidgetManager() {
    }

    static ArrayList getTimes(MuslimWidgetManager manager) {
        return manager.times;
    }

    static Context getContext(MuslimWidgetManager manager) {
        return manager.context;
    }

    /**
     * Handles a 10002 result. It refills times from the cursor and refreshes the callback's views,
     * or puts the callback into the loading state when the cursor is null, closed or has no rows.
     */
    static void loadAlarms(MuslimWidgetManager manager, Cursor cursor) {
        ArrayList prayerTimes = manager.times;
        prayerTimes.clear();
        if (cursor == null || cursor.isClosed()) {
            ((MuslimWidgetVisibilityListener) manager.callback).setLoading(true);
        } else {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Alarm alarm = new Alarm(cursor);
                        if (!"sunrise".equals(alarm.getLabel()) && !"sunset".equals(alarm.getLabel())) {
                            PrayerTime prayerTime =
                                    new PrayerTime(alarm.getLabel(), alarm.getHour(),
                                            alarm.getMinutes());
                            prayerTimes.add(prayerTime);
                        }
                    }
                    // Called only after the whole cursor has been read, so the scan in
                    // updateTimeInfo sees every entry.
                    manager.updateTimeInfo();
                    Logger2.debug("MuslimWidgetUtils", "time : " + prayerTimes.toString());
                } else {
                    ((MuslimWidgetVisibilityListener) manager.callback).setLoading(true);
                }
            } finally {
                // Closing in finally releases the cursor even when building an Alarm or updating
                // the views throws.
                cursor.close();
            }
        }
    }

    /**
     * Shows the next prayer time in the callback's MuslimWidgetTimeInfo views. The backward scan
     * finds the last entry whose time is at or before now and picks the entry after it. If no
     * entry has passed, the first is shown; if all have passed, the last is shown.
     */
    public final void updateTimeInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList prayerTimes = this.times;
        int size = prayerTimes.size();
        int shownIndex = size - 1;
        int nextIndex = -1;
        int scanIndex = shownIndex;
        while (true) {
            // Example with five entries where now is at or after entries 0 and 1 only: the scan
            // checks 4, 3 and 2, stops at 1, sets nextIndex to 2, and entry 2 is shown.
            if (scanIndex >= 0) {
                if (currentTimeMillis
                        >= MuslimClockService.computePrayerTimeMillis(((PrayerTime) prayerTimes.get(scanIndex)).hour,
                        ((PrayerTime) prayerTimes.get(scanIndex)).minute)) {
                    nextIndex = scanIndex + 1;
                    break;
                }
                scanIndex--;
            } else {
                break;
            }
        }
        Logger2.d("MuslimWidgetUtils", "index : " + nextIndex);
        // A nextIndex equal to size means every entry has passed; shownIndex then keeps its start
        // value of size - 1.
        if (nextIndex == -1) {
            shownIndex = 0;
        } else if (nextIndex != size) {
            Logger2.debug("MuslimWidgetUtils", "index : " + nextIndex + " len : " + size);
            shownIndex = nextIndex;
        }
        PrayerTime prayerTime = (PrayerTime) prayerTimes.get(shownIndex);
        ((MuslimWidgetVisibilityListener) this.callback).setLoading(false);
        MuslimWidgetVisibilityListener muslimWidgetVisibilityListener =
                (MuslimWidgetVisibilityListener) this.callback;
        int nextHour = prayerTime.hour;
        int nextMinute = prayerTime.minute;
        long prayerTimeMillis = MuslimClockService.computePrayerTimeMillis(nextHour, nextMinute);
        // The formatter reads the hour, minute and AM/PM fields from a Calendar set to the entry's
        // computed millis, rather than from the raw hour and minute.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(prayerTimeMillis);
        MuslimWidgetTimeInfo widget = muslimWidgetVisibilityListener.widget;
        ClockTextFormatter clockTextFormatter=new ClockTextFormatter(widget.getContext(), calendar);
        MuslimWidgetTimeInfo.getHourView(widget).setText(clockTextFormatter.formatField(ClockTextFormatter.FIELD_HOUR, true));
        MuslimWidgetTimeInfo.getMinuteView(widget).setText(clockTextFormatter.formatField(ClockTextFormatter.FIELD_MINUTE, true));
        MuslimWidgetTimeInfo.getLeftAmPmView(widget).setText(clockTextFormatter.formatField(ClockTextFormatter.FIELD_LEFT_AM_PM, true));
        MuslimWidgetTimeInfo.getRightAmPmView(widget).setText(clockTextFormatter.formatField(ClockTextFormatter.FIELD_RIGHT_AM_PM, true));
    }

    /**
     * Fills the widget RemoteViews with the next prayer and schedules the next widget refresh.
     * Entry selection matches updateTimeInfo, except that this method also records whether every
     * entry has passed.
     */
    public final void updateRemoteViews(RemoteViews remoteViews) {
        boolean allPassed;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList prayerTimes = this.times;
        int size = prayerTimes.size();
        int shownIndex = size - 1;
        int nextIndex = -1;
        int scanIndex = shownIndex;
        while (true) {
            if (scanIndex >= 0) {
                if (currentTimeMillis
                        >= MuslimClockService.computePrayerTimeMillis(((PrayerTime) prayerTimes.get(scanIndex)).hour,
                        ((PrayerTime) prayerTimes.get(scanIndex)).minute)) {
                    nextIndex = scanIndex + 1;
                    break;
                }
                scanIndex--;
            } else {
                break;
            }
        }
        Logger2.d("MuslimWidgetUtils", "index : " + nextIndex);
        if (nextIndex == -1) {
            allPassed = false;
            shownIndex = 0;
        } else if (nextIndex == size) {
            // When every entry has passed, the last entry is still shown, but next_time is hidden
            // and the refresh is scheduled from hour 0, minute 0.
            allPassed = true;
        } else {
            Logger2.debug("MuslimWidgetUtils", "index : " + nextIndex + " len : " + size);
            allPassed = false;
            shownIndex = nextIndex;
        }
        PrayerTime prayerTime = (PrayerTime) prayerTimes.get(shownIndex);
        // Turns off the empty state that the query handler sets when no rows come back.
        MuslimClockService.setEmptyState(remoteViews, false);
        remoteViews.setTextViewText(R.id.type,
                MuslimUtils.getPrayerDisplayName(null, prayerTime.name));
        remoteViews.setViewVisibility(R.id.next_time, allPassed ? View.GONE : View.VISIBLE);
        int hour = prayerTime.hour;
        int minute = prayerTime.minute;
        long prayerTimeMillis = MuslimClockService.computePrayerTimeMillis(hour, minute);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(prayerTimeMillis);
        ClockTextFormatter clockTextFormatter=new ClockTextFormatter(this.context, calendar);
        remoteViews.setTextViewText(R.id.hour_time, clockTextFormatter.formatField(ClockTextFormatter.FIELD_HOUR, true));
        remoteViews.setTextViewText(R.id.minute_time, clockTextFormatter.formatField(ClockTextFormatter.FIELD_MINUTE, true));
        // A plain colon shows the separator view and hides separator_tv. Any other separator
        // string is written into separator_tv, which is shown instead, so exactly one of the two
        // is visible.
        if (":".equals(clockTextFormatter.formatField(ClockTextFormatter.FIELD_SEPARATOR, true))) {
            remoteViews.setViewVisibility(R.id.separator, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.separator_tv, View.GONE);
        } else {
            remoteViews.setTextViewText(R.id.separator_tv, clockTextFormatter.formatField(ClockTextFormatter.FIELD_SEPARATOR, true));
            remoteViews.setViewVisibility(R.id.separator_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.separator, View.GONE);
        }
        remoteViews.setTextViewText(R.id.left_amPm, clockTextFormatter.formatField(ClockTextFormatter.FIELD_LEFT_AM_PM, true));
        remoteViews.setTextViewText(R.id.right_amPm, clockTextFormatter.formatField(ClockTextFormatter.FIELD_RIGHT_AM_PM, true));
        // The millis come from getPrayerCalendar, called with allPassed and either 0:00 or the
        // shown entry's time, and scheduleWidgetUpdate receives the application instance as its
        // context.
        long timeInMillis = allPassed ? MuslimClockService.getPrayerCalendar(0, 0, allPassed).getTimeInMillis()
                : MuslimClockService.getPrayerCalendar(hour, minute, allPassed).getTimeInMillis();
        MuslimClockService.scheduleWidgetUpdate(DeskClockApplication.getInstance(), timeInMillis);
    }

    /**
     * forCallback selects token 10002 (loadAlarms into the callback) over 10001 (RemoteViews), and only a
     * pending 10001 is cancelled. A null refreshable keeps the earlier callback. The handler is
     * built once, with the resolver of the first context.
     */
    public final void startQuery(Context context, boolean forCallback, Refreshable refreshable) {
        // Stored before the handler is created, because the first handler is bound to this
        // context's content resolver.
        this.context = context;
        Logger2.debug("MuslimWidgetUtils", "startQuery");
        if (this.queryHandler != null) {
            this.queryHandler.cancelOperation(10001);
        } else {
            this.queryHandler =
                    new MuslimWidgetQueryHandler(this, this.context.getContentResolver());
        }
        if (refreshable != null) {
            this.callback = refreshable;
        }
        // Both tokens run the same query, for all alarms whose alarmtype column equals 1; only the
        // completion path differs.
        if (forCallback) {
            this.queryHandler.startQuery(10002, 0, Alarm.Columns.CONTENT_URI, null,
                    "alarmtype = ?", new String[]{String.valueOf(1)}, null);
        } else {
            this.queryHandler.startQuery(10001, 0, Alarm.Columns.CONTENT_URI, null,
                    "alarmtype = ?", new String[]{String.valueOf(1)}, null);
        }
    }

    /**
     * Replaces the RemoteViews of every MuslimAppWidgetProvider instance with the same views.
     * Nothing happens when AppWidgetManager.getInstance returns null.
     */
    public final void pushWidgetUpdate(RemoteViews remoteViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
        if (appWidgetManager != null) {
            appWidgetManager.updateAppWidget(
                    new ComponentName(this.context, MuslimAppWidgetProvider.class), remoteViews);
        }
    }
}

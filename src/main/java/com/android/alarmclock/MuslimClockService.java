package com.android.alarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;
import widget.WidgetManager;

/**
 * Foreground service that keeps the prayer widgets current. Each start (actions
 * com.hihonor.deskclock.muslim_widget_update and ..._update_layout) queries the prayer alarms;
 * MuslimWidgetQueryHandler2 then draws the next prayer into the old widget's RemoteViews, hands
 * the list to WidgetManager for the other widgets and schedules the next refresh at the time of
 * the prayer shown. A change of the 12/24-hour setting redraws from the list already loaded.
 */
public class MuslimClockService extends Service {
    private static final String TAG = "MuslimClockService";

    private static final int NOTIFICATION_ID = Integer.MAX_VALUE - 3;

    private static final int QUERY_TOKEN = 10001;

    private final ArrayList<PrayerTime> prayerTimes = new ArrayList<>();

    private MuslimWidgetQueryHandler2 queryHandler;

    private ContentObserver timeFormatObserver;

    private boolean empty = true;

    private boolean last24HourFormat;

    /**
     * True while a query runs; its result redraws everything, so a format change is not drawn
     * separately meanwhile.
     */
    private boolean updateSuspended = false;

    // Static accessors used by MuslimWidgetQueryHandler2 and TimeFormatObserver.
    static ArrayList<PrayerTime> getPrayerTimes(MuslimClockService service) {
        return service.prayerTimes;
    }

    static void setEmpty(MuslimClockService service, boolean empty) {
        service.empty = empty;
    }

    static MuslimClockService getService(MuslimClockService service) {
        return service;
    }

    static Context getAppContext(MuslimClockService service) {
        return service.getApplicationContext();
    }

    static boolean isLast24HourFormat(MuslimClockService service) {
        return service.last24HourFormat;
    }

    static boolean isUpdateSuspended(MuslimClockService service) {
        return service.updateSuspended;
    }

    /**
     * Redraws every prayer widget from the list already loaded, e.g. after the 12/24-hour setting
     * changed.
     */
    static void refreshClocks(MuslimClockService service) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.muslim_appwidget);
        if (service.empty) {
            setEmptyState(views, true);
        } else {
            updateTimeViews(service, views);
        }
        service.updateAppWidget(views);
        WidgetManager.getInstance().updateRemoteViews(service);
    }

    /**
     * Draws the next prayer of the loaded list into the old widget's views and schedules the next
     * refresh: at that prayer's time, or at midnight when every prayer of today has passed.
     */
    static void updateTimeViews(MuslimClockService service, RemoteViews views) {
        service.last24HourFormat = DateFormat.is24HourFormat(service);
        PrayerTime prayerTime = MuslimUtils.getNextPrayer(service.prayerTimes);
        if (prayerTime == null) {
            setEmptyState(views, true);
            return;
        }
        setEmptyState(views, false);
        views.setTextViewText(R.id.type, MuslimUtils.getPrayerDisplayName(service, prayerTime.name));
        views.setViewVisibility(R.id.next_time, prayerTime.tomorrow ? View.GONE : View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(computePrayerTimeMillis(prayerTime.hour, prayerTime.minute));
        ClockTextFormatter formatter = new ClockTextFormatter(service, calendar);
        views.setTextViewText(R.id.hour_time, formatter.formatField(ClockTextFormatter.FIELD_HOUR, true));
        views.setTextViewText(R.id.minute_time, formatter.formatField(ClockTextFormatter.FIELD_MINUTE, true));
        String separator = formatter.formatField(ClockTextFormatter.FIELD_SEPARATOR, true);
        // A ":" separator uses the dot image; any other separator is shown as text.
        if (":".equals(separator)) {
            views.setViewVisibility(R.id.separator, View.VISIBLE);
            views.setViewVisibility(R.id.separator_tv, View.GONE);
        } else {
            views.setTextViewText(R.id.separator_tv, separator);
            views.setViewVisibility(R.id.separator_tv, View.VISIBLE);
            views.setViewVisibility(R.id.separator, View.GONE);
        }
        views.setTextViewText(R.id.left_amPm, formatter.formatField(ClockTextFormatter.FIELD_LEFT_AM_PM, true));
        views.setTextViewText(R.id.right_amPm, formatter.formatField(ClockTextFormatter.FIELD_RIGHT_AM_PM, true));
        long nextUpdate = prayerTime.tomorrow
                ? getPrayerCalendar(0, 0, true).getTimeInMillis()
                : getPrayerCalendar(prayerTime.hour, prayerTime.minute, false).getTimeInMillis();
        scheduleWidgetUpdate(service, nextUpdate);
    }

    /**
     * Today at hour:minute (seconds and milliseconds 0), in milliseconds.
     */
    public static long computePrayerTimeMillis(int hour, int minute) {
        return getPrayerCalendar(hour, minute, false).getTimeInMillis();
    }

    /**
     * Today, or tomorrow when tomorrow is true, at hour:minute:00.000.
     */
    public static Calendar getPrayerCalendar(int hour, int minute, boolean tomorrow) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (tomorrow) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * Arms one widget refresh (this service, update-layout action) at the given time. The pending
     * intent is the one MuslimAppWidgetProvider.onDisabled cancels, so a new schedule replaces the
     * old one.
     */
    public static void scheduleWidgetUpdate(Context context, long triggerAtMillis) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, MuslimClockService.class);
        intent.setAction("com.hihonor.deskclock.muslim_widget_update_layout");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        try {
            alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, pendingIntent);
        } catch (SecurityException e) {
            // Without the exact-alarm permission the refresh may come a little late.
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
        }
        Logger2.d(TAG, "scheduleWidgetUpdate at " + triggerAtMillis);
    }

    /**
     * Shows the old widget's "not enabled" text instead of the prayer time, or the reverse.
     */
    static void setEmptyState(RemoteViews views, boolean empty) {
        views.setViewVisibility(R.id.muslim_widget_empty, empty ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.muslim_widget_content, empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Pushes the views to every instance of the old prayer widget and ends the pending query.
     */
    public final void updateAppWidget(RemoteViews views) {
        updateSuspended = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        if (appWidgetManager == null) {
            return;
        }
        appWidgetManager.updateAppWidget(new ComponentName(this, MuslimAppWidgetProvider.class), views);
    }

    private void startQuery() {
        updateSuspended = true;
        queryHandler.cancelOperation(QUERY_TOKEN);
        queryHandler.startQuery(QUERY_TOKEN, null, Alarm.Columns.CONTENT_URI, null, "alarmtype = ?",
                new String[] {String.valueOf(1)}, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService, so the notification goes up at once.
        Notification notification =
                MuslimUtils.createNotificationBuilder(this, "muslim_clock_service_channel").build();
        startForeground(NOTIFICATION_ID, notification);
        queryHandler = new MuslimWidgetQueryHandler2(this, getContentResolver());
        last24HourFormat = DateFormat.is24HourFormat(this);
        timeFormatObserver = new TimeFormatObserver(this, new Handler(Looper.getMainLooper()), 1);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24),
                false, timeFormatObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Logger2.d(TAG, "onStartCommand " + action);
        startQuery();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryHandler != null) {
            queryHandler.cancelOperation(QUERY_TOKEN);
        }
        if (timeFormatObserver != null) {
            getContentResolver().unregisterContentObserver(timeFormatObserver);
        }
        stopForeground(true);
    }
}

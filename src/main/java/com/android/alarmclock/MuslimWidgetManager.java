package com.android.alarmclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.widget.RemoteViews;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the prayer times from the alarm provider and renders the next one either into the widget's
 * RemoteViews or into the callback's view.
 */
public final class MuslimWidgetManager {
    private Context context;
    private MuslimWidgetQueryHandler queryHandler;
    private Refreshable callback = null;
    private ArrayList times = new ArrayList(3);

    public MuslimWidgetManager() {
    }

    static ArrayList getTimes(MuslimWidgetManager muslimWidgetUtils) {
        return muslimWidgetUtils.times;
    }

    static Context getContext2(MuslimWidgetManager muslimWidgetUtils) {
        return muslimWidgetUtils.context;
    }

    /**
     * Same filtering as the 10001 path, but it updates the callback view instead of RemoteViews;
     * no cursor or no rows shows the loading state. callback must already be a
     * MuslimWidgetVisibilityListener.
     */
    static void loadAlarms(MuslimWidgetManager muslimWidgetUtils, Cursor cursor) {
        ArrayList arrayList = muslimWidgetUtils.times;
        arrayList.clear();
        if (cursor == null || cursor.isClosed()) {
            ((MuslimWidgetVisibilityListener) muslimWidgetUtils.callback).setLoading(true);
        } else {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Alarm alarm = new Alarm(cursor);
                        if (!"sunrise".equals(alarm.getLabel()) && !"sunset".equals(alarm.getLabel())) {
                            PrayerTime prayerTime =
                                    new PrayerTime(alarm.getLabel(), alarm.getHour(),
                                            alarm.getMinutes());
                            arrayList.add(prayerTime);
                        }
                    }
                    muslimWidgetUtils.updateTimeInfo();
                    Logger2.debug("MuslimWidgetUtils", "time : " + arrayList.toString());
                } else {
                    ((MuslimWidgetVisibilityListener) muslimWidgetUtils.callback).setLoading(true);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Picks the next prayer from times, which must be in ascending time order for the backward
     * scan to work.
     */
    public final void updateTimeInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = this.times;
        int size = arrayList.size();
        int i = size - 1;
        int i2 = -1;
        int i3 = i;
        // Scan from the end for the last entry whose time has passed; the one after it is shown.
        // With 05:00, 12:00, 18:00 at 13:00 the scan stops at 12:00 and picks 18:00.
        while (true) {
            if (i3 >= 0) {
                if (currentTimeMillis
                        >= MuslimClockService.computePrayerTimeMillis(((PrayerTime) arrayList.get(i3)).hour,
                        ((PrayerTime) arrayList.get(i3)).minute)) {
                    i2 = i3 + 1;
                    break;
                }
                i3--;
            } else {
                break;
            }
        }
        Logger2.d("MuslimWidgetUtils", "index : " + i2);
        // If nothing has passed yet, the first entry is picked; if everything has passed, the last
        // one is kept.
        if (i2 == -1) {
            i = 0;
        } else if (i2 != size) {
            Logger2.debug("MuslimWidgetUtils", "index : " + i2 + " len : " + size);
            i = i2;
        }
        PrayerTime prayerTime = (PrayerTime) arrayList.get(i);
        ((MuslimWidgetVisibilityListener) this.callback).setLoading(false);
        Refreshable refreshable = this.callback;
        MuslimWidgetVisibilityListener muslimWidgetVisibilityListener =
                (MuslimWidgetVisibilityListener) refreshable;
        int nextHour = prayerTime.hour;
        int nextMinute = prayerTime.minute;
        muslimWidgetVisibilityListener.getClass();
        long computePrayerTimeMillis = MuslimClockService.computePrayerTimeMillis(nextHour, nextMinute);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(computePrayerTimeMillis);
        MuslimWidgetTimeInfo widget = muslimWidgetVisibilityListener.widget;
        ClockTextFormatter clockTextFormatter=new ClockTextFormatter(widget.getContext(), instance);
        MuslimWidgetTimeInfo.getHourView(widget).setText(clockTextFormatter.formatField(4, true));
        MuslimWidgetTimeInfo.getMinuteView(widget).setText(clockTextFormatter.formatField(5, true));
        MuslimWidgetTimeInfo.getLeftAmPmView(widget).setText(clockTextFormatter.formatField(2, true));
        MuslimWidgetTimeInfo.getRightAmPmView(widget).setText(clockTextFormatter.formatField(3, true));
    }

    /**
     * Same selection as updateTimeInfo, plus scheduling of the next widget refresh.
     */
    public final void updateRemoteViews(RemoteViews remoteViews) {
        boolean z;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = this.times;
        int size = arrayList.size();
        int i = size - 1;
        int i2 = -1;
        int i3 = i;
        while (true) {
            if (i3 >= 0) {
                if (currentTimeMillis
                        >= MuslimClockService.computePrayerTimeMillis(((PrayerTime) arrayList.get(i3)).hour,
                        ((PrayerTime) arrayList.get(i3)).minute)) {
                    i2 = i3 + 1;
                    break;
                }
                i3--;
            } else {
                break;
            }
        }
        Logger2.d("MuslimWidgetUtils", "index : " + i2);
        if (i2 == -1) {
            z = false;
            i = 0;
        } else if (i2 == size) {
            z = true;
        } else {
            Logger2.debug("MuslimWidgetUtils", "index : " + i2 + " len : " + size);
            z = false;
            i = i2;
        }
        PrayerTime prayerTime = (PrayerTime) arrayList.get(i);
        MuslimClockService.setEmptyState(remoteViews, false);
        remoteViews.setTextViewText(R.id.type,
                MuslimUtils.getPrayerDisplayName(null, prayerTime.name));
        remoteViews.setViewVisibility(R.id.next_time, z ? 8 : 0);
        int hour = prayerTime.hour;
        int minute = prayerTime.minute;
        long computePrayerTimeMillis = MuslimClockService.computePrayerTimeMillis(hour, minute);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(computePrayerTimeMillis);
        ClockTextFormatter clockTextFormatter=new ClockTextFormatter(this.context, instance);
        remoteViews.setTextViewText(R.id.hour_time, clockTextFormatter.formatField(4, true));
        remoteViews.setTextViewText(R.id.minute_time, clockTextFormatter.formatField(5, true));
        // A ":" separator uses the separator view; any other separator text goes into
        // separator_tv.
        if (":".equals(clockTextFormatter.formatField(6, true))) {
            remoteViews.setViewVisibility(R.id.separator, 0);
            remoteViews.setViewVisibility(R.id.separator_tv, 8);
        } else {
            remoteViews.setTextViewText(R.id.separator_tv, clockTextFormatter.formatField(6, true));
            remoteViews.setViewVisibility(R.id.separator_tv, 0);
            remoteViews.setViewVisibility(R.id.separator, 8);
        }
        remoteViews.setTextViewText(R.id.left_amPm, clockTextFormatter.formatField(2, true));
        remoteViews.setTextViewText(R.id.right_amPm, clockTextFormatter.formatField(3, true));
        // Otherwise the refresh is scheduled at the shown prayer's time.
        long timeInMillis = z ? MuslimClockService.getPrayerCalendar(0, 0, z).getTimeInMillis()
                : MuslimClockService.getPrayerCalendar(hour, minute, z).getTimeInMillis();
        MuslimClockService.scheduleWidgetUpdate(DeskClockApplication.getInstance(), timeInMillis);
    }

    /**
     * z selects token 10002 (loadAlarms into the callback) over 10001 (RemoteViews), and only a
     * pending 10001 is cancelled. A null refreshable keeps the earlier callback. The handler is
     * built once, with the resolver of the first context.
     */
    public final void startQuery(Context context, boolean z, Refreshable refreshable) {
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
        if (z) {
            this.queryHandler.startQuery(10002, 0, Alarm.Columns.CONTENT_URI, null,
                    "alarmtype = ?", new String[]{String.valueOf(1)}, null);
        } else {
            this.queryHandler.startQuery(10001, 0, Alarm.Columns.CONTENT_URI, null,
                    "alarmtype = ?", new String[]{String.valueOf(1)}, null);
        }
    }

    /**
     * Replaces the views of every MuslimAppWidgetProvider instance; nothing happens if
     * AppWidgetManager is null.
     */
    public final void pushWidgetUpdate(RemoteViews remoteViews) {
        AppWidgetManager instance = AppWidgetManager.getInstance(this.context);
        if (instance != null) {
            instance.updateAppWidget(
                    new ComponentName(this.context, MuslimAppWidgetProvider.class), remoteViews);
        }
    }
}

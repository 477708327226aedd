package com.android.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.android.deskclock.alarmclock.MuslimUtils;

import app.util3.AlarmReporter;
import app.util3.Logger2;
import widget.WidgetManager;

/**
 * Provider of the newer prayer widget ("lite" style; MuslimAppWidgetProviderFull is the "full"
 * style). An update starts MuslimClockService, which loads the prayer alarms and redraws the
 * widgets, and asks the launcher to refresh widget views it shows in its own process. While a
 * widget exists, changes of the Hijri calendar setting refresh them too.
 */
public class MuslimAppWidgetProviderLite extends AppWidgetProvider {
    private static final String ACTION_GUIDE_SHOW = "com.hihonor.deskclock.muslim.widget_guide_show";

    /**
     * One observer for the lite and full widgets together, kept until the last prayer widget is
     * removed (each broadcast gets a new provider object).
     */
    private static ContentObserver calendarObserver;

    private Context context;

    /**
     * Null until this provider object has received a broadcast.
     */
    static Context getContext(MuslimAppWidgetProviderLite provider) {
        return provider.context;
    }

    protected String getLogTag() {
        return "MuslimAppWidgetProviderLite";
    }

    protected String getStyleName() {
        return "lite";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        super.onReceive(context, intent);
        // Sent back by the launcher when the pin guide placed a widget.
        if (intent != null && ACTION_GUIDE_SHOW.equals(intent.getAction())) {
            Logger2.info(getLogTag(), "widget added from guide");
            refreshWidgets(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Logger2.d(getLogTag(), "onEnabled");
        // Records the style when the first widget of this style is added.
        AlarmReporter.reportJson(context, 1050008, "{\"%s\":\"%s\"}", "muslim_widget_style", getStyleName());
        registerCalendarObserver(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (context == null) {
            return;
        }
        Logger2.d(getLogTag(), "onUpdate");
        registerCalendarObserver(context);
        refreshWidgets(context);
    }

    @Override
    public void onDisabled(Context context) {
        Logger2.d(getLogTag(), "onDisabled");
        // While any prayer widget remains, the service, its alarm and the observer stay.
        if (context == null || MuslimUtils.hasAnyMuslimWidget(context, true)) {
            return;
        }
        synchronized (MuslimAppWidgetProviderLite.class) {
            if (calendarObserver != null) {
                WidgetManager.getInstance().unregisterCalendarObserver(context, calendarObserver);
                calendarObserver = null;
            }
        }
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Intent intent = new Intent(context, MuslimClockService.class);
        intent.setAction("com.hihonor.deskclock.muslim_widget_update_layout");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        context.stopService(new Intent(context, MuslimClockService.class));
    }

    private void registerCalendarObserver(Context context) {
        this.context = context;
        synchronized (MuslimAppWidgetProviderLite.class) {
            if (calendarObserver == null) {
                calendarObserver = new MuslimSettingsObserver(this, new Handler(Looper.getMainLooper()));
                WidgetManager.getInstance().registerCalendarObserver(context, calendarObserver);
            }
        }
    }

    private void refreshWidgets(Context context) {
        Intent intent = new Intent(context, MuslimClockService.class);
        intent.setAction("com.hihonor.deskclock.muslim_widget_update");
        MuslimUtils.startForegroundServiceSafely(context, intent);
        WidgetManager.getInstance().sendRefresh(context);
    }
}

/*
 * Builds the lock-screen alarm widget. It shows the next alarm's clock time, a count of days, or a
 * not-set message. onUpdate redraws each requested widget id through updateAlarmWidget. onReceive
 * redraws every instance of this provider whenever the system reports a next-alarm change. Each
 * widget's tap target opens AlarmsMainActivity with a "lock_screen" origin extra and tab index 0.
 */
package com.android.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import app.util3.Logger2;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnlockscreenwidget.HnEntryView;

import java.util.Calendar;

public class LockScreenAlarmWidgetProvider extends AppWidgetProvider {
    /**
     * Builds one widget's RemoteViews from the current next-alarm time and pushes them to the
     * given id. It is static so callers outside the broadcast path can refresh a single widget.
     */
    public static void updateAlarmWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger2.d("LockScreenAlarmWidgetProvider", " updateAppWidget appWidgetId " + appWidgetId);
        // A null context or manager makes the call a silent no-op, and no views are pushed.
        if (context == null || appWidgetManager == null) {
            return;
        }
        String displayContent;
        long alarmTimeInMillis = Alarms.getNowAlarmTime(DeskClockApplication.getInstance());
        // A time of zero or less counts as no alarm and falls to the not-set message.
        if (alarmTimeInMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarmTimeInMillis);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            long timeUntilMidnight = alarmTimeInMillis - System.currentTimeMillis();
            long oneDayInMillis = 24 * 60 * 60 * 1000L;
            // Within a day show the clock time, otherwise the number of days left
            if (timeUntilMidnight <= oneDayInMillis) {
                displayContent = String.format("%02d:%02d", hour, minute);
            } else {
                // The division is done in floating point and then floored, so 108,000,000 ms gives
                // floor(1.25) = 1 and 47 hours gives 1 as well.
                int days = (int) Math.floor(timeUntilMidnight / (24.0 * 60 * 60 * 1000L));
                Resources resources = context.getResources();
                // The count is used both to pick the plural form and as the format argument.
                displayContent = resources.getQuantityString(R.plurals.days_later, days, days);
            }
            Logger2.d("LockScreenAlarmWidgetProvider", "updateAppWidget appWidgetId:" + appWidgetId + " displayContent:" + displayContent);
        } else {
            displayContent = context.getString(R.string.not_set_wake_alarm);
            Logger2.d("LockScreenAlarmWidgetProvider", "updateAppWidget appWidgetId:" + appWidgetId + " no alarm");
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.lock_screen_alarm_widget);
        // The spoken description joins the app label, a default label and the same text the widget
        // shows.
        remoteViews.setContentDescription(R.id.icon_only_view, context.getString(R.string.app_label) + context.getString(R.string.default_label) + displayContent);
        HnEntryView.setIconDrawable(remoteViews, R.id.icon_only_view, R.drawable.icsvg_public_clock_filled);
        HnEntryView.setTitle(remoteViews, R.id.icon_only_view, displayContent);
        Intent intent = new Intent(context, AlarmsMainActivity.class);
        intent.putExtra("start_from", "lock_screen");
        intent.putExtra("deskclock.select.tab", 0);
        intent.setFlags(268435456);
        // The widget id is used as the request code, so each widget gets its own PendingIntent
        // rather than sharing one.
        remoteViews.setOnClickPendingIntent(R.id.icon_only_view, PendingIntent.getActivity(context, appWidgetId, intent, 201326592));
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateAlarmWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Alarms.setNextAlert arms the next alarm with AlarmManager.setAlarmClock, so the system
     * announces every alarm that is set, changed or cancelled; each widget is then redrawn.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Refreshes every instance of this provider, not just the ids the broadcast named.
            onUpdate(context, appWidgetManager,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
        }
    }
}

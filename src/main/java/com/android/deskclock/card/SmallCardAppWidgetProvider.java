/*
 * Draws each small clock card as RemoteViews and drops its stored row when the card is removed.
 * onUpdate hands every id to updateWidget. updateWidget reads the card's stored config, works out
 * a zone and a city name from it, and sends the zone to the clock and time views. onDeleted clears
 * the config rows through WidgetConfigStore under the small-widget URI.
 */
package com.android.deskclock.card;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.alarmclock.WidgetConfig;
import com.android.alarmclock.WidgetConfigStore;
import com.hihonor.deskclock.R;

import java.util.TimeZone;

import app.util3.Logger2;
import app.worldclock.WidgetColumns;

/**
 * The small card: one city as an analog clock (SmallAnalogClock), its name and its digital time
 * (DigitalClockWidgetViewLeft). The city comes from the card's smallwidgetcard row, which
 * SmallCardEditActivity edits; a card without one shows the device zone. The root view
 * (SingleClockView) opens the world clock tab on a click.
 */
public class SmallCardAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "SmallCardAppWidgetProvider";

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // With no context or manager nothing is built, and the card keeps what it last showed.
        if (context == null || appWidgetManager == null) {
            return;
        }
        WidgetConfig config = WidgetConfigStore.loadSmallConfig(widgetId, context);
        // Both a missing config and an empty first zone end in the default below. For example, a
        // null config gives null here, TextUtils.isEmpty is true, and the zone becomes
        // TimeZone.getDefault().getID().
        String timeZone = config == null ? null : config.getFirstTimezone();
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZone.getDefault().getID();
        }
        // With no config a null index is passed on, so the name then depends only on getCityName's
        // handling of null.
        String cityName = MediumCardAppWidgetProvider.getCityName(context,
                config == null ? null : config.getFirstIndex());
        Logger2.d(TAG, "updateWidget widgetId = " + widgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smallcard_appwidget);
        Bundle clockBundle = new Bundle();
        // setBundle makes the view's callRemoteableMethod receive this bundle when the views are
        // applied. The clock gets the zone and the widget id, while the time view below gets only
        // the zone.
        clockBundle.putString("setTimeZone", timeZone);
        clockBundle.putInt("setWidgetId", widgetId);
        remoteViews.setBundle(R.id.small_card_clock, "callRemoteableMethod", clockBundle);
        Bundle timeBundle = new Bundle();
        timeBundle.putString("setTimeZone", timeZone);
        remoteViews.setBundle(R.id.small_card_time, "callRemoteableMethod", timeBundle);
        remoteViews.setTextViewText(R.id.small_card_city_name, cityName);
        // updateAppWidget replaces the card's whole view set, so each call has to set the zone, id
        // and name again.
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every id is loaded and drawn on its own; one card without a config still falls back to
        // the default zone.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // A row is removed for every deleted id, whether or not that card ever stored one.
            WidgetConfigStore.deleteConfig(context, WidgetColumns.SMALL_WIDGET_URI, appWidgetId);
        }
    }
}

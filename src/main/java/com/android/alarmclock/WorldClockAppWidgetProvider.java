/*
 * Builds the RemoteViews for a two-city world clock widget and pushes them through
 * AppWidgetManager. For each widget id, the stored WorldClockConfig, or a default one, supplies
 * two time zones and two city keys. bindCityClock sends the zone and widget id to a clock view
 * through reflective bundle calls and fills the city label. onUpdate refreshes every id it
 * receives, and onDeleted removes the stored config and, when both names are present, the saved
 * city names.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.hihonor.deskclock.R;

import java.util.TimeZone;

import app.util3.Logger2;
import app.worldclock.CityNameHelper;

public class WorldClockAppWidgetProvider extends AppWidgetProvider {

    /**
     * resId packs the clock view id, the city label id and the widget id, in that order; a zone of
     * "default" is replaced by the device's zone ID before it is sent.
     */
    private static void bindCityClock(Context context, String timeZone, RemoteViews remoteViews, String cityIndex, int[] resId) {
        int clockId = resId[0];
        Bundle zoneBundle = new Bundle();
        zoneBundle.putString("setTimeZone", "default".equals(timeZone) ? TimeZone.getDefault().getID() : timeZone);
        remoteViews.setBundle(clockId,"callRemoteableMethod",zoneBundle);
        Bundle widgetIdBundle = new Bundle();
        int widgetId = resId[2];
        widgetIdBundle.putInt("setWidgetId",widgetId);
        remoteViews.setBundle(clockId,"callRemoteableMethod", widgetIdBundle);
        int cityNamesId = resId[1];
        // A null or empty city key falls back to the display name of the device's default zone.
        if (TextUtils.isEmpty(cityIndex)) {
            remoteViews.setTextViewText(cityNamesId, TimeZone.getDefault().getDisplayName());
        } else {
            String cityName = cityIndex == null ? "" : CityNameHelper.getCityName(context, cityIndex);
            remoteViews.setTextViewText(cityNamesId, cityName );
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int widgetId) {
        String firstTimeZone;
        String secondTimeZone;
        if (context == null || appWidgetManager == null) {
            return;
        }
        WorldClockConfig clockConfig = WidgetConfigStore.getConfig(widgetId, context);
        if (clockConfig == null) {
            // A fresh config is used when none is stored, so its empty zones fall back to
            // "default" below.
            clockConfig = new WorldClockConfig();
        }
        firstTimeZone = clockConfig.getFirstTimeZone();
        secondTimeZone = clockConfig.getSecondTimeZone();
        if (TextUtils.isEmpty(firstTimeZone)) {
            firstTimeZone = "default";
        }
        if (TextUtils.isEmpty(secondTimeZone)) {
            secondTimeZone = "default";
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.worldclock_appwidget);
        bindCityClock(context, firstTimeZone, remoteViews, clockConfig.getFirstCityName(), new int[]{R.id.firstWorldClock, R.id.firstCityNames, widgetId});
        Bundle firstZoneBundle = new Bundle();
        // This view receives the zone string as it stands, including "default"; bindCityClock
        // resolves that value only for its own clock view.
        firstZoneBundle.putString("setTimeZone", firstTimeZone);
        remoteViews.setBundle(R.id.world_digital_clock, "callRemoteableMethod", firstZoneBundle);

        bindCityClock(context, secondTimeZone, remoteViews, clockConfig.getSecondCityName(), new int[]{R.id.secondWorldClock, R.id.secondCityNames, widgetId});
        Bundle secondZoneBundle = new Bundle();
        secondZoneBundle.putString("setTimeZone", secondTimeZone);
        remoteViews.setBundle(R.id.world_digital_clockright, "callRemoteableMethod", secondZoneBundle);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        Logger2.debug("WorldClockAppWidgetProvider", "onDeleted");
        // Only the first id in the array is cleaned up; an empty array logs an error and returns
        // without calling super.
        if (appWidgetIds.length != 0) {
            int widgetId = appWidgetIds[0];
            // City names are read before deleteConfig runs for the same id; the array needs at
            // least two entries, and removeCityNames runs only when both are non-empty.
            String[] cityNames = WidgetConfigStore.getCityNames(widgetId, context);
            WidgetConfigStore.deleteConfig(appWidgetIds[0], context);
            String firstCityName = cityNames[0];
            String secondCityName = cityNames[1];
            if (!TextUtils.isEmpty(firstCityName) && !TextUtils.isEmpty(secondCityName)) {
                CityNameHelper.removeCityNames(context, cityNames);
            }
            super.onDeleted(context, appWidgetIds);
            return;
        }
        Logger2.error("onDeleted", "appWidgetIds is empty ");
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger2.debug("WorldClockAppWidgetProvider", "onupdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id is updated on its own; a null context or manager makes updateWidget return at
        // once.
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }
}

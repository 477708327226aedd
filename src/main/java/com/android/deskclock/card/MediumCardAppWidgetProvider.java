package com.android.deskclock.card;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.alarmclock.WidgetCityConfig;
import com.android.alarmclock.WidgetConfigStore;
import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.deskclock.R;

import java.util.TimeZone;

import app.util3.Logger2;
import app.worldclock.CityNameHelper;
import app.worldclock.WidgetColumns;

/**
 * The medium card: four cities, each an analog clock (MediumCardClockView) beside its name, day
 * and time (DigitalClockCardWidgetViewFirst, Third for the third slot). The cities come from the
 * card's mediumwidgetcard row, which MediumCardEditActivity edits; a card without one gets
 * Beijing, London, Paris and New York. A click opens the world clock tab.
 */
public class MediumCardAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "MediumCardAppWidgetProvider";

    /**
     * Rebuilds the card from its stored cities; a card without stored cities gets the four
     * default ones, which are stored for it.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        if (context == null || appWidgetManager == null) {
            return;
        }
        WidgetCityConfig config = WidgetConfigStore.loadConfig(widgetId, context);
        if (config == null) {
            config = new WidgetCityConfig(widgetId,
                    "Asia/Shanghai", "Europe/London", "Europe/Paris", "America/New_York",
                    "Asia/Shanghai_Beijing_China", "Europe/London_London_United Kingdom",
                    "Europe/Paris_Paris_France", "America/New_York_New York_United States");
            WidgetConfigStore.saveConfig(context, config);
        }
        Logger2.d(TAG, "updateWidget widgetId = " + widgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mediumcard_appwidget);
        bindCity(context, remoteViews, R.id.medium_clock_first, R.id.medium_card_first,
                config.getFirstTimeZone(), config.getFirstCityIndex(), widgetId);
        bindCity(context, remoteViews, R.id.medium_clock_second, R.id.medium_card_second,
                config.getSecondTimeZone(), config.getSecondCityIndex(), widgetId);
        bindCity(context, remoteViews, R.id.medium_clock_third, R.id.medium_card_third,
                config.getThirdTimeZone(), config.getThirdCityIndex(), widgetId);
        bindCity(context, remoteViews, R.id.medium_clock_fourth, R.id.medium_card_fourth,
                config.getFourthTimeZone(), config.getFourthCityIndex(), widgetId);
        Intent intent = new Intent(context, AlarmsMainActivity.class);
        intent.putExtra("isClockWidget", true);
        intent.putExtra("deskclock.select.tab", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget id as request code keeps each card's PendingIntent apart.
        remoteViews.setOnClickPendingIntent(R.id.medium_card, PendingIntent.getActivity(context, widgetId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    private static void bindCity(Context context, RemoteViews remoteViews, int clockId, int cardId,
            String timeZone, String cityIndex, int widgetId) {
        String zone = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault().getID() : timeZone;
        Bundle clockBundle = new Bundle();
        clockBundle.putString("setTimeZone", zone);
        clockBundle.putInt("setWidgetId", widgetId);
        remoteViews.setBundle(clockId, "callRemoteableMethod", clockBundle);
        Bundle cardBundle = new Bundle();
        cardBundle.putString("setTimeZone", zone);
        cardBundle.putString("setCityName", getCityName(context, cityIndex));
        remoteViews.setBundle(cardId, "callRemoteableMethod", cardBundle);
    }

    /**
     * The name of the city with this index; with no index, the name of the device zone.
     */
    public static String getCityName(Context context, String cityIndex) {
        if (TextUtils.isEmpty(cityIndex)) {
            return TimeZone.getDefault().getDisplayName();
        }
        return CityNameHelper.getCityName(context, cityIndex);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            WidgetConfigStore.deleteConfig(context, WidgetColumns.MEDIUM_WIDGET_URI, appWidgetId);
        }
    }
}

/*
 * Drives the lock-screen world clock widget, which shows a city name and that city's current HH:mm
 * time. A self-rescheduling exact alarm fires a private tick broadcast at each minute boundary,
 * and onReceive redraws all instances on each tick. The per-widget city and zone come from shared
 * preferences, keyed by a configure id held in the widget options. They are cached in static maps,
 * and a widget with no config falls back to a locale default city. onUpdate starts the tick chain,
 * and onDisabled stops it and clears the caches.
 */
package com.android.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.util3.DeskUtils;
import app.util3.Logger2;

import com.android.deskclock.DeskClockSecurityActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnlockscreenwidget.HnPlainTextLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenWorldClockWidgetProvider extends AppWidgetProvider {
    /**
     * Zone id cached per widget id. It is filled by the RESET and default paths and by tick-time
     * config reloads, and read on every tick. Being static, it is empty again after a process
     * restart.
     */
    private static HashMap<Integer, String> timeZoneByWidgetId = new HashMap<>();

    /**
     * City name cached per widget id, used when a tick passes no city.
     */
    private static HashMap<Integer, String> cityByWidgetId = new HashMap<>();

    /**
     * Configure ids of widgets that loaded a valid stored config in onUpdate.
     */
    private static ConcurrentHashMap.KeySetView<Integer, Boolean> configuredWidgetIds = ConcurrentHashMap.newKeySet();

    /**
     * Schedules one wakeup at the next whole minute. The same action, class and request code 0 are
     * used each time, so a new schedule replaces the pending one. onDisabled rebuilds this exact
     * intent to cancel it.
     */
    private void scheduleNextTick(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.dorbebex.widget.TIME_TICK").setClass(context, getClass());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Fire again at the start of the next minute
        Calendar calendar = Calendar.getInstance();
        // Example: at 10:41:37.250, adding a minute gives 10:42:37.250, and zeroing seconds and
        // milliseconds yields 10:42:00.000.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Formats the current time as 24-hour HH:mm in the given zone, with digits in the default
     * locale. Any exception yields the placeholder "--:--".
     */
    private static String formatTimeForZone(String timeZone) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            return sdf.format(new Date());
        } catch (Exception e) {
            Logger2.e("LockScreenWorldClockWidgetProvider", "generateTimeByZone error: " + e.getMessage());
            return "--:--";
        }
    }

    /**
     * Renders one widget according to the from argument. RESET validates and caches the given city
     * and zone. TIMER_UPDATE redraws from the caches or the stored config. Any other value, such
     * as DEFAULT, shows Beijing in a Chinese locale and London otherwise, and caches that choice.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String from, String cityName, String timeZone) {
        Logger2.d("LockScreenWorldClockWidgetProvider", " updateAppWidget appWidgetId " + appWidgetId + "from:" + from + ",cityName:" + cityName + ",timeZone" + timeZone);
        if (context == null || appWidgetManager == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.lock_screen_worldclock_widget);
        HnPlainTextLayout.setIcon1(remoteViews, R.id.icon_big_text, R.drawable.ic_alarm_appwidget);
        String displayContent;
        if (TextUtils.equals(from, "RESET")) {
            boolean isValidTimeZone = true;
            try {
                // TimeZone.getTimeZone returns GMT for an id it does not recognize. So an input
                // other than "GMT" that comes back as GMT is treated as invalid, and "GMT" itself
                // is kept.
                if (!"GMT".equals(timeZone) && "GMT".equals(TimeZone.getTimeZone(timeZone).getID())) {
                    isValidTimeZone = false;
                }
            } catch (Exception e) {
                isValidTimeZone = false;
            }
            if (!isValidTimeZone) {
                timeZone = DeskUtils.isChineseLocale() ? "Asia/Shanghai" : "Europe/London";
            }
            // The validated zone is cached, not the raw input, so later ticks use the fallback
            // zone when one was chosen.
            timeZoneByWidgetId.put(appWidgetId, timeZone);
            cityByWidgetId.put(appWidgetId, cityName);
            displayContent = formatTimeForZone(timeZone);
            HnPlainTextLayout.setTitle1(remoteViews, R.id.icon_big_text, cityName);
            HnPlainTextLayout.setContent1(remoteViews, R.id.icon_big_text, displayContent);
        } else if (TextUtils.equals(from, "TIMER_UPDATE")) {
            // A null city, as sent by ticks, means the cached city is used. If neither is present,
            // the title is left unset.
            if (cityName == null) {
                cityName = cityByWidgetId.get(appWidgetId);
            }
            if (cityName != null) {
                HnPlainTextLayout.setTitle1(remoteViews, R.id.icon_big_text, cityName);
            }
            // This branch reads the zone from the cache and not from the timeZone argument.
            String cachedTimeZone = timeZoneByWidgetId.get(appWidgetId);
            if (cachedTimeZone != null) {
                displayContent = formatTimeForZone(cachedTimeZone);
                HnPlainTextLayout.setContent1(remoteViews, R.id.icon_big_text, displayContent);
            } else {
                // With no cached zone, the stored config is the source. Here names[0] is the city
                // and names[1] the zone, and neither is cached.
                IndexedNames names = loadWidgetConfig(context, "updateAppWidget", appWidgetId);
                if (names.position != 0 && names.names != null) {
                    if (cityName == null) {
                        cityName = names.names[0];
                        HnPlainTextLayout.setTitle1(remoteViews, R.id.icon_big_text, cityName);
                    }
                    displayContent = formatTimeForZone(names.names[1]);
                    HnPlainTextLayout.setContent1(remoteViews, R.id.icon_big_text, displayContent);
                } else {
                    Logger2.e("LockScreenWorldClockWidgetProvider", "updateAppWidget Invalid config for widget:" + appWidgetId);
                    // With no usable config, the time text is set to an empty string and the
                    // content slot is left unset.
                    displayContent = "";
                }
            }
        } else {
            if (DeskUtils.isChineseLocale()) {
                String city = context.getString(R.string.beijing);
                HnPlainTextLayout.setTitle1(remoteViews, R.id.icon_big_text, city);
                cityName = city;
                timeZone = "Asia/Shanghai";
            } else {
                String city = context.getString(R.string.london);
                HnPlainTextLayout.setTitle1(remoteViews, R.id.icon_big_text, city);
                cityName = city;
                timeZone = "Europe/London";
            }
            displayContent = formatTimeForZone(timeZone);
            timeZoneByWidgetId.put(appWidgetId, timeZone);
            cityByWidgetId.put(appWidgetId, cityName);
            HnPlainTextLayout.setContent1(remoteViews, R.id.icon_big_text, displayContent);
        }
        // A null cityName appears here as the text "null".
        remoteViews.setContentDescription(R.id.icon_big_text, context.getString(R.string.app_label) + context.getString(R.string.world_clock_title_new) + cityName + displayContent);
        Intent intent = new Intent(context, DeskClockSecurityActivity.class);
        // Tapping opens the secure-start activity on tab index 1. Each widget uses its own id as
        // the request code.
        intent.setAction("android.security.action.START_APP_SECURE");
        intent.putExtra("deskclock.select.tab", 1);
        intent.setFlags(268435456);
        remoteViews.setOnClickPendingIntent(R.id.icon_big_text, PendingIntent.getActivity(context, appWidgetId, intent, 201326592));
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Returns the widget's configure id from its options, together with [city, timezone] from the
     * preference stored under "lock_screen_widget_" plus that id. For example, id 7 reads key
     * "lock_screen_widget_7". A position of 0 means no config id was found. Null names mean the
     * preference was empty or not valid JSON.
     */
    private static IndexedNames loadWidgetConfig(Context context, String callerScope, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int configureWidgetId = options.getInt("CONFIGURE_WIDGET_ID", 0);
        Logger2.d("LockScreenWorldClockWidgetProvider", "getWidgetConfiguration by " + callerScope
                + ", configureWidgetId:" + configureWidgetId + ",appWidgetId:" + appWidgetId);
        if (configureWidgetId == 0) {
            return new IndexedNames(0, null);
        }
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(context, "widget");
        String configString = preferences.getString("lock_screen_widget_" + configureWidgetId, "");
        if (TextUtils.isEmpty(configString)) {
            return new IndexedNames(configureWidgetId, null);
        }
        try {
            JSONObject configJson = new JSONObject(configString);
            // A missing key yields an empty string, so a JSON object without a city or zone still
            // counts as a valid config.
            String city = configJson.optString("city", "");
            String timezone = configJson.optString("timezone", "");
            return new IndexedNames(configureWidgetId, new String[]{city, timezone});
        } catch (JSONException e) {
            return new IndexedNames(configureWidgetId, null);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            IndexedNames names = loadWidgetConfig(context, "onUpdate", appWidgetId);
            // A valid stored config goes through RESET, so its zone is validated and cached.
            // Otherwise the widget shows the locale default.
            if (names.position != 0 && names.names != null) {
                updateWidget(context, appWidgetManager, appWidgetId, "RESET", names.names[0], names.names[1]);
                configuredWidgetIds.add(Integer.valueOf(names.position));
            } else {
                updateWidget(context, appWidgetManager, appWidgetId, "DEFAULT", "", "");
            }
        }
        // One alarm serves all widgets, so it is scheduled once after the loop.
        scheduleNextTick(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.dorbebex.widget.TIME_TICK".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            for (int appWidgetId : appWidgetIds) {
                String timeZone = timeZoneByWidgetId.get(Integer.valueOf(appWidgetId));
                if (timeZone != null && !timeZone.isEmpty()) {
                    // Passes a null city so the cached city is used, keeping ticks from
                    // overwriting it.
                    updateWidget(context, appWidgetManager, appWidgetId, "TIMER_UPDATE", null, timeZone);
                } else {
                    // An empty cache, for example after a process restart, is refilled from the
                    // stored config. Widgets with no config show the locale default city.
                    IndexedNames names = loadWidgetConfig(context, "updateAllWidgets", appWidgetId);
                    if (names.position != 0 && names.names != null) {
                        timeZoneByWidgetId.put(appWidgetId, names.names[1]);
                        cityByWidgetId.put(appWidgetId, names.names[0]);
                        updateWidget(context, appWidgetManager, appWidgetId, "TIMER_UPDATE", names.names[0], names.names[1]);
                    } else {
                        Logger2.e("LockScreenWorldClockWidgetProvider", "updateAllWidgets Invalid config for widget:" + appWidgetId);
                        updateWidget(context, appWidgetManager, appWidgetId, "DEFAULT", "", "");
                    }
                }
            }
            // Each tick schedules the next one, and this keeps the minute chain alive until
            // onDisabled cancels it.
            scheduleNextTick(context);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.dorbebex.widget.TIME_TICK").setClass(context, getClass());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancels both the alarm and the PendingIntent itself so no further tick fires once the
        // last widget is removed.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        timeZoneByWidgetId.clear();
        configuredWidgetIds.clear();
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Only the zone entry is removed for a deleted widget.
            timeZoneByWidgetId.remove(appWidgetId);
            Logger2.d("LockScreenWorldClockWidgetProvider", "onDeleted Remaining keys after removing " + appWidgetId + ": " + new ArrayList<>(timeZoneByWidgetId.keySet()));
        }
    }
}

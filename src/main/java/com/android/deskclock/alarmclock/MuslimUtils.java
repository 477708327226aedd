/*
 * Static helpers for the clock's prayer-time features. They decide from the registered network and
 * an operator list whether the feature applies, cache that answer and related values in the
 * "AlarmClock" preferences, and schedule the single advance-remind alarm. They also format
 * countdown and Hijri date text and check widgets, sensors and location providers. The save and
 * get preference helpers are the shared store most other methods go through, so keys written by
 * matchMuslimCountry are read back later by isMuslimEnabled. The only in-memory state is the
 * cached sensor result and the two prayer tables filled once by the static initializer.
 */
package com.android.deskclock.alarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.icu.text.DateFormat;
import android.icu.util.IslamicCalendar;
import android.icu.util.ULocale;
import android.location.LocationManager;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.alarmclock.MuslimAppWidgetProvider;
import com.android.alarmclock.MuslimAppWidgetProviderFull;
import com.android.alarmclock.MuslimAppWidgetProviderLite;
import com.android.alarmclock.MuslimClockService;
import com.android.alarmclock.PrayerTime;
import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import alarm.AlarmEntry;
import alarm.StringPair;

import app.update.CloudConfigUtils;

import app.util3.AesGcmCipher;
import app.util3.DeskUtils;
import app.util3.Logger2;

import widget.WidgetManager;

public final class MuslimUtils {

    /**
     * Public value meaning unsupported; isSupportPrayerAssistant writes the same number 0 into
     * sensorState as a literal.
     */
    public static final int STATE_UNSUPPORTED = 0;

    /**
     * The seven prayer keys in the order of the day; their count matches the seven rows
     * needCreateMuslimData expects, and they are the keys of PRAYER_NAME_RES.
     */
    private static final String[] PRAYER_NAMES = new String[]{
        "fajr", "sunrise", "dhuhr", "asr", "sunset", "maghrib", "isha"};

    /**
     * Maps each prayer key to its display-string resource; filled once by the static block and
     * read by getPrayerDisplayName, which returns "" for any key not present.
     */
    private static final HashMap<String, Integer> PRAYER_NAME_RES = new HashMap<>(7);

    /**
     * Whole-string pattern for the operator list: groups joined by "|", each a comma list of
     * 3-digit codes, a colon, then a one-digit flag and a one- or two-digit method, e.g.
     * "602,603:1,5|418:0,12".
     */
    private static final String MCC_REGULAR_MATCH =
        "^\\d{3}(,\\d{3})*:\\d,\\d{1,2}(\\|\\d{3}(,\\d{3})*:\\d,\\d{1,2})*$";

    /**
     * Escaped because String.split takes a regex and a bare "|" would match the empty string
     * between every character.
     */
    private static final String MCC_FORMAT_SEPARATOR = "\\|";

    private static final String MCC_FORMAT_SEPARATOR_CHILD = ":";

    private static final String MCC_FORMAT_SEPARATOR_CHILD_CHILD = ",";

    /**
     * Used as a class name rather than an action: isMuslimEnabled builds a ComponentName from it
     * and enables that component.
     */
    private static final String DEFAULT_STATIC_ACTION = "com.android.deskclock.CloudParaUpdateReceiver";

    /**
     * Name of a separate preferences file whose keys are advance-remind notification ids written
     * as strings.
     */
    private static final String DEFAULT_ADVANCE_REMIND_PREFERENCE = "AdvanceRemindNotification";

    static {
        // Runs once at class load, so the table is complete before any method can read it.
        PRAYER_NAME_RES.put(PRAYER_NAMES[0], R.string.muslim_alarm_fajr);
        PRAYER_NAME_RES.put(PRAYER_NAMES[1], R.string.muslim_alarm_sunrise);
        PRAYER_NAME_RES.put(PRAYER_NAMES[2], R.string.muslim_alarm_dhuhr);
        PRAYER_NAME_RES.put(PRAYER_NAMES[3], R.string.muslim_alarm_asr);
        PRAYER_NAME_RES.put(PRAYER_NAMES[4], R.string.muslim_alarm_sunset);
        PRAYER_NAME_RES.put(PRAYER_NAMES[5], R.string.muslim_alarm_maghrib);
        PRAYER_NAME_RES.put(PRAYER_NAMES[6], R.string.muslim_alarm_isha);
    }

    /**
     * Sentinel for a sensor check that has not run yet; sensorState starts at the same -1.
     */
    private static int STATE_UNKNOWN = -1;

    private static int STATE_SUPPORTED = 1;

    /**
     * Process-wide cache of the sensor check: -1 until isSupportPrayerAssistant first runs, then 0
     * or 1 for the rest of the process.
     */
    private static int sensorState = -1;

    /**
     * Reports whether any prayer widget is placed, but only when WidgetManager says widgets are
     * enabled. The base provider counts only when isGmsPackageEnable is true; the Lite and Full
     * providers are checked either way.
     */
    public static boolean hasAnyMuslimWidget(Context context, boolean isGmsPackageEnable) {
        if (context != null && WidgetManager.getInstance().isWidgetEnabled(context)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                return false;
            }
            // getAppWidgetIds can throw IllegalStateException; it is logged and the method falls
            // through to false.
            try {
                if (isGmsPackageEnable) {
                    if (hasWidgetInstances(appWidgetManager,
                        new ComponentName(context, MuslimAppWidgetProvider.class))) {
                        return true;
                    }
                }
                return hasWidgetInstances(appWidgetManager,
                    new ComponentName(context, MuslimAppWidgetProviderLite.class))
                    || hasWidgetInstances(appWidgetManager,
                    new ComponentName(context, MuslimAppWidgetProviderFull.class));
            } catch (IllegalStateException e) {
                Logger2.debug("MuslimUtils", "getAppWidgetIds " + e.toString());
            }
        }
        return false;
    }

    /**
     * Returns false for a null context or a missing AppWidgetManager, otherwise whether
     * componentName has at least one placed instance.
     */
    public static boolean hasWidget(ContextWrapper context, ComponentName componentName) {
        if (context == null) {
            return false;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return false;
        }
        return hasWidgetInstances(appWidgetManager, componentName);
    }

    /**
     * Turns the "hn_muslim_enable_mccmnc" system setting into a map from each 3-digit code to its
     * (flag, method) pair, e.g. "602,603:1,5|418:0,12" gives 602 and 603 mapped to ("1","5") and
     * 418 to ("0","12"). A missing or non-matching value yields an empty map, never null. A code
     * listed in two groups keeps the pair from the later group.
     */
    public static HashMap<String, StringPair> parseMccConfig(Context context) {
        HashMap<String, StringPair> difSupportConfig = new HashMap<>();
        if (context == null) {
            Logger2.error("MuslimUtils", "context is null.");
            return difSupportConfig;
        }
        String mccStr = Settings.System.getString(context.getContentResolver(),
            "hn_muslim_enable_mccmnc");
        // Passing the full regex guarantees that every group has a colon and two config fields, so
        // the array indexes below stay in range.
        if (TextUtils.isEmpty(mccStr) || !mccStr.matches(MCC_REGULAR_MATCH)) {
            return difSupportConfig;
        }
        String[] mccMapList = mccStr.split(MCC_FORMAT_SEPARATOR);
        for (String mccMap : mccMapList) {
            String[] strListChild = mccMap.split(MCC_FORMAT_SEPARATOR_CHILD);
            String[] mccList = strListChild[0].split(MCC_FORMAT_SEPARATOR_CHILD_CHILD);
            String[] muslimConfig = strListChild[1].split(MCC_FORMAT_SEPARATOR_CHILD_CHILD);
            if (muslimConfig.length >= 2) {
                // Each code gets its own StringPair instance holding the same two values.
                for (String mcc : mccList) {
                    StringPair configPair = new StringPair();
                    configPair.setFirst(muslimConfig[0]);
                    configPair.setSecond(muslimConfig[1]);
                    Logger2.debug("MuslimUtils", "parseSettingsConfig mcc" + " : " + mcc + ", country : "
                        + configPair.getFirst() + ", method：" + configPair.getSecond());
                    difSupportConfig.put(mcc, configPair);
                }
            }
        }
        return difSupportConfig;
    }

    /**
     * commit() writes synchronously, so the value is stored before return; the matching getters
     * read the same "AlarmClock" file.
     */
    public static final void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    /**
     * Synchronous write to the shared "AlarmClock" preferences, read back by getIntPref.
     */
    public static final void saveInt(Context context, String key, int value) {
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(key, value);
        ed.commit();
    }

    /**
     * Synchronous write to the shared "AlarmClock" preferences, read back by getStringPref.
     */
    public static final void saveString(Context context, String key, String value) {
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * Switches between the plain look and the mosque look. The mosque look is used only when
     * considerSavePowerModeState is true and the "muslim_status" pref equals 1; any other value,
     * including the -1 default, keeps the plain look. Each view argument may be null and is then
     * skipped.
     */
    public static void updateMuslimBackground(Context context, View backgroundView, LinearLayout layout,
        View navigateBackground, boolean considerSavePowerModeState) {
        boolean showNormalBg = true;
        if (considerSavePowerModeState) {
            showNormalBg =
                MuslimUtils.getIntPref(context, "muslim_status") != 1;
        }
        View mosqueIcon = null;
        HwTextView countDown = null;
        // The illustration and countdown text are looked up inside layout, so with a null layout
        // neither is touched.
        if (layout != null) {
            mosqueIcon = layout.findViewById(R.id.muslim_clock_background_illustrate);
            countDown = layout.findViewById(R.id.next_alarm_time);
        }
        if (showNormalBg) {
            if (backgroundView != null) {
                backgroundView.setBackground(ContextCompat.getDrawable(context, R.color.translateColor));
            }
            if (mosqueIcon != null) {
                mosqueIcon.setVisibility(View.GONE);
            }
            // The navigation background changes only when DeskUtils.isLandscapeExcludingFoldable
            // is true; otherwise it is left as it was.
            if (navigateBackground != null && DeskUtils.isLandscapeExcludingFoldable(context)) {
                navigateBackground.setBackground(
                    ContextCompat.getDrawable(context, R.color.magic_color_bg_cardview));
            }
            if (countDown != null) {
                countDown.setTextColor(context.getResources().
                    getColor(R.color.magic_color_text_secondary, context.getTheme()));
                // Clears any shadow left by the mosque look, because a shadow layer stays on the
                // view until it is reset.
                countDown.setShadowLayer(0, 0, 0, 0);
            }
        } else {
            Drawable muslimBackground = ContextCompat.getDrawable(context, R.drawable.muslim_background);
            if (backgroundView != null) {
                backgroundView.setBackground(muslimBackground);
            }
            if (mosqueIcon != null) {
                mosqueIcon.setVisibility(View.VISIBLE);
            }
            if (navigateBackground != null && DeskUtils.isLandscapeExcludingFoldable(context)) {
                navigateBackground.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.muslim_navigate_background));
            }
            if (countDown != null) {
                // In dark save-power mode the text turns white with a black shadow so it stands
                // out on the background image; otherwise it goes back to the theme's secondary
                // color without a shadow.
                boolean isDarkMode = DeskUtils.isDarkSavePowerMode(context);
                if (isDarkMode) {
                    countDown.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
                    countDown.setTextColor(Color.WHITE);
                } else {
                    countDown.setTextColor(context.getResources().
                                           getColor(R.color.magic_color_text_secondary, context.getTheme()));
                    countDown.setShadowLayer(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Recomputes the single advance-remind alarm. It cancels the pending broadcast first, then
     * picks the earliest remind time not yet past among enabled alarms of type 1 with a positive
     * remind duration, and schedules it with setAlarmClock. Example at 04:00: alarms at 05:00 with
     * 15 minutes and 12:30 with 10 minutes give 04:45 and 12:20, so 04:45 is scheduled.
     */
    public static void updateAdvanceRemindAlarm(Context context) {
        if (context == null) {
            return;
        }
        Logger2.info("MuslimUtils", "cancelAdvanceRemindAlarm");
        AlarmManager am = context.getSystemService(AlarmManager.class);
        if (am != null) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.android.deskclock.ALARM_ADVANCE_REMIND");
            // Request code 0, component and action are the same as in the scheduling block below,
            // so this PendingIntent matches the earlier one and cancels it; extras play no part in
            // that match.
            int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, pendingFlag);
            am.cancel(pending);
        }
        ContentResolver resolver = context.getContentResolver();
        List<Alarm> alarms;
        if (resolver == null) {
            Logger2.warn("MuslimUtils", "getEnableAlarm, resolver is null");
            alarms = null;
        } else {
            // The selection keeps type-1, enabled rows only; with a null resolver nothing is
            // scheduled after the cancel.
            alarms = Alarms.getAlarms(resolver, null, "alarmtype=? AND enabled=1",
                new String[] {String.valueOf(1)});
        }
        if (alarms == null || alarms.isEmpty()) {
            return;
        }
        AlarmEntry entry = null;
        long nowTime = System.currentTimeMillis();
        Alarm finalAlarm = null;
        long finalTimestamp = 0;
        for (Alarm alarm : alarms) {
            if (alarm == null) {
                continue;
            }
            int advanceRemindDuration = alarm.getAdvanceRemindDuration();
            if (advanceRemindDuration <= 0) {
                continue;
            }
            // computePrayerTimeMillis turns hour and minute into epoch millis; the remind time is
            // that value minus the duration in minutes, e.g. 15 minutes is 900000 ms earlier.
            long alarmTime = MuslimClockService.computePrayerTimeMillis(alarm.getHour(), alarm.getMinutes());
            Logger2.info("MuslimUtils", "calculateNextAdvanceRemindAlarm, alarm millis:" + alarmTime);
            alarmTime -= (advanceRemindDuration * 60 * 1000L);
            Logger2.info("MuslimUtils", "calculateNextAdvanceRemindAlarm, remindMillis:" + alarmTime);
            // A remind time already past is skipped rather than moved to a later day, so when
            // every candidate has passed the method returns with nothing scheduled.
            if (alarmTime < nowTime) {
                continue;
            }
            // Keep the earliest remind time that is not yet past.
            if (finalTimestamp <= 0 || finalTimestamp > alarmTime) {
                finalAlarm = alarm;
                finalTimestamp = alarmTime;
            }
        }
        if (finalAlarm == null) {
            Logger2.info("MuslimUtils", "calculateNextAdvanceRemindAlarm, not find next advance remind alarm");
        } else {
            Logger2.info("MuslimUtils", "calculateNextAdvanceRemindAlarm, next advance remind alarm:"
                + finalAlarm.getLabel() + "\nremind time:" + finalTimestamp);
            entry = new AlarmEntry(finalAlarm, finalTimestamp);
        }
        if (entry == null || entry.getAlarm() == null) {
            return;
        }
        long timestamp = entry.getTimestamp();
        Alarm alarm = entry.getAlarm();
        AlarmManager am1 = context.getSystemService(AlarmManager.class);
        if (am1 == null) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.android.deskclock.ALARM_ADVANCE_REMIND");
        // The chosen Alarm is attached as an extra so the receiver gets it when the broadcast
        // fires.
        intent.putExtra("intent.extra.alarm", alarm);
        int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, pendingFlag);
        // setAlarmClock fires at the exact time even in device idle; no show intent is supplied.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(timestamp, null);
        am1.setAlarmClock(alarmClockInfo, pending);
    }

    /**
     * Enables a component by class name without killing the app process; enableMuslimWidgets calls
     * it once per widget provider.
     */
    private static void setComponentEnabled(Context context, PackageManager pm, String cls) {
        ComponentName component = new ComponentName(context, cls);
        pm.setComponentEnabledSetting(component,
                                      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                      PackageManager.DONT_KILL_APP);
    }

    /**
     * True when the provider has at least one placed widget; a null id array counts as none.
     */
    private static boolean hasWidgetInstances(AppWidgetManager appWidgetManager,
                                              ComponentName componentName) {
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    /**
     * Opens a map app on a search for the localized mosque name. If the encrypted "muslim_lat_lon"
     * pref decrypts to "lat:lon", those numbers center the query. Otherwise, or when the numbers
     * fail to parse, the query uses "geo:0,0?q=" and the name.
     */
    public static void openMosqueMap() {
        Context context = DeskClockApplication.getInstance();
        String name = context.getString(R.string.mosque_name);
        String url = "geo:0,0?q=" + name;
        String laneLon = MuslimUtils.getStringPref(context, "muslim_lat_lon");
        if (!TextUtils.isEmpty(laneLon)) {
            String decrypted = AesGcmCipher.getInstance().decrypt(laneLon);
            if (!TextUtils.isEmpty(decrypted) && decrypted.split(":").length >= 2) {
                Logger2.info("MuslimUtils", "lanAndLon isValid");
                String[] alAndLat = AesGcmCipher.getInstance().decrypt(laneLon).split(":");
                try {
                    double lane = Double.parseDouble(alAndLat[0]);
                    double lone = Double.parseDouble(alAndLat[1]);
                    // Locale.ENGLISH keeps '.' as the decimal separator whatever the device
                    // locale; "1.5:2.25" becomes "geo:1.500000,2.250000?q=" followed by the name.
                    url = String.format(Locale.ENGLISH, "geo:%f,%f?q=%s",
                        lane, lone, name);
                } catch (NumberFormatException e) {
                    Logger2.error("MuslimUtils", "startGoogleMap NumberFormatException");
                }
            }
        }
        Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the application context, not an activity, starts the map.
        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(locationIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.info("MuslimUtils", "startmapfailed");
        }
    }

    /**
     * Starts the service in the foreground. A SecurityException or IllegalStateException from the
     * platform is logged and dropped, so the caller gets no sign of failure. A null context does
     * nothing.
     */
    public static void startForegroundServiceSafely(Context context, Intent serviceIntent) {
        if (context == null) {
            return;
        }
        try {
            context.startForegroundService(serviceIntent);
        } catch (SecurityException | IllegalStateException e) {
            Logger2.error("MuslimUtils", "start service failed !");
        }
    }

    /**
     * Launches the external prayer-assistant screen through an implicit action, tagging it with
     * the caller category and the given entrance. If no activity handles the action, it logs and
     * returns.
     */
    public static void openPrayerAssistant(String entrance) {
        Logger2.info("MuslimUtils", "toMeccaPrayerAssistant");
        Context context = DeskClockApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent qiblaAnglesIntent = new Intent();
        qiblaAnglesIntent.setAction("com.hihonor.prayerassistant.action.USE_QIBLA");
        qiblaAnglesIntent.putExtra("app_category", "clock");
        qiblaAnglesIntent.putExtra("entrance", entrance);
        qiblaAnglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(qiblaAnglesIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.error("MuslimUtils", "qibla apk failed");
        }
    }

    /**
     * Builds the "last updated" text from "muslim_update_time", which holds epoch millis as a
     * string. An empty pref gives "". An unparsable value leaves the calendar at the current time,
     * so the text then shows now.
     */
    public static String getUpdateTimeText(Context context) {
        if (context == null) {
            return "";
        }
        String updateTimeStr = "";
        Calendar updateTimeCalendar = Calendar.getInstance();
        String strUpdateTime = getStringPref(context, "muslim_update_time");
        Logger2.info("MuslimUtils", "updateTime2String" + strUpdateTime);
        if (TextUtils.isEmpty(strUpdateTime)) {
            return updateTimeStr;
        }
        try {
            updateTimeCalendar.setTimeInMillis(Long.parseLong(strUpdateTime));
        } catch (NumberFormatException e) {
            Logger2.error("MuslimUtils", " updateTime numberformat exception");
        }
        // Date with year, a space, then Alarms.formatTime's time, passed into the update-time
        // resource string.
        String result =
            DateUtils.formatDateTime(context, updateTimeCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR) + " "
                + Alarms.formatTime(context, updateTimeCalendar);
        updateTimeStr = context.getString(R.string.muslim_alarm_update_time, result);
        return updateTimeStr;
    }

    /**
     * Recomputes whether the registered network is in the supported list and persists the outcome.
     * The keys it writes are "muslin_matched" (1 or 2), "iran_matched", "last_matched_mcc",
     * "ever_matched_suc" and "muslim_cal_method". isMuslimEnabled reads them back as its cache.
     */
    public static boolean matchMuslimCountry(Context context) {
        if (context == null) {
            return false;
        }
        // getRegPlmn gives the registered network code whose first three digits are the country
        // code; only that prefix is saved as "last_matched_mcc".
        String mcc = HwTelephonyManager.getDefault().getRegPlmn();
        HashMap<String, StringPair> libConfig = parseMccConfig(context);
        // The settings map is merged with the cloud list by CloudConfigUtils, and only the merged
        // map is searched.
        HashMap<String, StringPair> cloudConfig = (HashMap<String, StringPair>) CloudConfigUtils.mergeSupportConfig(
            libConfig, CloudConfigUtils.loadCloudConfig());
        // With no list or no network code, both match flags become 2, the cached "no" that
        // isMuslimEnabled returns without recomputing.
        if (cloudConfig == null || cloudConfig.isEmpty() || TextUtils.isEmpty(mcc)) {
            Logger2.info("MuslimUtils", "isMuslimEnable supportConfig isEmpty");
            saveInt(context, "iran_matched", 2);
            saveInt(context, "muslin_matched", 2);
            if (!TextUtils.isEmpty(mcc)) {
                saveString(context, "last_matched_mcc", mcc.substring(0, 3));
            }
            return false;
        }
        StringPair muslimInfo = null;
        Iterator<String> it = cloudConfig.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Prefix match on the full network code: key "602" matches "60201". The first matching
            // key in HashMap iteration order wins.
            if (mcc.startsWith(next)) {
                muslimInfo = cloudConfig.get(next);
                break;
            }
        }
        if (muslimInfo == null) {
            Logger2.info("MuslimUtils", "isMuslimEnable supportConfig not contains mcc");
            saveInt(context, "iran_matched", 2);
            saveInt(context, "muslin_matched", 2);
            saveString(context, "last_matched_mcc", mcc.substring(0, 3));
            return false;
        }
        saveInt(context, "muslin_matched", 1);
        saveString(context, "last_matched_mcc", mcc.substring(0, 3));
        saveBoolean(context, "ever_matched_suc", true);
        try {
            Logger2.info("MuslimUtils", "calculateCurrentEnable save method: " + muslimInfo.getSecond());
            // The second field is the calculation method, e.g. "5" is stored as 5; a non-numeric
            // value leaves any earlier stored method unchanged.
            saveInt(context, "muslim_cal_method", Integer.parseInt(muslimInfo.getSecond()));
        } catch (NumberFormatException e) {
            Logger2.error("MuslimUtils", "save MUSLIM_CAL_METHOD NumberFormatException");
        }

        // "iran_matched" is 1 when the first field is "1", else 2 like a network that does not
        // match.
        saveInt(context, "iran_matched", "1".equals(muslimInfo.getFirst()) ? 1 : 2);
        return true;
    }

    /**
     * Picks the next prayer from a list assumed sorted by time. Scanning from the end finds the
     * latest passed entry and returns the one after it with tomorrow false. If none has passed,
     * the first entry is returned; if all have passed, the last entry with tomorrow true. The
     * returned object belongs to the list, and its tomorrow field is changed in place.
     */
    public static PrayerTime getNextPrayer(ArrayList<PrayerTime> currentPrayArrayList) {
        if (null == currentPrayArrayList || currentPrayArrayList.isEmpty()) {
            return null;
        }
        int index = -1;
        boolean tomorrow = true;
        long nowMills = System.currentTimeMillis();
        int len = currentPrayArrayList.size();
        // Index right after the latest prayer already passed today, or -1 if none has passed.
        for (int i = len - 1; i >= 0; i--) {
            // Example: entries 05:00, 12:30 and 15:45 at 13:00; the scan stops at 12:30 (i = 1),
            // so index is 2 and 15:45 is chosen.
            if (nowMills >= MuslimClockService.computePrayerTimeMillis(currentPrayArrayList.get(i).hour,
                currentPrayArrayList.get(i).minute)) {
                index = i + 1;
                break;
            }
        }
        Logger2.debug("MuslimUtils", "index : " + index);
        // This default applies when index equals len, meaning every entry has passed.
        int resultIndex = len - 1;
        if (index == -1) {
            resultIndex = 0;
            tomorrow = false;
        } else if (index != len) {
            Logger2.debug("MuslimUtils", "index : " + index + " len : " + len);
            tomorrow = false;
            resultIndex = index;
        }
        PrayerTime prayerTime = currentPrayArrayList.get(resultIndex);
        prayerTime.tomorrow = tomorrow;
        return prayerTime;
    }

    /**
     * Formats the time left until alarmTime as hours and minutes, rounding leftover seconds up to
     * a whole minute. A time now or past gives "", and so does anything reaching 24 hours after
     * rounding. Up to 60 seconds shows one minute; 90 s shows 2 minutes; 3725 s rounds to 63
     * minutes, shown as 1 hour and 3 minutes.
     */
    public static String formatRemainTime(Context context, long alarmTime) {
        if (context == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long remainTime = alarmTime - now;
        if (remainTime <= 0) {
            return "";
        }
        long remainSeconds = remainTime / 1000;
        Resources resources = context.getResources();
        if (remainSeconds <= 60) {
            return resources.getQuantityString(R.plurals.timer_minutes_format,
                (int) 1, 1);
        }
        long remainMinutes = remainSeconds / 60;
        if (remainSeconds % 60 > 0) {
            remainMinutes++;
        }
        if (remainMinutes < 60) {
            return resources.getQuantityString(R.plurals.timer_minutes_format,
                (int) remainMinutes, (int) remainMinutes);
        }
        long hours = remainMinutes / 60;
        long minutes = remainMinutes % 60;
        // Reached at 1440 rounded minutes or more.
        if (hours >= 24) {
            Logger2.warn("MuslimUtils", "calculateRemainTimeStr, warn, remain more than 1 day");
            return "";
        }
        StringBuilder remainTimeStr = new StringBuilder();
        remainTimeStr.append(resources.getQuantityString(R.plurals.timer_hours_format,
            (int) hours, (int) hours));
        // A whole number of hours, e.g. 120 minutes, shows only the hour part.
        if (minutes > 0) {
            remainTimeStr.append(" ");
            remainTimeStr.append(resources.getQuantityString(R.plurals.timer_minutes_format,
                (int) minutes, (int) minutes));
        }
        return remainTimeStr.toString();
    }

    /**
     * Removes the stored ringing prayer time only when both hour and minute equal the arguments. A
     * missing entry reads as -1, which no hour from 0 to 23 matches. apply() writes in the
     * background.
     */
    public static void clearRingingMuslim(Context context, int hour, int minutes) {
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        int ringhour = pref.getInt("ringing_muslim_hour", -1);
        int ringminute = pref.getInt("ringing_muslim_minute", -1);
        Logger2.info("MuslimUtils", "checkRemoveRingMuslimFromSp hs:" + ringhour + "ms:" + ringminute + "h:"
            + hour + "m:" + minutes);
        if (ringhour == hour && ringminute == minutes) {
            SharedPreferences.Editor ed = pref.edit();
            ed.remove("ringing_muslim_hour");
            ed.remove("ringing_muslim_minute");
            ed.apply();
        }
    }

    /**
     * Hands every stored advance-remind entry (key is the notification id) to AlarmCutoffConsumer,
     * with one timestamp shared by all entries and the date-change flag. A null or empty map
     * returns early.
     */
    public static void dealAdvanceRemindNotifications(Context context, boolean onDateChanged) {
        Logger2.info("MuslimUtils", "dealAdvanceRemindNotification");
        if (context == null) {
            return;
        }
        SharedPreferences pref =
            DeskUtils.getMigratedPreferences(context, DEFAULT_ADVANCE_REMIND_PREFERENCE);
        Map<String, ?> entries = pref.getAll();
        if (entries == null) {
            return;
        }
        if (entries.isEmpty()) {
            return;
        }
        long nowTimestamp = System.currentTimeMillis();
        // nowTimestamp is taken once so that all entries are judged against the same instant.
        entries.forEach(new AlarmCutoffConsumer(context, nowTimestamp, onDateChanged));
    }

    /**
     * Cancels the notification and removes its entry, keyed by the id as a string, the same format
     * dealAdvanceRemindNotifications iterates. Being static synchronized, it locks the class and
     * so also runs one at a time with enableMuslimWidgets.
     */
    public static synchronized void cancelAdvanceRemindNotification(int notificationId,
        Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            // Without a NotificationManager the preference entry is kept as well.
            return;
        }
        manager.cancel(notificationId);

        String entryKey = String.valueOf(notificationId);
        SharedPreferences pref =
            DeskUtils.getMigratedPreferences(context, DEFAULT_ADVANCE_REMIND_PREFERENCE);
        SharedPreferences.Editor ed = pref.edit();
        ed.remove(entryKey);
        ed.apply();
    }

    /**
     * Enables all three widget providers, each without killing the app; enabling a component that
     * is already enabled only sets the same state again.
     */
    public static synchronized void enableMuslimWidgets(Context context) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        setComponentEnabled(context, packageManager, MuslimAppWidgetProvider.class.getName());
        setComponentEnabled(context, packageManager, MuslimAppWidgetProviderLite.class.getName());
        setComponentEnabled(context, packageManager, MuslimAppWidgetProviderFull.class.getName());
    }

    /**
     * Drops the sunrise and sunset entries, leaving the prayers; from the seven standard names,
     * five remain. A null or empty input gives null rather than an empty list. An item with a null
     * name is kept.
     */
    public static ArrayList<PrayerTime> filterOutSunTimes(List<PrayerTime> prayerTimes) {
        if (prayerTimes == null || prayerTimes.isEmpty()) {
            return null;
        }

        ArrayList<PrayerTime> filteredList = new ArrayList<>();
        for (PrayerTime item : prayerTimes) {
            if ("sunrise".equals(item.name)
                || "sunset".equals(item.name)) {
                continue;
            }
            filteredList.add(item);
        }

        return filteredList;
    }

    /**
     * Uses the default locale, so digits may come out in that locale's numerals; a null pattern
     * gives "".
     */
    public static String formatWithInt(int number, String rawString) {
        if (rawString == null) {
            return "";
        }
        return String.format(Locale.getDefault(), rawString, number);
    }

    /**
     * Missing key reads as false.
     */
    public static final boolean getBooleanPref(Context context, String key) {
        boolean result = false;
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        result = pref.getBoolean(key, false);
        return result;
    }


    /**
     * Returns a copy so callers cannot reorder the shared array.
     */
    public static String[] getPrayerNames() {
        return PRAYER_NAMES.clone();
    }

    /**
     * Two lines: the Gregorian date with weekday and year, a line separator, then the Hijri date.
     * The Hijri part uses the application context, and a null application gives "". Hijri
     * formatting may shift date in place after the Gregorian line is already built.
     */
    public static String getDateTimeText(Context context, Calendar date) {
        if (context == null || date == null) {
            return "";
        }
        StringBuilder resultStr = new StringBuilder();
        String time = DateUtils.formatDateTime(context, date.getTimeInMillis(),
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        DeskClockApplication application = DeskClockApplication.getInstance();
        if (application == null) {
            return "";
        }
        String hTime = formatHijriDate(application, date);
        resultStr.append(time).append(System.lineSeparator()).append(hTime);
        return resultStr.toString();
    }

    /**
     * Missing key reads as -1, which isMuslimEnabled treats as "not yet matched".
     */
    public static final int getIntPref(Context context, String key) {
        SharedPreferences pref = DeskUtils.getMigratedPreferences(context, "AlarmClock");
        int result = pref.getInt(key, -1);
        return result;
    }

    /**
     * Builds an ICU Islamic calendar for the instant. Two setting values select the tabular or the
     * Umm al-Qura calculation. Any other value keeps the default calculation and shifts the date
     * by the "error_correction_key" days, e.g. "-1" moves it one day back. The shift is applied to
     * currentCalendar itself, so the caller's object changes.
     */
    private static IslamicCalendar getHijriCalendar(Context context, Calendar currentCalendar) {
        IslamicCalendar iCalendar = new IslamicCalendar(Locale.getDefault());
        String calendarDisplayId = Settings.System.getString(context.getContentResolver(),
            "subscription_calendar_display_id");
        if ("0021".equals(calendarDisplayId)) {
            iCalendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_TBLA);
        } else if ("0022".equals(calendarDisplayId)) {
            iCalendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        } else {
            int dateOffset = 0;
            try {
                String dateOffsetStr =
                    Settings.System.getString(context.getContentResolver(), "error_correction_key");
                Logger2.info("MuslimUtils", "dateOffsetStr =" + dateOffsetStr);
                if (!TextUtils.isEmpty(dateOffsetStr)) {
                    dateOffset = Integer.parseInt(dateOffsetStr);
                }
            } catch (NumberFormatException e) {
                Logger2.error("MuslimUtils", "getHijirDateOffset : NumberFormatException");
            }
            // The offset stays 0 when the setting is missing or not an integer.
            currentCalendar.add(Calendar.DAY_OF_MONTH, dateOffset);
        }
        iCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        return iCalendar;
    }

    /**
     * A fresh Calendar is passed, so the in-place day shift touches no caller's object.
     */
    public static String getCurrentHijriDate(Context context) {
        if (context == null) {
            return "";
        }
        Calendar currentCalendar = Calendar.getInstance();
        return formatHijriDate(context, currentCalendar);
    }

    /**
     * Hijri day of the month under the same calculation and offset rules; the passed Calendar may
     * be shifted in place.
     */
    public static int getHijriDayOfMonth(Context context, Calendar currentCalendar) {
        android.icu.util.Calendar hijriCalendar = getHijriCalendar(context, currentCalendar);
        return hijriCalendar.get(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats the Hijri date in long style with no time part. When the default locale has a
     * variant or keywords, it is rebuilt from language, script, country and the calendar keyword
     * only. For example, "ar_EG@numbers=latn;calendar=islamic" becomes "ar_EG@calendar=islamic".
     */
    private static String formatHijriDate(Context context, Calendar currentCalendar) {
        ULocale uLocale = ULocale.forLocale(Locale.getDefault());
        if (uLocale.getVariant().length() != 0 || uLocale.getKeywords() != null) {
            StringBuilder base = new StringBuilder();
            base.append(uLocale.getLanguage());
            String sc = uLocale.getScript();
            if (sc.length() > 0) {
                base.append(String.valueOf('_'));
                base.append(sc);
            }
            String tc = uLocale.getCountry();
            if (tc.length() > 0) {
                base.append(String.valueOf('_'));
                base.append(tc);
            }
            String calType = uLocale.getKeywordValue("calendar");
            if (calType != null) {
                base.append("@calendar=");
                base.append(calType);
            }
            uLocale = new ULocale(base.toString());
        }
        android.icu.util.Calendar hijriCalendar = getHijriCalendar(context, currentCalendar);
        // A time style of -1 is DateFormat.NONE, so only the date is formatted.
        DateFormat format = hijriCalendar.getDateTimeFormat(DateFormat.LONG, -1, uLocale);
        Logger2.info("MuslimUtils", format.format(hijriCalendar));
        return format.format(hijriCalendar);
    }

    /**
     * Localized prayer name for a key from PRAYER_NAMES; an unknown key gives "", and a null
     * context falls back to the application's resources.
     */
    public static String getPrayerDisplayName(Context context, final String name) {
        Integer res = PRAYER_NAME_RES.get(name);
        if (res == null) {
            return "";
        }
        if (context == null) {
            return DeskClockApplication.getInstance().getResources().getString(res);
        } else {
            return context.getResources().getString(res);
        }
    }

    /**
     * Creates or refreshes the channel named after the clock at default importance, then returns a
     * builder on that channel with only the small icon set. Android 8 and later need the channel
     * to exist before a notification on it is posted.
     */
    public static Notification.Builder createNotificationBuilder(Service service,
            String channelId) {
        NotificationChannel channel = new NotificationChannel(
            channelId, service.getString(R.string.muslim_clock),
            NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        Notification.Builder notificationBuilder = new Notification.Builder(service, channelId);
        notificationBuilder.setSmallIcon(R.drawable.icsvg_public_clock_filled);
        return notificationBuilder;
    }

    /**
     * Missing key reads as "".
     */
    public static final String getStringPref(Context context, String key) {
        String string = DeskUtils.getMigratedPreferences(context, "AlarmClock")
            .getString(key, "");
        return string;
    }

    /**
     * True unless exactly seven type-1 rows exist, one per PRAYER_NAMES entry. A failed or null
     * query counts as zero rows, so it also returns true. try-with-resources closes the cursor.
     */
    public static boolean needCreateMuslimData(Context context) {
        if (context == null) {
            return false;
        }
        int muslimCount = 0;
        try (Cursor cursor = context.getContentResolver().query(Alarm.Columns.CONTENT_URI,
            null, "alarmtype = ?", new String[] { String.valueOf(1) }, null)) {
            if (cursor != null) {
                muslimCount = cursor.getCount();
            }
        } catch (SQLException | IllegalStateException | OperationCanceledException e) {
            Logger2.error("MuslimUtils", "isCreateMuslimData Exception =" + e.getClass());
        }
        return muslimCount != 7;
    }

    /**
     * True when either the GPS or the network provider is on; a null context or missing
     * LocationManager gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = context.getSystemService(LocationManager.class);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Same check as the guard in parseMccConfig, without parsing; it logs when the setting is
     * missing or does not match.
     */
    public static boolean hasValidMccConfig(Context context) {
        if (context == null) {
            return false;
        }
        String mccStr = Settings.System.getString(context.getContentResolver(),
            "hn_muslim_enable_mccmnc");
        if (TextUtils.isEmpty(mccStr) || !mccStr.matches(MCC_REGULAR_MATCH)) {
            Logger2.error("MuslimUtils", "muslim config is empty or not meets the requirements.");
            return false;
        }
        return true;
    }

    /**
     * Decides whether the feature is on from the cached "muslin_matched" value: 1 gives true, 2
     * gives false, and anything else, including the -1 default, runs matchMuslimCountry. A set
     * "sim_change_status" flag forces a fresh match. With a valid settings list it first enables
     * the component named by DEFAULT_STATIC_ACTION if it is not already enabled.
     */
    public static boolean isMuslimEnabled(Context context) {
        if (context == null) {
            return false;
        }
        if (hasValidMccConfig(context)) {
            if (TextUtils.isEmpty(DEFAULT_STATIC_ACTION)) {
                Logger2.info("MuslimUtils", "setEnabled context is null or cls is error.");
            } else {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, DEFAULT_STATIC_ACTION);
                if (packageManager != null && packageManager.getComponentEnabledSetting(componentName)
                    != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    Logger2.info("MuslimUtils", "dynamically enable staticBroadcast.");
                    packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
        }
        int matched = getIntPref(context, "muslin_matched");
        boolean simChangeStatus = getBooleanPref(context, "sim_change_status");
        Logger2.info("MuslimUtils", "isMuslimEnable, simChangeStatus:" + simChangeStatus);
        if (simChangeStatus) {
            // The flag is cleared before matching, so later calls use the cached result again.
            saveBoolean(context, "sim_change_status", false);
            return matchMuslimCountry(context);
        }
        if (matched == 1) {
            return true;
        } else if (matched == 2) {
            return false;
        } else {
            return matchMuslimCountry(context);
        }
    }

    /**
     * Support needs a magnetic-field sensor plus an orientation or rotation-vector sensor. The
     * answer is cached in sensorState for the process, so later calls skip SensorManager. A
     * missing manager or missing sensor stores 0.
     */
    public static boolean isSupportPrayerAssistant(Context context) {
        if (context == null) {
            Logger2.info("MuslimUtils", "isSupportPrayerAssistant context is null.");
            return false;
        }
        if (sensorState == STATE_UNKNOWN) {
            SensorManager mSensorManager = context.getSystemService(SensorManager.class);
            if (mSensorManager == null) {
                Logger2.warn("MuslimUtils", "isSupportPrayerAssistant: null sensorManager.");
                sensorState = 0;
                return false;
            }
            Sensor mMsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor mOsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            Sensor mRVsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (mMsensor == null) {
                Logger2.error("MuslimUtils", "run without MAGNETIC FIELD sensor.");
                sensorState = 0;
                return false;
            }
            if (mOsensor == null && mRVsensor == null) {
                Logger2.error("MuslimUtils", "run without ORIENTATION or ROTATION sensor.");
                sensorState = 0;
                return false;
            }
            sensorState = STATE_SUPPORTED;
        }
        return sensorState == STATE_SUPPORTED;
    }
}

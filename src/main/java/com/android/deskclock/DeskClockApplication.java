package com.android.deskclock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.android.deskclock.card.MediumScaleDigitalClockProvider;
import com.android.deskclock.card.SmallScaleDigitalClockProvider;
import com.android.deskclock.timer.TimerPage;
import com.android.deskclock.timer.TimerService;
import com.android.deskclock.worldclock.LanguageChangeReceiver;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.baseclock.ServiceLocator;
import com.dorbebex.aiopen.jump.YOYOAIOpen;

import alarmclock.util.AppSystemUtils;
import alarmclock.util.AsyncHandler;
import alarmclock.util.LogConcatUtils;
import alarmclock.util.RingtoneUpdateManager;
import alarm.voice.VoiceInteractorManager;
import app.updater.sdk.UpdateManager;
import feature.FeatureFlags;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;
import app.worldclock.CityNameHelper;
import widget.WidgetManager;
import com.hihonor.deskclock.ui.CrashHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Process-wide entry point; onCreate publishes the single instance before any other startup step
 * runs.
 */
public class DeskClockApplication extends Application {
    public static final int defaultFlags;
    private static final String[] projection;
    private static DeskClockApplication instance = null;
    private static final ArrayList<WeakReference<Activity>> editActivities = new ArrayList<>(1);
    public boolean supportsYoyo;
    private final LanguageChangeReceiver languageChangeReceiver = new LanguageChangeReceiver();
    private boolean fontDirEmpty = true;
    private AlarmInitReceiver alarmInitReceiver = null;

    static {
        defaultFlags = 0;
        projection = new String[]{"_id", "title"};
    }

    /**
     * Fills in the alarm ringtone (type 4 is RingtoneManager.TYPE_ALARM) only when none is set,
     * taking the default name from the system property "msc.config.alarm_alert". An empty property
     * leaves the setting untouched.
     */
    public static void checkDefaultRingtone(DeskClockApplication deskClockApplication) {
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(deskClockApplication, 4);
        Logger2.info("DeskClockApplication", "checkDefaultAlarmAlert uri = " + actualDefaultRingtoneUri);
        if (actualDefaultRingtoneUri != null) {
            Logger2.verbose("DeskClockApplication", "checkDefaultAlarmAlert -> uri is not null");
            return;
        }
        String str = SystemPropertiesEx.get("msc.config.alarm_alert", "");
        Logger2.info("DeskClockApplication", "systemDefaultRingtone = " + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Cursor cursor = null;
        try {
            try {
                // Matches on the file's display name; only the first row's _id is used to build
                // the media URI.
                cursor = deskClockApplication.getContentResolver().query(Uri.parse("content://media/internal/audio/media"), projection, "_display_name= ?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Uri parse = Uri.parse("content://media/internal/audio/media/" + cursor.getInt(0));
                    Logger2.info("DeskClockApplication", "defaultRingtone = " + parse);
                    RingtoneManager.setActualDefaultRingtoneUri(deskClockApplication.getApplicationContext(), 4, parse);
                }
                // Every path that got a cursor falls through to the close below, including a
                // caught SQLException.
                if (cursor == null) {
                    return;
                }
            } catch (SQLException e) {
                Logger2.error("DeskClockApplication", "query wrong ");
                if (cursor == null) {
                    return;
                }
            }
            cursor.close();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    private void checkFontDir() {
        // True only when the language is "zh" and the font directory has no files.
        this.fontDirEmpty = Locale.getDefault().getLanguage().equals("zh") && !DeskUtils.hasSkinFonts();
        Logger2.debug("DeskClockApplication", "checkFontDir : mIsFontDirEmpty = " + this.fontDirEmpty);
    }

    public static DeskClockApplication getInstance() {
        return instance;
    }

    /**
     * Widget edit screens added here are kept one at a time: adding one finishes the earlier ones
     * that are still open, so two edits of the same card never race.
     */
    public static void addActivity(Activity activity) {
        for (WeakReference<Activity> reference : editActivities) {
            Activity earlier = reference.get();
            if (earlier != null && earlier != activity && !earlier.isFinishing()) {
                earlier.finish();
            }
        }
        editActivities.clear();
        editActivities.add(new WeakReference<>(activity));
    }

    /**
     * Despite the name, the flag handled here is FLAG_HARDWARE_ACCELERATED (0x01000000). It is set
     * only when missing, and a null activity is ignored.
     */
    public static void keepScreenOnFlag(Activity activity) {
        if (activity == null) {
            return;
        }
        if (16777216 != (activity.getWindow().getAttributes().flags & 16777216)) {
            activity.getWindow().setFlags(16777216, 16777216);
        }
    }

    public final boolean isFontDirEmpty() {
        return this.fontDirEmpty;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Region is read again before the font check and typeface reload, so both follow the new
        // configuration.
        DeskUtils.initChineseRegion();
        Logger2.debug("DeskClockApplication", "DeskClockApplication : onConfigurationChanged " + DeskUtils.isChineseRegion());
        checkFontDir();
        DeskUtils.initTypefaces();
    }

    @Override
    public final void onCreate() {
        // Published first so that code run later in startup can reach the application through
        // getInstance().
        instance = this;
        CrashHandler.getInstance().init();
        Logger2.info("DeskClockApplication", "setShouldDefuse");
        try {
            // setShouldDefuse is static, so the class object passed to invoke is ignored. Every
            // failure is only logged, and startup goes on when the method is absent.
            Class<?> cls = Class.forName("android.os.BaseBundle");
            cls.getMethod("setShouldDefuse", Boolean.TYPE).invoke(cls, Boolean.TRUE);
        } catch (ClassNotFoundException e) {
            Logger2.error("DeskClockApplication", "ClassNotFoundException in setShouldDefuse");
        } catch (NoSuchMethodException e) {
            Logger2.error("DeskClockApplication", "NoSuchMethodException in setShouldDefuse");
        } catch (InvocationTargetException e) {
            Logger2.error("DeskClockApplication", "InvocationTargetException in setShouldDefuse");
        } catch (IllegalAccessException e) {
            Logger2.error("DeskClockApplication", "IllegalAccessException in setShouldDefuse");
        } catch (Exception e) {
            Logger2.error("DeskClockApplication", "setShouldDefuse ExceptionClass is " + String.valueOf(e.getClass()));
        }
        UiUtils.calculateDeviceSize2(this);
        super.onCreate();
        LogConcatUtils.concatAndLog("onCreate, deskClock version: ", "17.0.5.103_bd_20260421_1749_M_".concat("R"), "DeskClockApplication");
        checkFontDir();
        TimerPage.initialize();
        Alarms.saveAlertStatus(this, false);
        VoiceInteractorManager.getInstance().init(getApplicationContext());
        int intPref = MuslimUtils.getIntPref(this, "muslin_matched");
        boolean booleanPref = MuslimUtils.getBooleanPref(this, "ever_matched_suc");
        String stringPref = MuslimUtils.getStringPref(this, "last_matched_mcc");
        String regPlmn = HwTelephonyManager.getDefault().getRegPlmn();
        Logger2.info("DeskClockApplication", "initMuslimParaAndWidget, muslimMatched: " + intPref + ",everMatched: " + booleanPref + ",last: " + stringPref + ",cur: " + regPlmn);
        // Without a value of 1 for "muslin_matched", the AOD widget is switched off if it is
        // enabled.
        if (intPref != 1) {
            WidgetManager.getInstance();
            if (WidgetManager.isWidgetEnabled(this)) {
                WidgetManager.getInstance();
                WidgetManager.setWidgetEnabledFlag(this, false);
            }
        }
        // Runs once: "ever_matched_suc" is saved true, so widgets are enabled only on the first
        // successful match.
        if (intPref == 1 && !booleanPref) {
            MuslimUtils.saveBoolean(this, "ever_matched_suc", true);
            MuslimUtils.enableMuslimWidgets(this);
            if (!TextUtils.isEmpty(regPlmn) && TextUtils.isEmpty(stringPref)) {
                // The first three digits of a PLMN are its MCC. A value already stored is never
                // overwritten.
                MuslimUtils.saveString(this, "last_matched_mcc", regPlmn.substring(0, 3));
            }
        }
        if (MuslimUtils.hasValidMccConfig(this) && !TextUtils.isEmpty(regPlmn) && intPref == 2 && TextUtils.isEmpty(stringPref)) {
            MuslimUtils.saveString(this, "last_matched_mcc", regPlmn.substring(0, 3));
        }
        // getIdentifier returns 0 when the theme is absent, so the default theme is then kept.
        int identifier = getApplicationContext().getResources().getIdentifier("androidhnext:style/Theme.Magic", null, null);
        if (identifier != 0) {
            getApplicationContext().setTheme(identifier);
        }
        AppSystemUtils.createNotificationChannels(this);
        AppSystemUtils.initChineseLocale();
        AsyncHandler.post(() -> checkDefaultRingtone(this));
        if (this.alarmInitReceiver == null) {
            this.alarmInitReceiver = new AlarmInitReceiver();
        }
        // Flag 4 registers the receiver as not exported and flag 2 as exported. Senders must also
        // hold the named permission.
        registerReceiver(this.alarmInitReceiver, new IntentFilter("ACTION_DOWNLOAD_DATA_FINISH"), "com.hihonor.deskclock.broadcast.permission", null, 4);
        registerReceiver(this.alarmInitReceiver, new IntentFilter("com.hihonor.KoBackup.intent.action.RESTORE_COMPLETE"), "com.hihonor.alarm.provider.readPermission", null, 2);
        Logger2.info("DeskClockApplication", "registerRestoreReceiver : RESTORE_COMPLETE");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hihonor.intent.action.ZONE_PICKER_LOAD_COMPLETED");
        registerReceiver(this.languageChangeReceiver, intentFilter, "com.android.deskclock.hihonor.permission.SYNC_DATA", null, 4);
        // Drops any "is_alert_now" flag left by an earlier process, so a new process does not
        // start out believing a timer is alerting.
        SharedPreferences.Editor edit = DeskUtils.getMigratedPreferences(getApplicationContext(), "timer").edit();
        edit.remove("is_alert_now");
        edit.apply();
        UpdateManager.initAppContext(this);
        ServiceLocator.registerHnDeskClockAgentService(new UpdateManager());
        // Both digital clock providers are enabled (1) only when this font loads, and disabled (2)
        // otherwise. Flag 1 keeps the app from being killed by the change.
        boolean hasFashionFont = new Typeface.Builder("/system/fonts/HonorDigits_Fashion.ttf").build() != null;
        PackageManager packageManager = instance.getPackageManager();
        String name = MediumScaleDigitalClockProvider.class.getName();
        ComponentName componentName = new ComponentName(this, name);
        if (hasFashionFont) {
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
        } else {
            packageManager.setComponentEnabledSetting(componentName, 2, 1);
        }
        String name2 = SmallScaleDigitalClockProvider.class.getName();
        ComponentName componentName2 = new ComponentName(this, name2);
        if (hasFashionFont) {
            packageManager.setComponentEnabledSetting(componentName2, 1, 1);
        } else {
            packageManager.setComponentEnabledSetting(componentName2, 2, 1);
        }
        RingtoneUpdateManager.registerObserver(instance);
        YOYOAIOpen.init(this, false);
        this.supportsYoyo = YOYOAIOpen.isAtLeast(1004);
        DeskClockApplication application = instance;
        // FeatureFlags is written only on builds that support the provider. A null client or any
        // exception counts as unavailable.
        if (AppSystemUtils.supportsApkProvider()) {
            boolean providerAvailable = false;
            if (application != null) {
                try (AutoCloseable providerClient = DeskUtils.acquireProviderClient(application, TimerService.PROVIDER_URI)) {
                    if (providerClient == null) {
                        Logger2.error("FeatureUtils", "callApkProvider, providerClient null");
                    } else {
                        providerAvailable = true;
                    }
                } catch (Exception e) {
                    // provider not reachable; treated as unavailable
                }
            }
            FeatureFlags.apkProviderAvailable = providerAvailable;
        }
        CardTransitionAnim.init(this);
    }

    @Override
    public final void onTerminate() {
        // The platform calls onTerminate only in emulated processes, so this cleanup does not run
        // on devices.
        super.onTerminate();
        AlarmInitReceiver alarmInitReceiver = this.alarmInitReceiver;
        if (alarmInitReceiver != null) {
            unregisterReceiver(alarmInitReceiver);
            Logger2.info("DeskClockApplication", "unregisterRestoreReceiver : RESTORE_COMPLETE");
        }
        unregisterReceiver(this.languageChangeReceiver);
        RingtoneUpdateManager.unregisterObserver(instance);
    }

    @Override
    public final void onTrimMemory(int i) {
        super.onTrimMemory(i);
        Logger2.info("DeskClockApplication", "onTrimMemory" + i);
        // The city name cache is cleared at every trim level.
        CityNameHelper.clearCache();
    }
}

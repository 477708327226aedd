/*
 * Sets up process-wide state when the clock app starts and keeps some of it current afterwards.
 * onCreate stores the single instance, turns on bundle defusing by reflection, and loads font,
 * alarm, voice and timer state. It also reconciles the Muslim widget flags with the registered
 * network, registers broadcast receivers and a ringtone observer, and enables or disables the two
 * digital clock card providers depending on a system font. A missing alarm ringtone is filled in
 * on a background handler by matching a system property against the media store. Configuration
 * changes refresh region and font state, memory trims drop the city name cache, and static helpers
 * keep widget edit screens to one and adjust activity window flags.
 */
package com.android.deskclock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.WindowManager;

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

public class DeskClockApplication extends Application {
    public static final int defaultFlags;
    /**
     * Column 0, the row id, is the only value used to build the ringtone URI.
     */
    private static final String[] projection;
    /**
     * Set as the first step of onCreate, so getInstance returns null before the application has
     * been created.
     */
    private static DeskClockApplication instance = null;
    /**
     * Weak references let finished edit screens be collected, and addActivity leaves at most one
     * entry.
     */
    private static final ArrayList<WeakReference<Activity>> editActivities = new ArrayList<>(1);
    public boolean supportsYoyo;
    private final LanguageChangeReceiver languageChangeReceiver = new LanguageChangeReceiver();
    /**
     * Starts true and is recomputed by checkFontDir in onCreate and on each configuration change.
     */
    private boolean fontDirEmpty = true;
    /**
     * Created once in onCreate and shared by two registrations; unregistering it once in
     * onTerminate removes both of its filters.
     */
    private AlarmInitReceiver alarmInitReceiver = null;

    static {
        defaultFlags = 0;
        projection = new String[]{"_id", "title"};
    }

    /**
     * Fills in the alarm ringtone only when none is set,
     * taking the default name from the system property "msc.config.alarm_alert". An empty property
     * leaves the setting untouched.
     */
    public static void checkDefaultRingtone(DeskClockApplication deskClockApplication) {
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(deskClockApplication, RingtoneManager.TYPE_ALARM);
        Logger2.info("DeskClockApplication", "checkDefaultAlarmAlert uri = " + actualDefaultRingtoneUri);
        // A ringtone that is already set is kept, so an existing choice is never overwritten.
        if (actualDefaultRingtoneUri != null) {
            Logger2.verbose("DeskClockApplication", "checkDefaultAlarmAlert -> uri is not null");
            return;
        }
        String defaultRingtoneName = SystemPropertiesEx.get("msc.config.alarm_alert", "");
        Logger2.info("DeskClockApplication", "systemDefaultRingtone = " + defaultRingtoneName);
        if (TextUtils.isEmpty(defaultRingtoneName)) {
            return;
        }
        Cursor cursor = null;
        try {
            try {
                // Looks up the property value by display name in internal media; when several rows
                // match, only the first is used.
                cursor = deskClockApplication.getContentResolver().query(Uri.parse("content://media/internal/audio/media"), projection, "_display_name= ?", new String[]{defaultRingtoneName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Uri ringtoneUri = Uri.parse("content://media/internal/audio/media/" + cursor.getInt(0));
                    Logger2.info("DeskClockApplication", "defaultRingtone = " + ringtoneUri);
                    RingtoneManager.setActualDefaultRingtoneUri(deskClockApplication.getApplicationContext(), RingtoneManager.TYPE_ALARM, ringtoneUri);
                }
                // A null cursor leaves nothing to close.
                if (cursor == null) {
                    return;
                }
            } catch (SQLException e) {
                Logger2.error("DeskClockApplication", "query wrong ");
                if (cursor == null) {
                    return;
                }
            }
            // Reached after a successful query, or after a logged SQLException that left an open
            // cursor; any other throwable closes the cursor in the outer handler and is rethrown.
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
        // Comparing against the new activity keeps a repeated add of the same screen from
        // finishing that screen.
        for (WeakReference<Activity> reference : editActivities) {
            Activity earlier = reference.get();
            if (earlier != null && earlier != activity && !earlier.isFinishing()) {
                earlier.finish();
            }
        }
        // Clearing drops every old reference, including ones already collected, so the list holds
        // only the newest screen.
        editActivities.clear();
        editActivities.add(new WeakReference<>(activity));
    }

    public static void keepScreenOnFlag(Activity activity) {
        if (activity == null) {
            return;
        }
        // The flag is set only when its bit is not already on; passing the same value as mask
        // means no other window bit changes.
        if (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    public final boolean isFontDirEmpty() {
        return this.fontDirEmpty;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Region, font-folder state and typefaces are all recomputed because a configuration
        // change can bring a new locale, and checkFontDir reads the current language.
        DeskUtils.initChineseRegion();
        Logger2.debug("DeskClockApplication", "DeskClockApplication : onConfigurationChanged " + DeskUtils.isChineseRegion());
        checkFontDir();
        DeskUtils.initTypefaces();
    }

    @Override
    public final void onCreate() {
        // Stored before anything else, so code reached from the later steps can use getInstance.
        instance = this;
        CrashHandler.getInstance().init();
        Logger2.info("DeskClockApplication", "setShouldDefuse");
        try {
            // setShouldDefuse is static, so the class object passed as receiver is ignored; each
            // failure is only logged and startup continues.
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
        int muslimMatched = MuslimUtils.getIntPref(this, "muslin_matched");
        boolean everMatched = MuslimUtils.getBooleanPref(this, "ever_matched_suc");
        String lastMatchedMcc = MuslimUtils.getStringPref(this, "last_matched_mcc");
        String regPlmn = HwTelephonyManager.getDefault().getRegPlmn();
        Logger2.info("DeskClockApplication", "initMuslimParaAndWidget, muslimMatched: " + muslimMatched + ",everMatched: " + everMatched + ",last: " + lastMatchedMcc + ",cur: " + regPlmn);
        // When the match preference is anything other than 1, an enabled widget flag is switched
        // off.
        if (muslimMatched != 1) {
            WidgetManager.getInstance();
            if (WidgetManager.isWidgetEnabled(this)) {
                WidgetManager.getInstance();
                WidgetManager.setWidgetEnabledFlag(this, false);
            }
        }
        // The first start that sees a value of 1 records the match, enables the Muslim widgets and
        // stores a country code if none is saved yet. Later starts skip this block because
        // ever_matched_suc is then true.
        if (muslimMatched == 1 && !everMatched) {
            MuslimUtils.saveBoolean(this, "ever_matched_suc", true);
            MuslimUtils.enableMuslimWidgets(this);
            if (!TextUtils.isEmpty(regPlmn) && TextUtils.isEmpty(lastMatchedMcc)) {
                // The first three characters of the registered PLMN are its mobile country code,
                // so regPlmn 42402 saves 424.
                MuslimUtils.saveString(this, "last_matched_mcc", regPlmn.substring(0, 3));
            }
        }
        // A value of 2 also saves the country code, but only when a valid MCC config exists, the
        // PLMN is known and no code is saved yet.
        if (MuslimUtils.hasValidMccConfig(this) && !TextUtils.isEmpty(regPlmn) && muslimMatched == 2 && TextUtils.isEmpty(lastMatchedMcc)) {
            MuslimUtils.saveString(this, "last_matched_mcc", regPlmn.substring(0, 3));
        }
        // getIdentifier returns 0 when the theme is absent, and in that case the default theme
        // stays.
        int themeId = getApplicationContext().getResources().getIdentifier("androidhnext:style/Theme.Magic", null, null);
        if (themeId != 0) {
            getApplicationContext().setTheme(themeId);
        }
        AppSystemUtils.createNotificationChannels(this);
        AppSystemUtils.initChineseLocale();
        // The media store query runs on the async handler instead of inline in onCreate.
        AsyncHandler.post(() -> checkDefaultRingtone(this));
        if (this.alarmInitReceiver == null) {
            this.alarmInitReceiver = new AlarmInitReceiver();
        }
        // Senders must also hold the named permission.
        registerReceiver(this.alarmInitReceiver, new IntentFilter("ACTION_DOWNLOAD_DATA_FINISH"), "com.hihonor.deskclock.broadcast.permission", null, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(this.alarmInitReceiver, new IntentFilter("com.hihonor.KoBackup.intent.action.RESTORE_COMPLETE"), "com.hihonor.alarm.provider.readPermission", null, Context.RECEIVER_EXPORTED);
        Logger2.info("DeskClockApplication", "registerRestoreReceiver : RESTORE_COMPLETE");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hihonor.intent.action.ZONE_PICKER_LOAD_COMPLETED");
        registerReceiver(this.languageChangeReceiver, intentFilter, "com.android.deskclock.hihonor.permission.SYNC_DATA", null, Context.RECEIVER_NOT_EXPORTED);
        // Removing is_alert_now at each process start means no value left from an earlier process
        // is read as a live alert.
        SharedPreferences.Editor editor = DeskUtils.getMigratedPreferences(getApplicationContext(), "timer").edit();
        editor.remove("is_alert_now");
        editor.apply();
        UpdateManager.initAppContext(this);
        ServiceLocator.registerHnDeskClockAgentService(new UpdateManager());
        // Both digital clock providers are enabled only when this font loads, and disabled
        // otherwise. DONT_KILL_APP keeps the app from being killed by the change.
        boolean hasFashionFont = new Typeface.Builder("/system/fonts/HonorDigits_Fashion.ttf").build() != null;
        PackageManager packageManager = instance.getPackageManager();
        ComponentName mediumProvider = new ComponentName(this, MediumScaleDigitalClockProvider.class.getName());
        if (hasFashionFont) {
            packageManager.setComponentEnabledSetting(mediumProvider, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(mediumProvider, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        ComponentName smallProvider = new ComponentName(this, SmallScaleDigitalClockProvider.class.getName());
        if (hasFashionFont) {
            packageManager.setComponentEnabledSetting(smallProvider, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(smallProvider, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        RingtoneUpdateManager.registerObserver(instance);
        YOYOAIOpen.init(this, false);
        this.supportsYoyo = YOYOAIOpen.isAtLeast(1004);
        DeskClockApplication application = instance;
        // FeatureFlags.apkProviderAvailable is written only when the platform supports the APK
        // provider; otherwise it keeps its existing value.
        if (AppSystemUtils.supportsApkProvider()) {
            boolean providerAvailable = false;
            if (application != null) {
                // Try-with-resources closes the client right away, since the only question is
                // whether it can be acquired. A null client or any exception leaves the flag
                // false.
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
        super.onTerminate();
        // The null check skips unregistering when onCreate never created the receiver.
        if (this.alarmInitReceiver != null) {
            unregisterReceiver(this.alarmInitReceiver);
            Logger2.info("DeskClockApplication", "unregisterRestoreReceiver : RESTORE_COMPLETE");
        }
        unregisterReceiver(this.languageChangeReceiver);
        RingtoneUpdateManager.unregisterObserver(instance);
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.info("DeskClockApplication", "onTrimMemory" + level);
        // The city name cache is cleared at every trim level, not only at severe ones.
        CityNameHelper.clearCache();
    }
}

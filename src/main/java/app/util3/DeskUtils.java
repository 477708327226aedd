/*
 * Static helpers for the clock app. They cover safe readers for Intent and Bundle extras that turn
 * parcel errors into defaults, and device probes for fold state, PC mode, curved edges and safe
 * insets, mostly reached through reflection so that a missing platform class only logs and falls
 * back. They also size clock dials from display metrics, run locale and typeface checks, look up
 * ringtones in MediaStore, and clear timer, stopwatch and snooze preferences. Shared state lives
 * in static fields: foldableFullMode is written only by updateFoldableFullMode, and
 * simplifiedChineseLocale only by initChineseRegion. Most typefaces and the ringtone title list
 * are cached lazily under the class lock. Timer, snooze and missed-alarm preferences are opened
 * through getMigratedPreferences, which first moves them into device-protected storage on N and
 * later.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.icu.util.ULocale;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmClock;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.SetAlarm;
import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.UiModeManagerEx;
import com.hihonor.android.content.ContextEx;
import com.hihonor.android.content.pm.UserInfoEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.media.AudioManagerEx;
import com.hihonor.android.os.Build;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.os.UserManagerEx;
import com.hihonor.android.os.VibratorEx;
import com.hihonor.android.provider.SettingsEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.updater.sdk.LogHelper;
import app.solnevia.SolneViaUtils;
import alarmclock.util.AlarmsNoOpClickListener;
import alarmclock.util.RingtoneUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeskUtils {
    /**
     * Projection used by queryRingtonePath; only the "_data" column is read back from it there.
     */
    private static final String[] ALARM_QUERY_COLUMNS = new String[]{"_id", "_display_name", "album", "artist", "_data"};
    /**
     * Read once when the class loads, with false when the property is absent.
     */
    public static final boolean vrSupported = SystemPropertiesEx.getBoolean("ro.vr.surport", false);
    /**
     * Read once at class load; getDefaultRingtoneUri skips its MediaStore lookup when this is
     * empty and then returns "".
     */
    private static final String ALARM_ALERT_CONFIG = SystemPropertiesEx.get("ro.config.alarm_alert");

    static {
        // the value is not used
        SystemPropertiesEx.get("msc.config.alarm_alert");
    }

    /**
     * Any non-zero integer in the property enables capsule support, and an absent property reads
     * as 0. isCapsuleSupported returns this snapshot, so a property change is seen only by a new
     * process.
     */
    private static final boolean CAPSULE_SUPPORTED = (SystemPropertiesEx.getInt("msc.dynamic_display.capsule_support", 0) != 0);
    /**
     * Gate for isPcModeActive: when false, that method returns false without trying reflection,
     * and isMaxInPcMode then reports the window as maximized.
     */
    private static final boolean PAD_PC_MODE = SystemPropertiesEx.getBoolean("msc.config.pad_pc_mode", false);
    /**
     * The separator and its length drive the join loop in hasThemeFonts, which inserts a separator
     * only when the text built so far does not already end with one.
     */
    private static final String FILE_SEPARATOR = File.separator;
    private static final int SEPARATOR_LENGTH = FILE_SEPARATOR.length();
    /**
     * Created once at class load and returned as is by getChineseMediumTypeface, unlike the other
     * typefaces, which are filled lazily.
     */
    private static final Typeface hnChineseTypeface = Typeface.create("HnChinese-medium", Typeface.NORMAL);
    /**
     * Filled by getPorscheTypeface only when its font file exists; it stays null otherwise, so
     * each later call checks the file again.
     */
    private static Typeface sMagazineFont;
    /**
     * Snapshot written only by updateFoldableFullMode. Until that runs it is false, so
     * isLandscapeExcludingFoldable and isFoldableDeviceFlag treat the device as not in full fold
     * mode.
     */
    private static boolean foldableFullMode = false;
    /**
     * Set only by initChineseRegion and read by isChineseRegion, which returns false if init has
     * not run.
     */
    private static boolean simplifiedChineseLocale = false;
    /**
     * Holds the result of the latest isAlarmDisabledByMdm call, which overwrites it on every
     * successful reflection.
     */
    private static boolean alarmDisabledByMdm = false;
    /**
     * Last scene state sent by setActivitySceneStatus, used to skip repeat calls that carry the
     * same enter or exit value.
     */
    private static boolean externalScreenResumed = false;
    /**
     * These typeface caches are read and written only inside synchronized static methods
     * (initTypefaces, getDefaultTypeface, getChineseTypeface), so the class lock guards them.
     */
    private static Typeface sDefaultTypeface;
    private static Typeface sChineseTypeface;
    private static Typeface sSansSerifLightTypeface;
    private static Typeface sSansSerifThinTypeface;
    private static Typeface sArialTypeface;
    private static Typeface sClockTypeface;
    /**
     * Raw list cached by getSystemRingtoneTitles. It is assigned nowhere else and never cleared,
     * so alarm sounds added later are not seen until the process restarts.
     */
    private static ArrayList ringtoneTitleCache;

    /**
     * The start value is 1 for the countries isChineseCountry accepts and the Calendar default
     * otherwise. A numeric "first_day_of_week" system setting then overrides it. With a null
     * context the start value is returned at once.
     */
    public static int getFirstDayOfWeek(Context context) {
        int value;
        if (isChineseCountry()) {
            value = 1;
        } else {
            value = Calendar.getInstance().getFirstDayOfWeek();
        }
        if (context == null) {
            return value;
        }

        String val = Settings.System.getString(context.getContentResolver(), "first_day_of_week");
        // A missing setting or "-1" keeps the start value. A non-numeric value fails parsing below
        // and also leaves it unchanged, since the assignment never happens.
        if (val == null || "-1".equals(val)) {
            return value;
        }
        try {
            value = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            Logger2.info("locald_digit", "getFirstDayOfWeek : cannot transform Integer");
        }
        return value;
    }

    public static boolean isOtherUserResource(Uri realRingtoneUri) {
        String uriString = String.valueOf(realRingtoneUri);
        if (!uriString.contains("@")) {
            return true;
        } else if (uriString.matches("^content://\\d+@[\\w/]+$")) {
            String[] uriParts = uriString.split("@")[0].split("//");
            try {
                int userId = Integer.parseInt(uriParts[1]);
                if (ActivityManagerEx.getCurrentUser() == userId) {
                    Logger2.warn("locald_digit", "is not current resource!");
                    return true;
                }
            } catch (NumberFormatException e) {
                Logger2.warn("locald_digit", "number format exception");
            }
        }
        return false;
    }

    /**
     * Calls the static getDisplayMode through reflection and returns its integer. The result is -1
     * on optb devices below MAGIC_SDK_INT 26 and whenever the class or method cannot be reached or
     * invoked.
     */
    public static int getFoldDisplayMode() {
        if (isOptbDevice() && Build.VERSION.MAGIC_SDK_INT < 26) {
            return -1;
        }
        int displayMode = -1;
        try {
            Class<?> wms = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            Method getDisplayMode = wms.getMethod("getDisplayMode");
            displayMode = ((Integer) getDisplayMode.invoke(null)).intValue();
        } catch (ClassNotFoundException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = no Class");
        } catch (NoSuchMethodException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = no Method");
        } catch (IllegalAccessException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = error IllegalAccess");
        } catch (InvocationTargetException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = error InvocationTarget");
        }
        return displayMode;
    }

    /**
     * When SolneViaUtils.isMagicSdkOk is true, the configuration's night bit decides. Otherwise
     * the setting is read for user -2, the platform's "current user" id. Any non-zero value counts
     * as dark.
     */
    public static boolean isDarkSavePowerMode(Context context) {
        if (context == null) {
            return false;
        }

        if (SolneViaUtils.isMagicSdkOk) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration == null) {
                return false;
            } else {
                return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            }
        }

        // A SecurityException from the per-user read is logged and leaves 0 in place, so the
        // method then reports false.
        int isDarkSavePowerMode = 0;
        try {
            isDarkSavePowerMode = SettingsEx.System.getIntForUser(context.getContentResolver(),
                    "power_save_theme_status", 0, -2);
        } catch (SecurityException e) {
            Logger2.warn("locald_digit", "isDarkSavePowerMode -> error");
        }
        return isDarkSavePowerMode != 0;
    }

    /**
     * Returns the snapshot taken by updateFoldableFullMode, not a fresh query;
     * isFoldableDeviceFull queries the current state.
     */
    public static boolean isFoldableDeviceFlag() {
        return foldableFullMode;
    }

    /**
     * Both properties must agree: the custom value has to contain the fixed substring, and
     * characteristics must equal "tablet" exactly. An absent custom property reads as the literal
     * "null".
     */
    public static boolean isDocomoTablet() {
        String customValue = SystemPropertiesEx.get("ro.product.custom", "null");
        String characteristics = SystemPropertiesEx.get("ro.build.characteristics", "");
        boolean result = customValue.contains("docomo") && "tablet".equals(characteristics);

        return result;
    }

    /**
     * Types 0, 1 and 2 each look up one named interpolator resource in the "androidhnext" package
     * at call time. Any other type, and a null context, give null. Nothing is cached, so every
     * call repeats the getIdentifier search.
     */
    public static Interpolator getClockInterpolator(int type, Context context) {
        if (context == null) {
            return null;
        }
        int id;
        // Without the platform's curves (id 0) the animator's default interpolator is used.
        switch (type) {
            case 0:
                id = context.getResources().getIdentifier("cubic_bezier_interpolator_type_20_80",
                        "interpolator", "androidhnext");
                return id == 0 ? null : AnimationUtils.loadInterpolator(context, id);
            case 1:
                id = context.getResources().getIdentifier("cubic_bezier_interpolator_type_33_33",
                        "interpolator", "androidhnext");
                return id == 0 ? null : AnimationUtils.loadInterpolator(context, id);
            case 2:
                id = context.getResources().getIdentifier("cubic_bezier_interpolator_type_0_100",
                        "interpolator", "androidhnext");
                return id == 0 ? null : AnimationUtils.loadInterpolator(context, id);
            default:
                return null;
        }
    }

    /**
     * True only when the reflected isFoldable is true, the display mode is 1 and
     * isVerticalFoldScreen is false. Reflection failures, and optb devices below MAGIC_SDK_INT 26,
     * give false. updateFoldableFullMode stores this result for the landscape helpers, while the
     * dial height methods call it directly.
     */
    public static boolean isFoldableDeviceFull() {
        if (isOptbDevice() && Build.VERSION.MAGIC_SDK_INT < 26) {
            return false;
        }
        try {
            Class<?> wms = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            Method isFoldableMethod = wms.getMethod("isFoldable");
            Method getDisplayMode = wms.getMethod("getDisplayMode");
            boolean isFoldable = ((Boolean) isFoldableMethod.invoke(null)).booleanValue();
            int displayMode = ((Integer) getDisplayMode.invoke(null)).intValue();
            if (isFoldable) {
                Logger2.debug("locald_digit", "isFoldableDeviceFull -> is Foldable displayMode = " + displayMode);
            }
            boolean isVerticalFold = isVerticalFoldScreen();
            // Example: isFoldable true with mode 1 on a device that is not a vertical inward fold
            // gives true; the same state on a vertical inward fold gives false.
            return (isFoldable && displayMode == 1) && !isVerticalFold;
        } catch (ClassNotFoundException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = no Class");
        } catch (NoSuchMethodException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = no Method");
        } catch (IllegalAccessException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = error IllegalAccess");
        } catch (InvocationTargetException e) {
            Logger2.debug("locald_digit", "isFoldableDeviceFull = error InvocationTarget");
        }
        return false;
    }

    /**
     * A null intent yields an empty array, and so does a parse failure in the extras. An intent
     * without the key still returns what getIntArrayExtra gives, which is null for a missing key.
     */
    public static int[] getIntArrayExtra(Intent intent, String key) {
        try {
            return intent == null ? new int[0] : intent.getIntArrayExtra(key);
        } catch (BadParcelableException | ArrayIndexOutOfBoundsException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return new int[0];
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return new int[0];
        }
    }

    /**
     * Compares the mode reported by ActivityManagerEx with the two values 102 and 5; any other
     * mode gives false.
     */
    public static boolean isFreeformOrSplitWindow(NotchAdapterActivity activity) {
        int activityWindowMode = ActivityManagerEx.getActivityWindowMode(activity);

        return activityWindowMode == 102
                || activityWindowMode == 5;
    }

    /**
     * The default comes first here, then intent and key, while getLongExtra and getBooleanExtra
     * take the default last. Any RuntimeException while unparcelling becomes the default.
     */
    public static int getIntExtra(int defaultValue, Intent intent, String key) {
        try {
            return intent != null ? intent.getIntExtra(key, defaultValue) : defaultValue;
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return defaultValue;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return defaultValue;
        }
    }

    /**
     * Checks without reflection: HwFoldScreenManagerEx is called directly, and any foldable that
     * is not a vertical inward fold counts as horizontal. The log line records the raw isFoldable
     * flag, not the result.
     */
    public static boolean isHorizontalFoldScreen() {
        if (isOptbDevice() && Build.VERSION.MAGIC_SDK_INT < 26) {
            return false;
        }
        boolean isFoldable = HwFoldScreenManagerEx.isFoldable();
        boolean isVerticalFold = isVerticalFoldScreen();
        boolean result = isFoldable && !isVerticalFold;
        LogHelper.logDebug(isFoldable, "isHorizontalFoldScreen -> is Foldable:", "locald_digit");
        return result;
    }

    /**
     * Same pattern as getIntExtra, on a Bundle. Reading a value unparcels the bundle on first
     * access, which is where BadParcelableException can arise.
     */
    public static int getIntFromBundle(int defaultValue, String key, Bundle bundle) {
        if (bundle == null) {
            return defaultValue;
        }

        try {
            return bundle.getInt(key, defaultValue);
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return defaultValue;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return defaultValue;
        }
    }

    /**
     * Two settings must agree. Accessibility must be switched on (value 1), and the
     * enabled-services string must contain the flattened "package/class" name of one of two
     * screen-reader services. The test is a substring match, so the position in the list does not
     * matter.
     */
    public static boolean isTalkBackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean isTalkBackEnabled = false;
        if (Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled", 0) == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_accessibility_services");
            if (settingValue == null) {
                return false;
            }

            ComponentName expectedComponentName = new ComponentName("com.google.android.marvin.talkback",
                    "com.google.android.marvin.talkback.TalkBackService");
            ComponentName expectedComponentNameKeyReader = new ComponentName("com.bjbyhd.screenreader_hihonor",
                    "com.bjbyhd.screenreader_hihonor.ScreenReaderService");

            boolean talkBackOn = settingValue.contains(expectedComponentName.flattenToString());
            boolean screenReaderOn = settingValue.contains(expectedComponentNameKeyReader.flattenToString());
            isTalkBackEnabled = talkBackOn || screenReaderOn;
        }

        return isTalkBackEnabled;
    }

    /**
     * The result differs by case: a null intent gives a new empty list, a missing key gives null
     * from the platform call, and a parse failure also gives null, so callers must check for null.
     */
    public static ArrayList<Integer> getIntegerArrayListExtra(Intent intent, String key) {
        try {
            return intent == null ? new ArrayList<>() : intent.getIntegerArrayListExtra(key);
        } catch (BadParcelableException | ArrayIndexOutOfBoundsException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return null;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return null;
        }
    }

    /**
     * Checks one fixed package name. It is true when that package is installed and flagged as a
     * system app or an updated system app. A package that is not installed gives false through
     * NameNotFoundException.
     */
    public static boolean isInstalledSystemApp(Context context) {
        if (context == null || TextUtils.isEmpty("com.hihonor.appmarket")) {
            Logger2.warn("locald_digit", "isInstallAndSysApp param is null.");
            return false;
        }
        boolean flag = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.hihonor.appmarket", 0);
            if (applicationInfo != null) {
                // Either bit is enough, so a system app with an installed update also passes.
                int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
                if ((applicationInfo.flags & mask) != 0) {
                    flag = true;
                }
            }
            return flag;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("locald_digit", "isInstallAndSysApp is err");
            return false;
        }
    }

    /**
     * Two gates apply: the PAD_PC_MODE property and a reflected static
     * isValidExtDisplayId(Context). A missing class or method only logs and leaves false.
     * isMaxInPcMode and getLandDialParentHeight both depend on this result.
     */
    public static boolean isPcModeActive(Context context) {
        if (context == null || !PAD_PC_MODE) {
            return false;
        }
        boolean result = false;
        try {
            Class<?> mClasses = Class.forName("android.util.HwPCUtils");
            Method isInPCScreen = mClasses.getMethod("isValidExtDisplayId", Context.class);
            result = (boolean) isInPCScreen.invoke(null, context);
            Logger2.debug("locald_digit", "getPCUtils = " + result);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Logger2.debug("locald_digit", "getIsInPCScreen ClassNotFoundException");
        }
        return result;
    }

    /**
     * Relies on the foldableFullMode snapshot, so in full fold mode the device never counts as
     * landscape here, whatever the configuration says. isLandscapeOrientation is the plain check.
     */
    public static boolean isLandscapeExcludingFoldable(Context context) {
        if (foldableFullMode) {
            return false;
        }
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The clock size is a fraction of the shorter usable side, rounded up to an even number. Real
     * full-screen metrics are used unless the notch is enabled, in which case the app window
     * metrics replace them.
     */
    public static int getAnalogClockHeight(Context context) {
        if (context == null) {
            Logger2.debug("locald_digit", "getAnalogClockHeight -> context = null");
            return 0;
        }

        DisplayMetrics dm = getRealDisplayMetrics(context);
        if (UiUtils.isNotchEnabled(context)) {
            dm = context.getResources().getDisplayMetrics();
        }
        int usefulHeight;
        if (dm == null) {
            return 0;
        }
        if (DeskUtils.isFoldableDeviceFull()) {
            // Full fold mode weighs half the height against the width. Example: width 2200 and
            // height 2480 give min(1240, 2200) = 1240, and a scale of 0.7 makes 868.
            int maxHeight = Math.min(dm.heightPixels / 2, dm.widthPixels);
            float scale = getClockViewProportion(isTabletCharacteristic(), isMaxInPcMode(context));
            usefulHeight = (int)(scale * maxHeight);
        } else {
            // Otherwise 40% of the width is weighed against the height. Example: width 2400 and
            // height 1080 give min(960, 1080) = 960. Outside PC mode isMaxInPcMode returns true,
            // so the scale is 0.7 and the result is 672.
            int maxHeight = Math.min((dm.widthPixels) * 4 / 10, dm.heightPixels);
            float scale = getClockViewProportion(isTabletCharacteristic(), isMaxInPcMode(context));
            usefulHeight = (int)(scale * maxHeight);
        }
        Logger2.debug("locald_digit", "land screenHeight = " + dm.widthPixels + ", " +
                "width = " + dm.heightPixels);

        // The result is kept even: an odd value such as 671 becomes 672.
        if (usefulHeight % 2 != 0) {
            usefulHeight += 1;
        }

        return usefulHeight;
    }

    /**
     * Plain configuration check with no fold-mode exception, unlike isLandscapeExcludingFoldable.
     */
    public static boolean isLandscapeOrientation(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Converts the left safe inset into a curved-edge width scaled by screen height. Field 1 of
     * the comma-separated property is the divisor in landscape and field 3 in portrait. The width
     * is rounded down to even, then doubled. Zero is returned for a null context, no left inset,
     * an empty property, an unreadable field or a zero divisor.
     */
    public static int getLandCurvedSlidePx(Context context) {
        if (context == null) {
            return 0;
        }
        Rect safeInsets = DeskUtils.getDisplaySafeInsets();
        int height = context.getResources().getDisplayMetrics().heightPixels;

        String curvedSideConfig = SystemPropertiesEx.get("msc.config.curved_side_disp", "");
        if (safeInsets.left == 0 || curvedSideConfig.isEmpty()) {
            return 0;
        }
        int realSize;
        try {
            if (DeskUtils.isLandscapeOrientation(context)) {
                realSize = Integer.parseInt(curvedSideConfig.split(",")[1]);
            } else {
                realSize = Integer.parseInt(curvedSideConfig.split(",")[3]);
            }
        } catch (NumberFormatException e) {
            Logger2.debug("locald_digit", " getLandCurvedSlidePx NumberFormatException");
            return 0;
        } catch (Exception e) {
            Logger2.debug("locald_digit", " getLandCurvedSlidePx Exception");
            return 0;
        }
        if (realSize == 0) {
            return 0;
        }

        // Example: height 1080, left inset 110 and divisor 1200 give 118800 / 1200 = 99. The next
        // step drops that to 98, and 196 is returned.
        int curvedSlideDp = (height * safeInsets.left) / realSize;
        Logger2.debug("locald_digit", "curvedSlideDp = " + curvedSlideDp + " safeInsets.left "
                + safeInsets.left + " realSize " + realSize);
        if (curvedSlideDp % 2 != 0) {
            curvedSlideDp -= 1;
        }

        return curvedSlideDp * 2;
    }

    /**
     * True for the language "my" in any region, or for any language in region "ZG". Reads the
     * single locale field of the configuration, so only the primary locale counts.
     */
    public static boolean isMyanmarLocale(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }

        Configuration config = context.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        String regionCode = config.locale.getCountry();
        return ("my".equals(language) || "ZG".equals(regionCode));
    }

    /**
     * Starts from a screen height and subtracts fixed header and text dimensions. Which dimensions
     * are subtracted depends on whether this is the time-city layout, full fold mode or the
     * default layout. The result is rounded up to even.
     */
    public static int getLandDialParentHeight(Context context, boolean isTimeCity) {
        if (context == null) {
            Logger2.debug("locald_digit", "getLandDialParentHeight -> context = null");
            return 0;
        }

        int headHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int dateTextHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_48dp);
        int weeksTextHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_40dp);

        int status_bar_height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android"));
        boolean pcMode = DeskUtils.isPcModeActive(context);
        boolean maxMode = DeskUtils.isMaxInPcMode(context);
        int screenHeight = 0;
        if (pcMode) {
            if (maxMode) {
                // In maximized PC mode the height is 0.775 of the physical metrics height, which
                // getPhysicalDisplayMetrics fills from the mode's physical width. Example: 2560
                // gives (int)(2560 × 0.775) = 1984.
                DisplayMetrics dmPC = DeskUtils.getPhysicalDisplayMetrics(context);
                if (dmPC != null) {
                    screenHeight = (int) (dmPC.heightPixels * 0.775f);
                }
            } else {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            }
        } else {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        int height = 0;
        // Example: a screen of 1600 with date text 144, header 24, weeks text 120 and status bar
        // 96 pixels gives 1600 - 288 - 24 - 120 - 96 = 1072.
        if (isTimeCity) {
            height = screenHeight - dateTextHeight * 2 - headHeight - weeksTextHeight - status_bar_height;
        } else if (DeskUtils.isFoldableDeviceFull()) {
            int foldScreenStatusBarHeight = context.getResources().getDimensionPixelSize(
                    context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            // Full fold mode uses half the screen and subtracts one date line and the status bar
            // height, looked up again with the same identifier as above.
            height = screenHeight / 2 - dateTextHeight - foldScreenStatusBarHeight;
        } else {
            // The default layout subtracts the curved-edge width from getLandCurvedSlidePx; the
            // debug log below calls that method a second time.
            int clockViewDValue = DeskUtils.getLandCurvedSlidePx(context);
            height = screenHeight - clockViewDValue - headHeight - dateTextHeight * 2;
        }
        Logger2.debug("locald_digit", "getLandDialParentHeight screenHeight = " +
                screenHeight + " getLandCurvedSlideDp(context) = " + getLandCurvedSlidePx(context) + " height " + height);

        if (height % 2 != 0) {
            height += 1;
        }

        return height;
    }

    /**
     * Uses the platform's layout-direction rule for the default locale, as isRtlLocale does.
     * isRtlLanguage, isRtlLanguageCompat and isRtlScript use fixed language lists instead.
     */
    public static boolean isRtlDefaultLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A null intent or any RuntimeException while unparcelling gives the default.
     */
    public static long getLongExtra(Intent intent, String key, final long defaultValue) {
        try {
            return intent != null ? intent.getLongExtra(key, defaultValue) : defaultValue;
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return defaultValue;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return defaultValue;
        }
    }

    /**
     * Compares the default locale's language exactly against a fixed list of seven codes. This
     * list differs from the ones in isRtlLanguageCompat and isRtlScript, and it is not derived
     * from layout direction.
     */
    public static boolean isRtlLanguage() {
        final String lang = Locale.getDefault().getLanguage();

        return "ar".equals(lang)
                || "ur".equals(lang)
                || "fa".equals(lang)
                || "as".equals(lang)
                || "mr".equals(lang)
                || "bn".equals(lang)
                || "ne".equals(lang);
    }

    public static Typeface getChineseMediumTypeface() {
        return (hnChineseTypeface);
    }

    /**
     * Direct call with no reflection and no optb version guard, unlike getFoldDisplayMode, which
     * returns -1 in those cases.
     */
    public static boolean isHalfFoldMode() {
        return HwFoldScreenManagerEx.getDisplayMode() == 2;
    }

    /**
     * Looks the dimension up by name in the "android" package on each call. If the name is not
     * found the identifier is 0, and getDimensionPixelSize throws Resources.NotFoundException to
     * the caller.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_frame_height", "dimen", "android");

        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * The user id comes from Binder.getCallingUid, which outside a binder transaction is this
     * process's own uid. The managed-profile flag is then read through UserInfoEx.
     */
    public static boolean isManagedProfileUser(Context context) {
        if (context == null) {
            return false;
        }

        int currUserId = UserHandleEx.getUserId(Binder.getCallingUid());
        UserManager um = context.getSystemService(UserManager.class);
        if (um == null) {
            return false;
        }
        UserInfoEx ui = UserManagerEx.getUserInfoEx(um, currUserId);
        return ui != null && ui.isManagedProfile();
    }

    /**
     * Only the two pixel sizes are filled, and crosswise: heightPixels takes the mode's physical
     * width and widthPixels its physical height. A missing default display gives a metrics object
     * with zero sizes rather than null.
     */
    public static DisplayMetrics getPhysicalDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }

        DisplayManager dm = context.getSystemService(DisplayManager.class);
        if (dm == null) {
            return null;
        }

        Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        DisplayMetrics outPhysMetrics = new DisplayMetrics();
        if (defaultDisplay != null) {
            outPhysMetrics.heightPixels = defaultDisplay.getMode().getPhysicalWidth();
            outPhysMetrics.widthPixels = defaultDisplay.getMode().getPhysicalHeight();
        }
        return outPhysMetrics;
    }

    /**
     * Returns true (maximized) when the question does not apply: a null context, a locked keyguard
     * or inactive PC mode. Only in active PC mode is the window's real height compared with 90% of
     * the display mode's physical width.
     */
    public static boolean isMaxInPcMode(Context context) {
        if (context == null) {
            return true;
        }

        KeyguardManager km = context.getSystemService(KeyguardManager.class);
        boolean locked = (km == null) ? false : km.isKeyguardLocked();
        if (locked) {
            Logger2.debug("locald_digit", "isKeyguardLocked, return max pc mode");
            return true;
        }

        if (!isPcModeActive(context)) {
            return true;
        }
        boolean isMaxView = true;

        DisplayManager dm = context.getSystemService(DisplayManager.class);
        if (dm == null) {
            return isMaxView;
        }

        Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        if (defaultDisplay == null) {
            return isMaxView;
        }

        float scrHeight = defaultDisplay.getMode().getPhysicalWidth() * 0.9f;
        DisplayMetrics dmRealHeight = new DisplayMetrics();
        defaultDisplay.getRealMetrics(dmRealHeight);
        float winHeight = dmRealHeight.heightPixels;
        Logger2.debug("isMaxInPCMode", "winHeight * 0.9f = " + winHeight + ", scrHeight = " + scrHeight);
        // Example: a physical width of 1600 gives 1440; a real height of 1500 counts as maximized,
        // and 1200 does not.
        isMaxView = scrHeight <= winHeight;

        return isMaxView;
    }

    /**
     * The generic return type is unchecked, so a stored Parcelable of another class surfaces as
     * ClassCastException at the caller's assignment. Any exception while reading yields null.
     */
    public static <T extends Parcelable> T getParcelableExtra(final Intent intent,
                                                                  final String name) {
        T result = null;
        if (intent != null) {
            try {
                result = intent.getParcelableExtra(name);
            } catch (BadParcelableException e) {
                Logger2.warn("locald_digit", "getParcelableExtra BadParcelableException");
                return null;
            } catch (Exception e) {
                Logger2.warn("locald_digit", "getParcelableExtra Exception");
                return null;
            }
        }
        return result;
    }

    public static boolean isRtlLocale() {
        return (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Loads lazily from a fixed system font path under the class lock. It returns null when the
     * file is absent.
     */
    synchronized public static Typeface getPorscheTypeface() {
        if (sMagazineFont == null) {
            File porscheFontFile = new File("/system/fonts/PorscheDesignFont.ttf");
            if (porscheFontFile.exists()) {
                sMagazineFont = Typeface.createFromFile(porscheFontFile);
            }
        }
        return sMagazineFont;
    }

    /**
     * Reads the internal ringer mode through AudioManagerEx. Only RINGER_MODE_NORMAL counts, so
     * silent and vibrate both give false.
     */
    public static boolean isRingerNormal(final AlarmKlaxon mService) {
        AudioManager audioManager = mService.getSystemService(AudioManager.class);
        return AudioManagerEx.getRingerModeInternal(audioManager)
                == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Same sizing as the fold branch of getAnalogClockHeight: the smaller of half the height and
     * the width, scaled by getClockViewProportion, then rounded up to even. Example: width 1080
     * and height 2400 give min(1200, 1080) = 1080, and 0.7 of that is 756.
     */
    public static int getPortAnalogClockHeight(Context context) {
        if (context == null) {
            Logger2.debug("locald_digit", "getAnalogClockHeight -> context = null");
            return 0;
        }
        DisplayMetrics dm = getRealDisplayMetrics(context);
        if (UiUtils.isNotchEnabled(context)) {
            dm = context.getResources().getDisplayMetrics();
        }
        if (dm == null) {
            return 0;
        }

        int maxHeight = Math.min(dm.heightPixels / 2, dm.widthPixels);
        float scale = getClockViewProportion(isTabletCharacteristic(), isMaxInPcMode(context));
        int usefulHeight = (int)(scale * maxHeight);

        Logger2.debug("locald_digit", "getPortAnalogClockHeight screenHeight = " +
                dm.heightPixels + ", " + "width = " + dm.widthPixels + " usefulHeight " +
                usefulHeight + "  scale ");
        if (usefulHeight % 2 != 0) {
            usefulHeight += 1;
        }

        return usefulHeight;
    }

    /**
     * Creates a VibratorEx on each call and asks about one fixed capability name.
     */
    public static boolean isSupportHwVibrator() {
        boolean supportHwVibrator = new VibratorEx().isSupportHwVibrator("haptic.audio_vibrate.sync");
        LogHelper.logDebug(supportHwVibrator, "supportHwVibrator = ", "locald_digit");
        return supportHwVibrator;
    }

    /**
     * Returns half the screen height minus the status bar and action bar heights, rounded up to
     * even. Example: 2400 / 2 - 96 - 168 = 936.
     */
    public static int getPortDialParentHeight(Context context) {
        if (context == null) {
            Logger2.debug("locald_digit", "getPortDialParentHeight -> context = null");
            return 0;
        }

        int status_bar_height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android"));
        int actionbarHeight = 0;
        // actionbar
        int[] abSzAttr = new int[]{android.R.attr.actionBarSize};
        // The TypedArray is recycled in finally, so it goes back even if the read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(abSzAttr);
        try {
            actionbarHeight = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            typedArray.recycle();
        }
        DisplayMetrics dm = getRealDisplayMetrics(context);
        if (UiUtils.isNotchEnabled(context)) {
            dm = context.getResources().getDisplayMetrics();
        }
        int usefulHeight;
        if (dm == null) {
            return 0;
        }
        usefulHeight = dm.heightPixels / 2 - status_bar_height - actionbarHeight;
        Logger2.debug("locald_digit", "screenHeight = " + dm.heightPixels +
                ", usefulHeight = " + usefulHeight + " statusBarHeight = " +
                status_bar_height + " actionbarHeight =" + actionbarHeight);

        if (usefulHeight % 2 != 0) {
            usefulHeight += 1;
        }

        return usefulHeight;
    }

    /**
     * Every check must pass, in this order: the health package declares the sleep-plan meta-data
     * flag, the health service package is installed, its version code is at least the minimum, and
     * the deep link resolves to an activity. Any failure or exception gives false.
     */
    public static Boolean isSleepPlanSupported(Context context) {
        try {
            if (context == null) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo("com.hihonor.health",
                    PackageManager.GET_META_DATA);
            if (appinfo == null) {
                return false;
            }
            Bundle metaData = appinfo.metaData;
            if (metaData == null) {
                return false;
            }

            if (!metaData.getBoolean("honor.support_sleep_plan")) {
                return false;
            }

            PackageManager packageManager = context.getPackageManager();
            // The returned info is discarded; the call only tests that the package exists, since a
            // missing one throws NameNotFoundException and the catch below returns false.
            packageManager.getApplicationInfo("com.hihonor.fitness.healthservice",
                    ApplicationInfo.FLAG_SYSTEM);
            long healthVersionCode = getVersionCode(context,
                    "com.hihonor.fitness.healthservice");
            Logger2.info("locald_digit", "health service versionCode: " + healthVersionCode);
            // getVersionCode returns -1 for an unknown package, which is below this minimum and so
            // fails too.
            long minHealthVersionCode = 20000103;
            if (healthVersionCode < minHealthVersionCode) {
                return false;
            }

            Logger2.debug("locald_digit",
                    "get health mate: " + appinfo.metaData.getBoolean("honor.support_sleep_plan"));
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("hihonor://com.hihonor.health/uniformJump?" +
                            "routerPath=/sleep_plan/sleep_plan_jump&isNeedLogin=true&" +
                            "jumpFromType=41&adShowState=10&dLinkJumpDirectBackType=3&" +
                            "jumpTime="));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Logger2.info("locald_digit", "No Activity found to handle Intent");
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            Logger2.debug("locald_digit", "Package not found: com.hihonor.health " + e);
            return false;
        } catch (Exception e) {
            Logger2.debug("locald_digit", "Error reading meta-data from com.hihonor.health " + e);
            return false;
        }

        return true;
    }

    /**
     * Rescales a pixel value by the ratio of the base density to the current user density.
     * Example: base 480, current 400 and 100 px give a scale of 1.2 and 120. Equal densities, a
     * zero or negative density, or a non-positive input return the input truncated to int.
     */
    public static int getDensityAdjustedPx(float px) {
        int preDensity = SystemPropertiesEx.getInt("ro.sf.real_lcd_density",
                SystemPropertiesEx.getInt("ro.sf.lcd_density", 0));
        int currentDensity = SystemPropertiesEx.getInt("persist.sys.dpi", preDensity);

        if (preDensity != currentDensity &&
                !(preDensity <= 0 || currentDensity <= 0 || px <= 0)) {
            float scale = preDensity * 1.0f / currentDensity;
            Logger2.debug("locald_digit", "scale: " + scale);
            return (int)(px * scale);
        }
        return (int) px;
    }

    /**
     * Checks in the reverse order of isSleepPlanSupported: the deep link must resolve first, then
     * the health package meta-data decides. A missing flag or meta-data bundle gives false.
     */
    public static boolean isSleepPlanEditSupported(Context context) {
        if (context == null) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("hihonor://com.hihonor.health/uniformJump?" +
                        "routerPath=/sleep_plan/sleep_plan_jump&isNeedLogin=true&" +
                        "jumpFromType=41&adShowState=10&dLinkJumpDirectBackType=3&jumpTime="));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger2.info("locald_digit", "No Activity found to handle Intent");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo("com.hihonor.health",
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                return appInfo.metaData.getBoolean("honor.support_sleep_plan_edit", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.debug("locald_digit", "Package not found: com.hihonor.health " + e);
        } catch (Exception e) {
            Logger2.debug("locald_digit", "Error reading meta-data from com.hihonor.health " + e);
        }
        return false;
    }

    /**
     * Picks one of two category names from isThemePluginInstalled, so each call does one
     * package-manager lookup.
     */
    public static String getRingIntentCategory(Context context) {
        String category;
        if (isThemePluginInstalled(context)) {
            category = "android.intent.category.HNRING";
        } else {
            category = "android.intent.category.HWRING";
        }
        return category;
    }

    public static boolean isCapsuleSupported() {
        return CAPSULE_SUPPORTED;
    }

    /**
     * Returns the position in the fixed list 1, 5, 10, 15, 20, 30, with 0 for any other value.
     * Example: 15 gives 3, and 7 gives 0. getBellLengthValue uses the same list but falls back to
     * 1.
     */
    public static int getSnoozeMinuteIndex(int snoozeMinutes) {
        ArrayList snoozeMinuteList = new ArrayList<Integer>(6);
        snoozeMinuteList.add(1);
        snoozeMinuteList.add(5);
        snoozeMinuteList.add(10);
        snoozeMinuteList.add(15);
        snoozeMinuteList.add(20);
        snoozeMinuteList.add(30);

        int index = snoozeMinuteList.indexOf(snoozeMinutes);
        index = index < 0 ? 0 : index;
        return index;
    }

    /**
     * Only the value 1 counts as open; an absent setting reads as 0.
     */
    public static boolean isSyncParentSoundsOpen(Context context) {
        if (context == null) {
            return false;
        }

        boolean isSyncParentSoundsOpen =
                Settings.Secure.getInt(context.getContentResolver(), "sync_parent_sounds", 0) == 1;
        LogHelper.logDebug(isSyncParentSoundsOpen, "isSyncParentSoundsOpen = ", "locald_digit");
        return isSyncParentSoundsOpen;
    }

    /**
     * Looks for rows whose "_data" path ends with the given text, ordered by title key. The first
     * path containing "alarms" wins. If none does, the path from the last row read is returned,
     * and null comes back only when there are no rows or the query fails. The cursor is closed in
     * finally.
     */
    private static String queryRingtonePath(DeskClockApplication context, Uri uri, String uriString) {
        String ringPath = null;
        Cursor cursor = null;

        try {
            // The leading "%" makes LIKE match any path that ends with uriString, so "42" also
            // matches a path ending in "142".
            String queryString = "_data" + " like ?";
            cursor = context.getContentResolver().query(uri, ALARM_QUERY_COLUMNS,
                    queryString, new String[]{"%" + uriString}, "title_key");
            if (cursor != null && !cursor.isClosed()) {
                Logger2.debug("locald_digit", "queryRingtonePath end rcount:" + cursor.getCount());
                if (!cursor.moveToFirst()) {
                    return ringPath;
                }
            } else {
                Logger2.warn("locald_digit", "can't find file");
                return ringPath;
            }

            do {
                ringPath = cursor.getString(cursor.getColumnIndex("_data"));
                Logger2.debug("locald_digit", "ringPath = " + ringPath);
                if (ringPath != null && ringPath.contains("alarms")) {
                    return ringPath;
                }
            } while (cursor.moveToNext());
        } catch (SQLiteException e) {
            Logger2.warn("locald_digit", "query " + uriString + " error");
        } catch (IllegalArgumentException e) {
            Logger2.warn("locald_digit", "query " + uriString + " IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ringPath;
    }

    /**
     * Exact match on one build property, read again on every call.
     */
    public static boolean isTabletCharacteristic() {
        return "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics"));
    }

    /**
     * When no title is found for the URI, the title of the configured default ringtone is tried,
     * with an empty URI when storage permission is missing. When a title was found but the URI is
     * null, the silent-alarm string is used. Otherwise the found title goes through
     * SetAlarm.getDisplayName. The context's resources are read directly, so it must not be null.
     */
    public static String getRingtoneTitle(Context context, Uri ringtoneUri) {
        String ringtone = null;
        ringtone = RingtoneUtils.getRingtoneTitle(DeskClockApplication.getInstance(),
                ringtoneUri, true);
        Resources resources = context.getResources();
        if (ringtone == null && resources != null) {
            String uri = "";
            if (PermissionUtils.hasStoragePermission(context)) {
                uri = DeskUtils.getDefaultRingtoneUri(context);
            }
            ringtone = RingtoneUtils.getRingtoneTitle(DeskClockApplication.getInstance(),
                    Uri.parse(uri),
                    true);
        } else if (ringtoneUri == null && resources != null) {
            ringtone = resources.getString(R.string.silent_alarm_summary);
        } else {
            ringtone = SetAlarm.getDisplayName(ringtone);
        }
        return ringtone;
    }

    /**
     * Combines the tablet property with the fold-aware landscape check, so full fold mode never
     * counts as tablet landscape.
     */
    public static boolean isTabletLandscape(Context context) {
        return isTabletCharacteristic() && isLandscapeExcludingFoldable(context);
    }

    /**
     * Full display size including system bars, from getRealMetrics on the default display. It
     * returns null when there is no context, display manager or display.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }

        DisplayManager dm = context.getSystemService(DisplayManager.class);
        if (dm == null) {
            return null;
        }

        Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        if (defaultDisplay == null) {
            return null;
        }

        DisplayMetrics outPhysMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(outPhysMetrics);

        return outPhysMetrics;
    }

    /**
     * Only the first locale in the configuration list counts, compared case-insensitively with
     * "bo".
     */
    public static boolean isTibetanLocale(Context context) {
        if (context == null) {
            return false;
        }

        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale locale = localeList.get(0);
        if (locale == null) {
            return false;
        }

        String language = locale.getLanguage();
        return "bo".equalsIgnoreCase(language);
    }

    /**
     * Sets only the bottom margin, and only in fold-aware landscape. Tablets get one dimension, a
     * Tibetan locale on other devices gets another, and all else gets the default dimension.
     * Layout params that are not MarginLayoutParams are left alone.
     */
    public static void adaptTibetanLayout(Activity context, View bigDateFrame) {
        if (context == null) {
            return;
        }

        if (bigDateFrame == null) {
            return;
        }

        if (!isLandscapeExcludingFoldable(context)) {
            return;
        }

        boolean isTibetanLocale = isTibetanLocale(context);
        int id = R.dimen.dimen_65dp;
        // The landscape test already passed above, so this branch depends only on the tablet
        // property; tablets take it even in a Tibetan locale.
        if (isTabletCharacteristic() && isLandscapeExcludingFoldable(context)) {
            id = R.dimen.stopwatch_ring_farmelayout_land_marginTop;
        } else if (isTibetanLocale) {
            id = R.dimen.stopwatch_list_bottom;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        int bottomMargin = res.getDimensionPixelSize(id);

        ViewGroup.LayoutParams layoutParams = bigDateFrame.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
            marginLayoutParams.bottomMargin = bottomMargin;
            bigDateFrame.setLayoutParams(layoutParams);
            Logger2.d("locald_digit", "adaptTibetanLayout setLayoutParams " + marginLayoutParams.bottomMargin);
        }
    }

    /**
     * On N and later, moves the named file into device-protected storage and opens it there, so it
     * can be read before the user unlocks the device. The move is attempted on every call; a
     * failure is only logged, and the file is still opened from device storage. A null context
     * falls back to the application instance.
     */
    public static SharedPreferences getMigratedPreferences(Context context, String name) {
        if (context == null) {
            context = DeskClockApplication.getInstance();
        }
        if (BuildCompat.isAtLeastN()) {
            Context deviceContext = context.createDeviceProtectedStorageContext();
            if (!deviceContext.moveSharedPreferencesFrom(context, name)) {
                Logger2.debug("locald_digit", "Failed to migrate shared preferences");
            }
            context = deviceContext;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Any Throwable, including a missing class or method error, yields 2.
     */
    public static final int getTransparentMode() {
        try {
            return UiModeManagerEx.getInstance().getTransparentMode();
        } catch (Throwable e) {
            return 2;
        }
    }

    /**
     * Builds the dialog without showing it; it returns null for a null activity or a failed
     * inflate. The positive button uses OpenChannelSettingsListener, and the negative one uses a
     * listener that does nothing.
     */
    public static AlertDialog createImminentRingingDialog(AlarmClockSettingActivity activity) {
        AlertDialog dialog = null;
        if (activity != null) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.permission_imminent_ringing_dialog, null);
            if (dialogView == null) {
                return null;
            }
            dialog = new AlertDialog.Builder(activity).setView(dialogView)
                    .setPositiveButton(R.string.setting_storage_permission, new OpenChannelSettingsListener(activity))
                    .setNegativeButton(R.string.cancel, new AlarmsNoOpClickListener()).create();
        }
        return dialog;
    }

    /**
     * BadParcelableException is logged and gives null. Other runtime exceptions are swallowed
     * without a log and also give null, since value is never assigned.
     */
    public static String getStringExtra(Intent intent, String key) {
        String value = null;
        if (intent != null) {
            try {
                value = intent.getStringExtra(key);
            } catch (BadParcelableException e) {
                Logger2.warn("locald_digit", "BadParcelableException");
                return null;
            } catch (RuntimeException e) {
                // the extra is treated as missing
            }
        }
        return value;
    }

    /**
     * Builds a path from the themes directory, the owner user's id and a separator part, appends
     * "fonts" and reports whether that path exists. Empty parts are skipped.
     */
    public static boolean hasThemeFonts() {
        StringBuilder pathBuilder = new StringBuilder();
        ArrayList<String> pathParts = new ArrayList<>();
        pathParts.add("/data/themes/");
        int ownerId;
        synchronized (DeskUtils.class) {
            ownerId = UserHandleEx.getIdentifier(UserHandleEx.OWNER);
        }
        pathParts.add(String.valueOf(ownerId));
        pathParts.add(FILE_SEPARATOR);
        StringBuilder joined = new StringBuilder(60);
        int size = pathParts.size();
        for (int index = 0; index < size; index++) {
            String part = pathParts.get(index);
            if (!TextUtils.isEmpty(part)) {
                int length = joined.length();
                // add a separator unless the path already ends with one
                if (length > 0 && joined.lastIndexOf(FILE_SEPARATOR) + SEPARATOR_LENGTH < length) {
                    joined.append(FILE_SEPARATOR);
                }
                joined.append(part);
            }
        }
        String fontsPath = pathBuilder.append(joined.toString()).append("fonts").toString();
        return new File(fontsPath).exists();
    }

    /**
     * The explanatory text is shown only when isChineseLocale is true, which reads the product
     * locale properties rather than the current UI locale. The positive button opens settings
     * through OpenAppSettingsListener. A null activity or failed inflate gives null.
     */
    public static AlertDialog createStoragePermissionDialog(Activity activity) {
        AlertDialog dialog = null;
        if (activity != null) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.permission_storage_dialog, null);
            if (dialogView == null) {
                return null;
            }
            HwTextView permissionContent = dialogView.findViewById(R.id.permission_content);
            if (permissionContent != null) {
                if (isChineseLocale()) {
                    permissionContent.setVisibility(View.VISIBLE);
                } else {
                    permissionContent.setVisibility(View.GONE);
                }
            }
            dialog = new AlertDialog.Builder(activity).setView(dialogView)
                    .setPositiveButton(R.string.setting_storage_permission, new OpenAppSettingsListener(activity))
                    .setNegativeButton(R.string.cancel, new AlarmsNoOpClickListener()).create();
        }
        return dialog;
    }

    /**
     * BadParcelableException is swallowed silently and RuntimeException is logged; both give null,
     * as does a missing key.
     */
    public static String getStringFromBundle(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (BadParcelableException e) {
            // the value is treated as missing
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
        }
        return null;
    }

    /**
     * Loads the string array from the application resources on every call and checks exact
     * membership, so the application instance must exist.
     */
    public static boolean isAlarmVibrateItem(String item) {
        List vibrateItems = Arrays.asList(DeskClockApplication.getInstance().getResources()
                .getStringArray(R.array.alarm_vibrate_all_kind_items));
        Logger2.debug("locald_digit", "alarmVibrateList = " + vibrateItems);
        return vibrateItems.contains(item);
    }

    /**
     * Returns the ConnectivityManager type of the active network when it is connected. Failing
     * that, it returns the type of the first entry in the full list whose state is CONNECTED, and
     * otherwise -1.
     */
    public static int checkNetworkStatus(Context context) {
        if (context == null) {
            Logger2.warn("locald_digit", "checkNetworkStatus context is null");
            return -1;
        }
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            int networkType = activeNetworkInfo.getType();
            Logger2.verbose("Utils", "checkNetworkStatus success Active networkType = " + networkType);
            return networkType;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    int networkType = info.getType();
                    Logger2.verbose("Utils", "checkNetworkStatus success All networkType = " + networkType);
                    return networkType;
                }
            }
        }
        Logger2.verbose("Utils", "checkNetworkStatus fail networkType = -1");
        return -1;
    }

    /**
     * Never returns null: a null bundle, a missing key, a null value or a read error all give "".
     */
    public static String getStringOrEmpty(Bundle bundle, String key) {
        if (bundle == null) {
            return "";
        }
        try {
            return bundle.getString(key, "");
        } catch (BadParcelableException e) {
            // the value is treated as missing
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
        }
        return "";
    }

    /**
     * Devices that are not optb always pass; optb devices pass only from MAGIC_SDK_INT 25.
     */
    public static boolean isVersionUpR() {
        boolean isUpR = true;
        if (!isOptbDevice()) {
            return true;
        }
        int magicSdk = Build.VERSION.MAGIC_SDK_INT;
        if (magicSdk < 25) {
            isUpR = false;
        }
        Logger2.debug("locald_digit", "isVersionUpR = " + isUpR);
        Logger2.debug("locald_digit", "current version = " + magicSdk);
        return isUpR;
    }

    /**
     * Counts the plugin as installed when a content provider with this authority resolves.
     * getRingIntentCategory and getThemePackageName both switch on this result.
     */
    public static boolean isThemePluginInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            boolean installed = context.getPackageManager()
                    .resolveContentProvider("com.android.settings.thememanager.ringtone.RingtoneProvider", 0) != null;
            Logger2.debug("locald_digit", "checkThemePluginInstall = " + installed);
            return installed;
        } catch (Exception e) {
            Logger2.warn("locald_digit", "checkThemePluginInstall causeException");
            return false;
        }
    }

    /**
     * Returns the cached list when present, so the context is ignored after the first cached
     * result. A query that throws still caches the titles read so far, which may be none.
     */
    public static synchronized List<String> getSystemRingtoneTitles(Context context) {
        ArrayList cached = ringtoneTitleCache;
        if (cached != null) {
            return cached;
        }
        ArrayList<String> titles = new ArrayList<>(1);
        if (context == null) {
            return titles;
        }
        String[] projection = {"_id", "title", "is_alarm"};
        String[] selectionArgs = {"1"};
        Cursor cursor = null;
        try {
            if (PermissionUtils.hasStoragePermission(context)) {
                cursor = context.getContentResolver()
                        .query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, "is_alarm=?", selectionArgs, null);
            }
            if (cursor == null) {
                // nothing was queried, so the result is not cached
                return titles;
            }
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(cursor.getColumnIndex("title")));
            }
        } catch (IllegalArgumentException e) {
            Logger2.warn("locald_digit", "getSystemRingInfo IllegalArgumentException");
        } catch (SQLException e) {
            Logger2.warn("locald_digit", "getSystemRingInfo SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ringtoneTitleCache = titles;
        return titles;
    }

    /**
     * Reflects both the static getFoldScreenType and the constant VERTICAL_INWARD_FOLD from the
     * same class and compares them. A null type, any reflection failure, or optb below
     * MAGIC_SDK_INT 26 gives false.
     */
    public static boolean isVerticalFoldScreen() {
        if (isOptbDevice() && Build.VERSION.MAGIC_SDK_INT < 26) {
            return false;
        }
        try {
            Class<?> foldScreenManager = Class.forName("com.hihonor.android.fsm.FoldScreenManagerEx");
            Object foldScreenType = foldScreenManager.getMethod("getFoldScreenType").invoke(null);
            int verticalInwardFold = foldScreenManager.getDeclaredField("VERTICAL_INWARD_FOLD").getInt(null);
            if (foldScreenType != null) {
                return ((Integer) foldScreenType).intValue() == verticalInwardFold;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("locald_digit", "isVerticalFoldScreen = no Class");
        } catch (NoSuchMethodException e) {
            Logger2.debug("locald_digit", "isVerticalFoldScreen = no Method");
        } catch (IllegalAccessException e) {
            Logger2.debug("locald_digit", "isVerticalFoldScreen = error IllegalAccess");
        } catch (InvocationTargetException e) {
            Logger2.debug("locald_digit", "isVerticalFoldScreen = error InvocationTarget");
        } catch (NoSuchFieldException e) {
            Logger2.debug("locald_digit", "isVerticalFoldScreen = no SuchField");
        }
        return false;
    }

    /**
     * Removes the fixed stopwatch keys plus one key per lap. The lap count is read from the stored
     * preferences, which the pending edits leave unchanged until apply, so the loop still sees it.
     * Example: a count of 3 removes sw_lap_time_0, sw_lap_time_1 and sw_lap_time_2.
     */
    public static void clearStopwatchPreferences(SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("shouldcount_stopwatch");
        editor.remove("sw_start_time");
        editor.remove("sw_accum_time");
        editor.remove("sw_accum_interval_time");
        editor.remove("sw_min_time");
        editor.remove("sw_state");
        int lapCount = preferences.getInt("sw_lap_num", 0);
        for (int lap = 0; lap < lapCount; lap++) {
            editor.remove("sw_lap_time_" + Integer.toString(lap));
        }
        editor.remove("sw_lap_num");
        editor.remove("swring_isstartrun");
        editor.remove("swring_statusType");
        editor.apply();
    }

    /**
     * Follows the same plugin check as getRingIntentCategory, so the two always agree on which
     * theme source is in use.
     */
    public static String getThemePackageName(Context context) {
        if (isThemePluginInstalled(context)) {
            return "com.android.settings";
        }
        return "com.hihonor.android.thememanager";
    }

    /**
     * A single boolean property, false when absent.
     */
    public static boolean isVibrateProductUpgrading() {
        boolean upgrading = SystemPropertiesEx.getBoolean("msc.vibrate.reserve", false);
        LogHelper.logDebug(upgrading, "isVibrateProductUpgrading = ", "locald_digit");
        return upgrading;
    }

    /**
     * Removes six timer keys from the migrated "timer" file and keeps any other entries;
     * clearTimerSharedPref clears the whole file instead.
     */
    public static void clearTimerPreferences(Context context) {
        SharedPreferences.Editor editor = getMigratedPreferences(context, "timer").edit();
        editor.remove("beginTime");
        editor.remove("leaveTime");
        editor.remove("pauseTime");
        editor.remove("state");
        editor.remove("time");
        editor.remove("is_alert_now");
        editor.apply();
    }

    /**
     * Uses the default time zone and locale; a null date throws from setTime.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Keys are built per alarm; for id 7 they are "SNOOZE_DURATION_7" and "SNOOZE_TIMES_7". Each
     * key is removed with its own apply, and only if present.
     */
    public static void removeSnoozeSettings(int alarmId, Context context) {
        SharedPreferences preferences = getMigratedPreferences(context, "setting_activity");
        String durationKey = "SNOOZE_DURATION_" + alarmId;
        if (preferences.contains(durationKey)) {
            preferences.edit().remove(durationKey).apply();
        }
        String timesKey = "SNOOZE_TIMES_" + alarmId;
        if (preferences.contains(timesKey)) {
            preferences.edit().remove(timesKey).apply();
        }
    }

    /**
     * Clears every entry in the migrated "timer" file, but only when "mRightDegree" is present;
     * otherwise the file stays as it is.
     */
    public static void clearTimerSharedPref(Context context) {
        Logger2.debug("clear", "clearTimerSharedPref");
        SharedPreferences preferences = getMigratedPreferences(context, "timer");
        if (preferences.contains("mRightDegree")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Asks the platform for the locale's best hour-minute-second pattern and takes the two
     * characters between the three letter runs. Example: "HH:mm:ss" yields ":" and ":". Both
     * entries stay null when the context is null or the pattern does not match.
     */
    public static String[] getTimeSeparators(Context context) {
        String[] separators = new String[2];
        if (context == null) {
            return separators;
        }
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(context.getResources().getConfiguration().locale,
                "Hms");
        // The unescaped "." matches any one character, so any single separator is captured, not
        // only ":".
        Matcher matcher = Pattern.compile("(\\w+)(.|:)(\\w+)(.|:)(\\w+)").matcher(bestDateTimePattern);
        if (matcher.find()) {
            separators[0] = matcher.group(2);
            separators[1] = matcher.group(4);
        }
        return separators;
    }

    /**
     * Keeps the URI when its string is an existing file path. Otherwise, with storage permission,
     * it takes the text after the last "/" and searches internal audio and then external audio for
     * a matching data path. A match is returned parsed as a Uri; with no match the original URI
     * comes back.
     */
    public static Uri replaceRingtonePath(Uri alarmAlertUri) {
        String ringPath = null;
        if (alarmAlertUri == null) {
            return null;
        }
        String path = alarmAlertUri.toString();
        if (path == null || !new File(path).exists()) {
            long startTime = System.currentTimeMillis();
            DeskClockApplication application = DeskClockApplication.getInstance();
            if (application == null) {
                Logger2.debug("locald_digit", "queryRingtonePath context is null");
            } else if (!PermissionUtils.hasStoragePermission(application)) {
                Logger2.debug("locald_digit", "Don't have permission.");
            } else {
                String uriString = alarmAlertUri.toString();
                int lastIndexOf = uriString.lastIndexOf("/");
                if (lastIndexOf != -1) {
                    String fileName = uriString.substring(lastIndexOf + 1);
                    Logger2.debug("locald_digit", "uriString = " + uriString + " fileName = " + fileName);
                    ringPath = queryRingtonePath(application, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, fileName);
                    if (ringPath == null) {
                        ringPath = queryRingtonePath(application, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileName);
                    }
                }
            }
            Logger2.debug("locald_digit",
                    "replaceRingtonePath consume " + (System.currentTimeMillis() - startTime) + " Path " + ringPath);
            if (ringPath != null) {
                alarmAlertUri = Uri.parse(ringPath);
            }
        }
        Logger2.debug("locald_digit", "replaceRingtonePath: alarmAlertUri = " + alarmAlertUri);
        return alarmAlertUri;
    }

    /**
     * Returns a context for this package running as user 0. If the package cannot be found for
     * that user the given context is returned, and null stays null.
     */
    public static Context createOwnerUserContext(Context context) {
        if (context == null) {
            return context;
        }
        try {
            return ContextEx.createPackageContextAsUser(context, context.getPackageName(), 0, UserHandleEx.of(0));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return context;
        }
    }

    /**
     * Looks up the fixed package through the given service's package manager, with 0 when it is
     * not found.
     */
    public static int getDeskClockUid(AlarmKlaxon klaxon) {
        int uid;
        try {
            uid = klaxon.getPackageManager().getApplicationInfo("com.hihonor.deskclock",
                    PackageManager.GET_META_DATA).uid;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("locald_digit", "getUid NameNotFoundException");
            uid = 0;
        }
        return uid;
    }

    /**
     * On the main thread the runnable runs synchronously before this returns. From any other
     * thread it is posted and runs later, so its effects are not visible right after the call.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Truncates toward zero rather than rounding: 3 dp at density 2.75 gives 8.25, and 8 is
     * returned.
     */
    public static int dipToPx(int dip, Context context) {
        if (context == null) {
            return 0;
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the PackageInfoFlags overload, which exists from API level 33, and getLongVersionCode.
     * A missing package gives -1, and the context must not be null.
     */
    public static long getVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L));
            if (packageInfo != null) {
                return packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info("locald_digit", "not found package: " + e);
        }
        return -1L;
    }

    /**
     * This has no effect unless SolneViaUtils.isMagicSdkOk is true. It changes the window
     * attributes object in place.
     */
    public static void setDisplaySideMode(Activity activity) {
        if (!SolneViaUtils.isMagicSdkOk) {
            return;
        }
        if (activity == null) {
            Logger2.warn("locald_digit", "setDisplaySideMode -> activity is null");
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        new WindowManagerEx.LayoutParamsEx(attributes).setDisplaySideMode(1);
    }

    /**
     * Same truncating conversion as dipToPx, with the context first and a float input.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Compares minutes since midnight. Example: 7:30 is 450, so at 7:31 (451) the time has passed,
     * while at exactly 7:30 it has not, because the comparison is strict. Hour and minute are not
     * range-checked.
     */
    public static boolean isTimePassed(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > hour * 60 + minute;
    }

    /**
     * List position of a ring duration in the bell-length dialog: 1, 5, 10, 15, 20 and 30 minutes
     * are positions 0 to 5. Any other duration selects the 5-minute default.
     */
    public static int getBellLengthValue(int minutes) {
        switch (minutes) {
            case 1:
                return 0;
            case 10:
                return 2;
            case 15:
                return 3;
            case 20:
                return 4;
            case 30:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Refreshes the snapshot; it must be called after fold state changes for
     * isLandscapeExcludingFoldable and isFoldableDeviceFlag to reflect them.
     */
    public static void updateFoldableFullMode() {
        foldableFullMode = isFoldableDeviceFull();
    }

    /**
     * Sends a "count" scene enter or exit through a reflected static call, but only when the value
     * differs from the last one recorded. The static flag is updated before the vertical-fold
     * check, so on other devices the state is recorded even though nothing is sent.
     */
    public static void setActivitySceneStatus(Activity activity, boolean isEnter) {
        if (externalScreenResumed == isEnter) {
            return;
        }
        externalScreenResumed = isEnter;
        if (isVerticalFoldScreen()) {
            Logger2.debug("locald_digit", "activity: " + activity + " externalScreenResume: " + isEnter);
            Object[] args = new Object[2];
            args[0] = activity;
            Bundle bundle = new Bundle();
            args[1] = bundle;
            bundle.putString("sceneType", "count");
            bundle.putBoolean("isEnter", isEnter);
            try {
                Class.forName("com.hihonor.android.app.ActivityTaskManagerEx")
                        .getMethod("setActivitySceneStatus", Activity.class, Bundle.class)
                        .invoke(null, args);
            } catch (ClassNotFoundException e) {
                Logger2.debug("locald_digit", "isFoldableDeviceFull = no Class");
            } catch (NoSuchMethodException e) {
                Logger2.debug("locald_digit", "isFoldableDeviceFull = no Method");
            } catch (IllegalAccessException e) {
                Logger2.debug("locald_digit", "isFoldableDeviceFull = error IllegalAccess");
            } catch (InvocationTargetException e) {
                Logger2.debug("locald_digit", "isFoldableDeviceFull = error InvocationTarget");
            }
        }
    }

    /**
     * Compares the current time of day in seconds with the times of day of startTime and endTime,
     * ignoring their dates. Before both bounds, or between start and end, alarmTime decides
     * whether the result is "today" or "tomorrow". After both, or between end and start, the
     * result is "tomorrow". An exact tie with either bound gives "".
     */
    public static String getAlarmDay(long alarmTime, Date startTime, Date endTime) {
        Calendar now = Calendar.getInstance();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowSeconds = now.get(Calendar.MINUTE) * 60 + nowHour * 3600 + now.get(Calendar.SECOND);
        Calendar start = Calendar.getInstance();
        start.setTime(startTime);
        int startHour = start.get(Calendar.HOUR_OF_DAY);
        int startSeconds = start.get(Calendar.MINUTE) * 60 + startHour * 3600 + start.get(Calendar.SECOND);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        int endHour = end.get(Calendar.HOUR_OF_DAY);
        int endSeconds = end.get(Calendar.MINUTE) * 60 + endHour * 3600 + end.get(Calendar.SECOND);
        String today = "today";
        // Example: now 06:00 (21600 s), start 22:00 (79200) and end 07:00 (25200) put now before
        // both, so the isToday test on alarmTime decides.
        if (nowSeconds < endSeconds && nowSeconds < startSeconds) {
            return !isToday(new Date(alarmTime)) ? "tomorrow" : today;
        }
        if (nowSeconds > endSeconds && nowSeconds > startSeconds) {
            return "tomorrow";
        }
        if (nowSeconds < endSeconds && nowSeconds > startSeconds) {
            return !isToday(new Date(alarmTime)) ? "tomorrow" : today;
        }
        if (nowSeconds < startSeconds && nowSeconds > endSeconds) {
            return "tomorrow";
        }
        return "";
    }

    /**
     * Replaces the view's background with a top-to-bottom gradient between two colour resources;
     * nothing happens when the context or view is null.
     */
    public static void setDecoBackground(Context context, View view) {
        if (context != null && view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(new int[]{context.getColor(R.color.magic_color_deco_bg_1_start),
                    context.getColor(R.color.magic_color_deco_bg_1_end)});
            drawable.setUseLevel(false);
            view.setBackground(drawable);
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds, then joins a plural hours string with
     * the minute and second unit strings, with no separator between them. Negative input counts as
     * 0.
     */
    public static String formatTimerDuration(int seconds, Context context) {
        if (context == null) {
            return "";
        }
        int hours = 0;
        if (seconds < 0) {
            seconds = 0;
        }
        int minutes = seconds / 60;
        if (minutes == 0) {
            minutes = 0;
        } else if (minutes > 0 && minutes < 60) {
            seconds %= 60;
        } else {
            // Example: 3725 s is 62 minutes, so hours = 1, seconds = 3725 - 3720 = 5 and minutes =
            // 62 - 60 = 2. For 125 s the middle branch gives 2 minutes and 5 seconds.
            hours = minutes / 60;
            seconds -= minutes * 60;
            minutes -= hours * 60;
        }
        String hoursText = context.getResources().getQuantityString(R.plurals.hours, hours, Integer.valueOf(hours));
        String minutesText = minutes + context.getResources().getString(R.string.timer_picked_minute);
        String secondsText = seconds + context.getResources().getString(R.string.timer_picked_second);
        return hoursText + minutesText + secondsText;
    }

    /**
     * Same time-of-day comparison as getAlarmDay, without an alarm time. Before both bounds, or
     * inside start-to-end, the result is "today". After both, or inside end-to-start, it is
     * "tomorrow". Ties give "".
     */
    public static String getAlarmDayByTime(Date startTime, Date endTime) {
        Calendar now = Calendar.getInstance();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowSeconds = now.get(Calendar.MINUTE) * 60 + nowHour * 3600 + now.get(Calendar.SECOND);
        Calendar start = Calendar.getInstance();
        start.setTime(startTime);
        int startHour = start.get(Calendar.HOUR_OF_DAY);
        int startSeconds = start.get(Calendar.MINUTE) * 60 + startHour * 3600 + start.get(Calendar.SECOND);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        int endHour = end.get(Calendar.HOUR_OF_DAY);
        int endSeconds = end.get(Calendar.MINUTE) * 60 + endHour * 3600 + end.get(Calendar.SECOND);
        if (nowSeconds < endSeconds && nowSeconds < startSeconds) {
            return "today";
        }
        if (nowSeconds > endSeconds && nowSeconds > startSeconds) {
            return "tomorrow";
        }
        if (nowSeconds < endSeconds && nowSeconds > startSeconds) {
            return "today";
        }
        if (nowSeconds < startSeconds && nowSeconds > endSeconds) {
            return "tomorrow";
        }
        return "";
    }

    /**
     * Stores elapsedRealtime, which counts from boot including deep sleep, so it is unaffected by
     * wall-clock changes but restarts at a reboot.
     */
    public static void saveLastRealTime(Context context) {
        SharedPreferences.Editor editor = getMigratedPreferences(context, "timer").edit();
        editor.putLong("last_real_time", SystemClock.elapsedRealtime());
        editor.apply();
    }

    /**
     * Splits the seconds as formatTimerDuration does, then prints two-digit zero-padded fields
     * joined by the locale separators from getTimeSeparators. Example: 3725 s with ":" separators
     * gives "01:02:05". Hours above 99 print with more digits.
     */
    public static String formatTimerTime(int seconds, Context context) {
        if (seconds < 0) {
            seconds = 0;
        }
        int minutes = seconds / 60;
        int hours;
        if (minutes == 0) {
            minutes = 0;
            hours = 0;
        } else if (minutes > 0 && minutes < 60) {
            seconds %= 60;
            hours = 0;
        } else {
            hours = minutes / 60;
            seconds -= minutes * 60;
            minutes -= hours * 60;
        }
        String[] separators = getTimeSeparators(context);
        return String.format(Locale.getDefault(),
                "%02d" + separators[0] + "%02d" + separators[1] + "%02d",
                Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
    }

    /**
     * Lazily caches Typeface.DEFAULT under the class lock; initTypefaces fills the same field.
     */
    synchronized public static Typeface getDefaultTypeface() {
        if (sDefaultTypeface == null) {
            sDefaultTypeface = Typeface.DEFAULT;
        }
        return sDefaultTypeface;
    }

    /**
     * Writes the flag to the migrated "AlarmClock" file; apply stores it asynchronously.
     */
    public static void setMissedAlarmJudged(Context context, boolean isMissedAlarmJudged) {
        SharedPreferences.Editor editor = getMigratedPreferences(context,
                "AlarmClock").edit();
        editor.putBoolean("is_missed_alarm_judged", isMissedAlarmJudged);
        editor.apply();
    }

    /**
     * Returns a random (version 4) UUID in its standard 36-character text form.
     */
    public static String generateUuid() {
        return String.valueOf(UUID.randomUUID());
    }

    /**
     * When /data/skin/fonts is missing or empty and the default language is not "zh", the cached
     * typeface is created on first use and reused. In every other case, a skin font present or a
     * Chinese default language, a new typeface of the same family is created on each call and the
     * cache is left alone.
     */
    synchronized public static Typeface getChineseTypeface() {
        File localFile = new File("/data/skin/fonts");
        String[] fileArr;
        boolean noSkinFonts = !localFile.exists() || !localFile.isDirectory()
                || (fileArr = localFile.list()) == null || fileArr.length == 0;
        if (noSkinFonts && !"zh".equals(Locale.getDefault().getLanguage())) {
            if (sChineseTypeface == null &&
                    (!"zh".equals(Locale.getDefault().getLanguage()) || hasSkinFonts())) {
                sChineseTypeface = Typeface.create("chnfzxh", Typeface.NORMAL);
            }
            return sChineseTypeface;
        }
        return Typeface.create("chnfzxh", Typeface.NORMAL);
    }

    /**
     * True only for an existing directory with at least one entry. listFiles gives null for a
     * missing path, which the check covers.
     */
    public static boolean hasSkinFonts() {
        File localFile = new File("/data/skin/fonts");
        File[] arrayOfFile = localFile.listFiles();
        if (localFile.exists() && localFile.isDirectory() && arrayOfFile != null && arrayOfFile.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * The product locale properties must join to "zh_CN", and the current default locale must use
     * the simplified script. It must run before isChineseRegion is relied on, and again after a
     * locale change.
     */
    public static void initChineseRegion() {
        String language = SystemPropertiesEx.get("ro.product.locale.language");
        String region = SystemPropertiesEx.get("ro.product.locale.region");
        simplifiedChineseLocale = "zh_CN".equals(language + "_" + region) &&
                isSimplifiedCharSet(Locale.getDefault());
    }

    /**
     * On N and later the script is filled in from likely subtags: "zh-CN" expands to "zh-Hans-CN"
     * and passes, while "zh-TW" expands to "zh-Hant-TW" and fails. Before N, only an exact match
     * with Locale.CHINA passes.
     */
    private static boolean isSimplifiedCharSet(Locale locale) {
        boolean simplified = false;
        if (BuildCompat.isAtLeastN()) {
            ULocale uLocale = ULocale.addLikelySubtags(ULocale.forLanguageTag(locale.toLanguageTag()));
            simplified = "Hans".equals(uLocale.getScript()) && "zh".equals(locale.getLanguage());
        } else {
            simplified = Locale.CHINA.equals(locale);
        }
        return simplified;
    }

    /**
     * 0 gives the "none" string, exactly 60 gives the one-hour string, and any other value is a
     * plural count of minutes; 120, for example, shows as 120 minutes, not 2 hours. A null context
     * gives null.
     */
    public static String getAdvanceRemindText(int advanceRemind, Context context) {
        String advanceRemindText = null;
        if (context == null) {
            return null;
        }

        if (advanceRemind == 0) {
            advanceRemindText = context.getResources()
                    .getString(R.string.advance_remind_setting_none);
        } else if (advanceRemind == 60) {
            advanceRemindText = String.format(Locale.getDefault(),
                    context.getString(R.string.advance_remind_setting_hours), 1);
        } else {
            advanceRemindText = context.getResources().getQuantityString(
                    R.plurals.advance_remind_setting_minutes, advanceRemind, advanceRemind);
        }
        return advanceRemindText;
    }

    /**
     * Puts the service in the foreground with a bare notification that has only a small icon on
     * the given channel, under id Integer.MAX_VALUE - 2. It then calls stopForeground(true) at
     * once, which leaves foreground state and removes that notification. On O and later the
     * channel must already exist.
     */
    public static void startNoActionForeground(Service service, String channelId, int resId) {
        Logger2.debug("locald_digit", "handleNoActionService:" + service);
        Icon icon = drawableToIcon(resId, service);
        service.startForeground(Integer.MAX_VALUE - 2,
                new Notification.Builder(service.getApplicationContext(), channelId)
                        .setSmallIcon(icon)
                        .build());
        service.stopForeground(true);
    }

    /**
     * Acts only on curved-side devices with a non-zero left safe inset. It sets left and right
     * padding from the insets and resets top and bottom padding to 0.
     */
    public static void applySidePadding(View fullTime) {
        if (CurvedScreenUtils.hasCurvedSide()) {
            Rect safeInsets = DeskUtils.getDisplaySafeInsets();
            if (safeInsets.left == 0 || fullTime == null) {
                Logger2.d("locald_digit", " sidePaddingAdapterKeepBottom safeRect.left = " + safeInsets.left);
                return;
            }
            float padding = safeInsets.left * 1.0f;
            float paddingRight = safeInsets.right * 1.0f;
            fullTime.setPadding((int)padding, 0, (int)paddingRight, 0);
        }
    }

    /**
     * Reads every alarm row into Alarm objects. It returns null when no open cursor is available
     * and an empty list when there are no rows. When isBoot is true and the cursor has more than
     * 20 columns, rows with a positive column 20 are added as they are. Any other row whose column
     * 10 equals 5, that is not ringing and whose column 21 time is past has its repeat type reset
     * to 0 before being added.
     */
    public static ArrayList getAlarms(Context context, boolean isBoot) {
        Cursor alarmsCursor = Alarms.getAlarmsCursor(context.getContentResolver());
        if (alarmsCursor == null || alarmsCursor.isClosed()) {
            return null;
        }

        ArrayList alarms = new ArrayList(4);
        if (alarmsCursor.getCount() == 0) {
            alarmsCursor.close();
            return alarms;
        }

        alarmsCursor.moveToFirst();
        do {
            try {
                if (isBoot && alarmsCursor.getColumnCount() > 20) {
                    if (alarmsCursor.getInt(20) > 0) {
                        alarms.add(new Alarm(alarmsCursor));
                        // continue in a do-while jumps to the moveToNext condition, so the row is
                        // not added a second time below.
                        continue;
                    }
                }
                if (alarmsCursor.getInt(10) == 5
                        && !AlarmClock.isRing(alarmsCursor.getInt(0), context)
                        && alarmsCursor.getLong(21) < System.currentTimeMillis()) {
                    Alarms.updateAlarmRepeatType(context.getContentResolver(),
                            0, alarmsCursor.getInt(0));
                }

                alarms.add(new Alarm(alarmsCursor));
            } catch (Exception e) {
                Logger2.error("locald_digit", "mCursor.getInt exception: " + e);
            }
        } while (alarmsCursor.moveToNext());
        alarmsCursor.close();

        Cursor cursor = Alarms.getShiftAlarmsCursor(context.getContentResolver());
        Alarms.updateShiftAlarm(cursor, alarms);

        return alarms;
    }

    /**
     * Renders the drawable into a bitmap of its intrinsic size: ARGB_8888 unless the drawable
     * reports itself opaque, then RGB_565. Intrinsic width and height must be positive, since
     * createBitmap rejects other sizes. A null context uses the application instance.
     */
    public static Icon drawableToIcon(int resourceId, Context context) {
        if (context == null) {
            context = DeskClockApplication.getInstance();
        }
        Context resizeContext = context;
        Drawable drawable = resizeContext.getResources().getDrawable(resourceId);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Icon icon = Icon.createWithBitmap(bitmap);
        return icon;
    }

    /**
     * Returns an unstable client, so a crash of the provider process does not take this process
     * down; the caller owns it and must close it. Null comes back for a null context, no provider
     * or an exception.
     */
    @Nullable
    public static ContentProviderClient acquireProviderClient(ContextWrapper context, Uri uri) {
        if (context == null) {
            Logger2.warn("locald_digit", "initProviderClient, context null or uri null");
            return null;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);

            if (contentProviderClient == null) {
                Logger2.warn("locald_digit", "acquireUnstableContentProviderClient, provider require end");
                return null;
            }
        } catch (IllegalArgumentException e) {
            Logger2.warn("locald_digit", "initProviderClient, e: " + e);
        } catch (Exception e) {
            Logger2.warn("locald_digit", "initProviderClient, ex: " + e);
        }
        return contentProviderClient;
    }

    /**
     * A null intent or any RuntimeException while unparcelling gives the default.
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent != null ? intent.getBooleanExtra(key, defaultValue) : defaultValue;
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return defaultValue;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return defaultValue;
        }
    }

    /**
     * Fills each typeface cache once. The clock face comes from a system font file when present
     * and is the default otherwise. When the application's font directory is not empty, the
     * Chinese typeface cache is set to null and left empty. The application instance must exist.
     */
    synchronized public static void initTypefaces() {
        if (sSansSerifLightTypeface == null) {
            sSansSerifLightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        if (sDefaultTypeface == null) {
            sDefaultTypeface = Typeface.DEFAULT;
        }
        if (sSansSerifThinTypeface == null) {
            sSansSerifThinTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        }
        if (sArialTypeface == null) {
            sArialTypeface = Typeface.create("arial", Typeface.NORMAL);
        }
        if (sClockTypeface == null) {
            File localFile = new File("/system/fonts/AndroidClock.ttf");
            if (localFile.exists()) {
                sClockTypeface = Typeface.createFromFile(localFile);
            } else {
                sClockTypeface = Typeface.DEFAULT;
            }
        }
        DeskClockApplication app = DeskClockApplication.getInstance();
        if (!app.isFontDirEmpty()) {
            sChineseTypeface = null;
            return;
        }
        if (sChineseTypeface == null) {
            sChineseTypeface = Typeface.create("chnfzxh", Typeface.NORMAL);
        }
    }

    public static boolean getBooleanFromBundle(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "BadParcelableException");
            return defaultValue;
        } catch (RuntimeException e) {
            Logger2.warn("locald_digit", "RuntimeException");
            return defaultValue;
        }
    }

    /**
     * Creates the manager reflectively with its no-argument constructor and calls isAlarmDisabled
     * with a null ComponentName. Any reflection failure gives false without touching the static
     * field.
     */
    public static boolean isAlarmDisabledByMdm() {
        try {
            Class<?> mClasses = Class.forName("com.hihonor.android.app.admin.DeviceRestrictionManager");
            Object mMgr = mClasses.newInstance();
            Method isAlarmDisabled = mClasses.getMethod("isAlarmDisabled", ComponentName.class);
            alarmDisabledByMdm = (Boolean) isAlarmDisabled.invoke(mMgr, new Object[]{null});
            Logger2.debug("locald_digit", "Alarm is disabled by MDM : " + alarmDisabledByMdm);
            return alarmDisabledByMdm;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException | InstantiationException e) {
            Logger2.debug("locald_digit", "isValidExtDisplayId wrong");
            return false;
        }
    }

    /**
     * The scale is 0.7 when either flag is set, and 1.0 only for a non-tablet in PC mode that is
     * not maximized. isMaxInPcMode returns true outside PC mode, so phones outside PC mode also
     * get 0.7.
     */
    public static float getClockViewProportion(boolean isTabletCharacteristic, boolean isMaxInPcMode) {
        float clockViewScale = isMaxInPcMode ? 0.7f : isTabletCharacteristic ? 0.7f :  1.0f;
        if (isMaxInPcMode) {
            if (isTabletCharacteristic) {
                Logger2.debug("locald_digit", "isTablet getClockViewProportion "+ clockViewScale);
            } else {
                Logger2.debug("locald_digit", "isPhone getClockViewProportion "+ clockViewScale);
            }
        }
        return clockViewScale;
    }

    /**
     * Substring tests on the configuration's primary language, so "ar", "fa", "iw", "ur" and "ug"
     * match, as would any code containing one of them.
     */
    public static boolean isRtlScript(Context context) {
        if (context == null) {
            return false;
        }

        boolean isRtlScript = false;
        Locale localeLang = context.getResources().getConfiguration().locale;
        String lang = localeLang.getLanguage();
        isRtlScript = lang.contains("ar") || lang.contains("fa");
        isRtlScript = isRtlScript || lang.contains("iw") || lang.contains("ur");
        isRtlScript = isRtlScript || lang.contains("ug");
        return isRtlScript;
    }

    /**
     * Builds the half-open range from today's midnight up to tomorrow's in the default time zone
     * and tests the date against it, so tomorrow's midnight counts as not today. Adding one DATE
     * handles days that are not 24 hours long.
     */
    public static boolean isToday(Date time) {
        Calendar cal = Calendar.getInstance();
        long timeNow = System.currentTimeMillis();
        cal.setTimeInMillis(timeNow);

        // today's 0:00
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();

        // tomorrow's 0:00
        cal.add(Calendar.DATE, 1);
        long end = cal.getTimeInMillis();

        long timeInMillis = time.getTime();
        return timeInMillis >= start && timeInMillis < end;
    }

    /**
     * Exact matches on the default locale's language for the same five codes that isRtlScript
     * tests as substrings.
     */
    public static boolean isRtlLanguageCompat() {
        boolean isRtlLocaleRes = false;
        isRtlLocaleRes = Locale.getDefault().getLanguage().equals("ar")
                || Locale.getDefault().getLanguage().equals("fa");
        isRtlLocaleRes = isRtlLocaleRes || Locale.getDefault().getLanguage().equals("iw")
                || Locale.getDefault().getLanguage().equals("ur");
        isRtlLocaleRes = isRtlLocaleRes || Locale.getDefault().getLanguage().equals("ug");
        return isRtlLocaleRes;
    }

    /**
     * Looks up the configured alarm file name in internal audio by exact display name and appends
     * the first row's id to the internal audio URI, so id 42 gives that URI with "/42". No match
     * or any failure gives "", never null. The context must not be null when a name is configured.
     */
    public static String getDefaultRingtoneUri(Context context) {
        String defaultUriString = null;
        String configRing = DeskUtils.ALARM_ALERT_CONFIG;

        if (!TextUtils.isEmpty(configRing)) {
            Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        uri,
                        new String[] {
                                "_id",
                                "title"
                        },
                        "_display_name=?",
                        new String[] {
                                configRing
                        },
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    defaultUriString = ContentUris.withAppendedId(
                            uri, cursor.getLong(0)).toString();
                }
            } catch (SQLiteException e) {
                Logger2.warn("locald_digit", "getDefaultUri : SQLiteException");
            } catch (IllegalArgumentException e) {
                Logger2.warn("locald_digit", "getDefaultUri : IllegalArgumentException");
            } catch (Exception e) {
                Logger2.warn("locald_digit", "getDefaultUri : Exception");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return defaultUriString == null ? "" : defaultUriString;
    }

    /**
     * The property must equal "156" exactly, and the default "0" does not. The fold helpers use
     * this to return early when MAGIC_SDK_INT is below 26.
     */
    public static boolean isOptbDevice() {
        String optbConfig = SystemPropertiesEx.get("msc.config.optb", "0");
        return "156".equals(optbConfig);
    }

    /**
     * Applies the same migration as getMigratedPreferences to the default preference file, using
     * the name from PreferenceManager. A null context skips migration and opens the application's
     * default file in normal storage.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        if (context == null) {
            return PreferenceManager.getDefaultSharedPreferences(DeskClockApplication.getInstance());
        }

        Context deviceContext = context;
        if (BuildCompat.isAtLeastN()) {
            deviceContext = context.createDeviceProtectedStorageContext();
            if (!deviceContext.moveSharedPreferencesFrom(
                    context, PreferenceManager.getDefaultSharedPreferencesName(context))) {
                Logger2.debug("locald_digit", "Failed to migrate shared preferences");
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(deviceContext);
    }

    public static boolean isChineseRegion() {
        return simplifiedChineseLocale;
    }

    /**
     * Creates the helper reflectively and returns its Rect. On failure or a non-Rect result it
     * returns a new Rect with every side 0, which getLandCurvedSlidePx and applySidePadding treat
     * as no side inset.
     */
    public static Rect getDisplaySafeInsets() {
        try {
            Class<?> mClasses = Class.forName("com.hihonor.android.view.ExtDisplaySizeUtilEx");
            Object mMgr = mClasses.newInstance();
            Method getDisplaySafeInsets = mClasses.getMethod("getDisplaySafeInsets");
            Object returnSafeInsets = getDisplaySafeInsets.invoke(mMgr);
            if (returnSafeInsets instanceof Rect) {
                return (Rect) returnSafeInsets;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            Logger2.warn("locald_digit", "getDisplaySafeInsets -> Exception");
        }
        return new Rect();
    }

    /**
     * Reads the product locale properties, not the current default locale, so changing the UI
     * language does not change the result.
     */
    public static boolean isChineseLocale() {
        final boolean isChineseLocale = "zh".equals(SystemPropertiesEx.get("ro.product.locale.language"))
                && "CN".equals(SystemPropertiesEx.get("ro.product.locale.region"));
        return isChineseLocale;
    }

    /**
     * A null intent, missing extras or any error while unparcelling all give null.
     */
    public static Bundle getIntentExtras(Intent intent) {
        Bundle extr = null;
        try {
            extr = (intent == null) ? null : intent.getExtras();
        } catch (BadParcelableException e) {
            Logger2.warn("locald_digit", "getExtras BadParcelableException");
            return null;
        } catch (Exception e) {
            Logger2.warn("locald_digit", "getExtras Exception");
            return null;
        }
        return extr;
    }

    /**
     * Uppercases the country with an English locale so that locale-specific case rules, such as
     * the Turkish dotted i, cannot change the comparison. An empty country gives false.
     */
    public static boolean isChineseCountry() {
        String countryCode = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        countryCode = countryCode.toUpperCase(new Locale("EN"));
        return "ZH".equals(countryCode)
                || "CN".equals(countryCode)
                || "HK".equals(countryCode)
                || "TW".equals(countryCode)
                || "MO".equals(countryCode);
    }
}

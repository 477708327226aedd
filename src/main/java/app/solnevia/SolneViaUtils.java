/*
 * Reports voice-app support for the clock in two ways: a static flag set from the vendor SDK
 * level, and a check that the installed package's long version code is above a fixed threshold.
 */
package app.solnevia;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.os.Build;

import app.util3.Logger2;

public final class SolneViaUtils {
    /**
     * Evaluated once when the class loads; it is true for vendor SDK level 26 or higher.
     */
    public static final boolean isMagicSdkOk = Build.VERSION.MAGIC_SDK_INT >= 26;
    private static final String MAGIC_VOICE_PACKAGE_NAME = "com.hihonor.solnevia";

    /**
     * Checks whether the installed magic voice app is new enough.
     * @param application DeskClockApplication
     * @return if is supported
     */
    public static boolean isSolneViaSupported(DeskClockApplication application) {
        if (application == null) {
            return false;
        }

        try {
            PackageManager packageManager = application.getPackageManager();

            // 获取"com.hihonor.solnevia"包的版本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(MAGIC_VOICE_PACKAGE_NAME, 0);
            long currentVersion = packageInfo.getLongVersionCode();
            // The comparison is strict, so a version code of exactly 800000000 returns false and
            // 800000001 returns true; a missing package is logged and falls through to false.
            return currentVersion > 800000000L;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("HnUtils", "get com.hihonor.solnevia version code error");
        }

        return false;
    }
}

/*
 * Static helpers for the update flow: read a float from an updater package's meta-data, format
 * byte sizes for display, close resources quietly, detect rapid repeat clicks and check whether
 * the market app is installed. The click check keeps state in two static fields shared by every
 * caller.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.reflect.ReflectionHelper;

public final class CommonUtils {
    private static long lastClickTime;
    private static int lastClickCode = -1;

    public static float getUpdateSupportVersion(Context context) {
        try {
            // Returns 0 when the package is missing or has no meta-data, because the resulting
            // exception is caught. A missing key also reads as 0.
            return context.getPackageManager().getApplicationInfo("com.hihonor.systemappsupdater", PackageManager.GET_META_DATA).metaData.getFloat("update_support_version");
        } catch (Throwable th) {
            ReflectionHelper.logErrorWithThrowable("CommonUtils", "getFloatData error", th);
            return 0.0f;
        }
    }

    /**
     * 1.07374182E9 is 2^30 bytes. Smaller sizes are shown in MB by dividing by 2^20: 5,242,880
     * gives "5.00 MB", and 3,221,225,472 gives "3.00 GB". Anything under 10,240 bytes shows "0.01
     * MB". Separators follow the default locale.
     */
    public static String formatSize(Long bytes) {
        float size = bytes.longValue();
        float unit = 1.07374182E9f;
        String pattern = size < 1.07374182E9f ? "%s MB" : "%s GB";
        NumberFormat format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.getDefault()));
        String value;
        if (bytes.longValue() < 10240.0f) {
            value = "0.01";
        } else {
            float amount;
            if (bytes.longValue() < 1.07374182E9f) {
                amount = bytes.longValue();
                unit = 1048576.0f;
            } else {
                amount = bytes.longValue();
            }
            value = format.format(amount / unit);
        }
        return String.format(Locale.getDefault(), pattern, value);
    }

    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Throwable th) {
                ReflectionHelper.logError("CommonUtils", "closeable close error");
            }
        }
    }

    /**
     * Reports true when the previous call came less than 1000 ms earlier. Every call records its
     * own time, so taps at 5000, 5600 and 6700 ms give false, true and false.
     */
    public static boolean isDuplicateClick() {
        boolean isDuplicate;
        synchronized (CommonUtils.class) {
            long uptimeMillis = SystemClock.uptimeMillis();
            isDuplicate = lastClickCode == 3002 && lastClickTime > 0 && uptimeMillis - lastClickTime < 1000;
            lastClickTime = uptimeMillis;
            lastClickCode = 3002;
        }
        return isDuplicate;
    }

   public static boolean isMarketInstalled(Context context) {
       PackageInfo packageInfo = AppSignatureUtils.getPackageInfo(context, "com.hihonor.appmarket", PackageManager.GET_SIGNING_CERTIFICATES);
       if (packageInfo != null) {
           ReflectionHelper.logInfo("CommonUtils", "market version:" + packageInfo.getLongVersionCode());
           return true;
       }
       return false;
   }
}

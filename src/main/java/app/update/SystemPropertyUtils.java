/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class and caches them in a static map by key. Some getters name a second key, which is read only
 * when the first yields nothing.
 */
package app.update;

import android.text.TextUtils;

import app.reflect.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class SystemPropertyUtils {
    private static final HashMap<String, String> cache = new HashMap<>();

    public static String getCountry() {
        return getCachedProperty("msc.sys.country", "ro.hw.country");
    }

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // get(key, "") returns the empty string for an unset property; null comes back only
            // when the reflective call fails.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            method.setAccessible(true);
            value = (String) method.invoke(null, key, "");
        } catch (Throwable th) {
            ReflectionHelper.logErrorWithThrowable("SystemPropertiesUtils", "SystemProperties get() error", th);
        }
        return value;
    }

    private static String getCachedProperty(String key, String fallbackKey) {
        String cached = cache.get(key);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String systemProperty = getSystemProperty(key);
        if (TextUtils.isEmpty(systemProperty) && !TextUtils.isEmpty(fallbackKey)) {
            systemProperty = getSystemProperty(fallbackKey);
        }
        // Empty or null results are stored but treated as misses above, so an unset property is
        // looked up again on every call. Only the primary key is used for caching, even when the
        // value came from the fallback key.
        cache.put(key, systemProperty);
        return systemProperty;
    }

    public static String getMagicVersion() {
        return getCachedProperty("ro.build.version.magic", null);
    }

    public static String getOemName() {
        return getCachedProperty("msc.sys.oemName", null);
    }

    public static String getDisplayId() {
        return getCachedProperty("ro.build.display.id", null);
    }

    public static String getPhysicalVersion() {
        return getCachedProperty("ro.build.ver.physical", null);
    }

    public static String getUserType() {
        return getCachedProperty("ro.logsystem.usertype", null);
    }

    public static String getVendor() {
        return getCachedProperty("msc.sys.vendor", "ro.hw.vendor");
    }
}

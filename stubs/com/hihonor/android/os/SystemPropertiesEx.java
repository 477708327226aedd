// Stand-in for the maker's platform class com.hihonor.android.os.SystemPropertiesEx (not served by any registry).
package com.hihonor.android.os;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties; any failure gives the default.
 */
public final class SystemPropertiesEx {
    private SystemPropertiesEx() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        Object value = call("get", new Class<?>[] {String.class, String.class}, key, def);
        return value instanceof String ? (String) value : def;
    }

    public static boolean getBoolean(String key, boolean def) {
        Object value = call("getBoolean", new Class<?>[] {String.class, boolean.class}, key, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static int getInt(String key, int def) {
        Object value = call("getInt", new Class<?>[] {String.class, int.class}, key, def);
        return value instanceof Integer ? (Integer) value : def;
    }

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod(name, types);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

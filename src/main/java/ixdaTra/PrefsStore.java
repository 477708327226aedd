package ixdaTra;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * PrefsStore
 */
public class PrefsStore {
    /**
     * One private prefs file holds every key of this package.
     */
    private static final String SP_NAME = "sp_jump_info";

    /**
     * getLong2
     *
     * @param context context
     * @param key     key
     * @param def     defaultVal
     * @return stored value, or def if absent
     */
    public static long getLong2(@NonNull Context context, String key, long def) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, def);
    }

    /**
     * putLong2
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putLong2(@NonNull Context context, String key, long value) {
        // apply() writes to disk asynchronously; later reads in this process already see the new
        // value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * getString2
     *
     * @param context  context
     * @param key      key
     * @param defValue defValue
     * @return stored value, or defValue if absent
     */
    public static String getString2(@NonNull Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * putString2
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putString2(@NonNull Context context, String key, String value) {
        // Same asynchronous apply() as putLong2.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

}

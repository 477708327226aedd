package ixdaTra;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * JumpInfoStore
 */
public class JumpInfoStore {
    /**
     * Keys are the prefix joined to spaceCode with no separator: space "a1" uses
     * "last_load_timea1" and "json_jump_infoa1".
     */
    private static final String SP_KEY_LAST_LOAD_TIME = "last_load_time";
    private static final String SP_KEY_JSON_JUMP_INFO = "json_jump_info";

    /**
     * getLastLoadTime
     *
     * @param context    context
     * @param spaceCode  spaceCode
     * @param defaultVal defaultVal
     * @return last load time, or defaultVal if none is stored
     */
    public static long getLastLoadTime(@NonNull Context context, @NonNull String spaceCode,
                                       long defaultVal) {
        // Stored in milliseconds since the epoch, as written by JumpLoadCallback.
        return PrefsStore.getLong2(context, SP_KEY_LAST_LOAD_TIME + spaceCode, defaultVal);
    }

    /**
     * setLastLoadTime
     *
     * @param context   context
     * @param spaceCode spaceCode
     * @param time      time
     */
    public static void setLastLoadTime(@NonNull Context context, @NonNull String spaceCode,
                                       long time) {
        PrefsStore.putLong2(context, SP_KEY_LAST_LOAD_TIME + spaceCode, time);
    }

    /**
     * getJumpInfoJson
     *
     * @param context    context
     * @param spaceCode  spaceCode
     * @param defaultVal defaultVal
     * @return stored json, or defaultVal if none is stored
     */
    public static String getJumpInfoJson(@NonNull Context context, @NonNull String spaceCode,
                                         String defaultVal) {
        return PrefsStore.getString2(context, SP_KEY_JSON_JUMP_INFO + spaceCode, defaultVal);
    }

    /**
     * setJumpInfoJson
     *
     * @param context   context
     * @param spaceCode spaceCode
     * @param value     value
     */
    public static void setJumpInfoJson(@NonNull Context context, @NonNull String spaceCode,
                                       String value) {
        // Overwrites any earlier json for the space; an empty value replaces it too.
        PrefsStore.putString2(context, SP_KEY_JSON_JUMP_INFO + spaceCode, value);
    }

}

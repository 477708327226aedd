package alarmclock.util;

import app.util3.Logger2;

/**
 * Logging helper that appends a flag to a message before logging it.
 */
public final class LogUtils {
    /**
     * The caller's builder keeps the appended flag after logging.
     */
    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        Logger2.d(tag, builder.toString());
    }
}

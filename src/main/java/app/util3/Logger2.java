/*
 * Writes messages to Android's Log at verbose, debug, info, warning or error level. The five
 * one-letter methods v, d, i, w and e are the only ones that call Log, and every other method
 * forwards to one of them. Each message goes through String.valueOf, so a null message is logged
 * as the text "null" rather than failing.
 */
package app.util3;

import android.util.Log;

/**
 * The app's log helper: each method writes the message under the tag at the level that its name says.
 */
public final class Logger2 {
    /**
     * Private so that no instance is made; every method is static.
     */
    private Logger2() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * log writes at debug level, not info.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * c writes at info level, like info and logInfo.
     */
    public static void c(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}

package alarmclock.util;

import app.util3.Logger2;

/**
 * Logging helper that concatenates two parts of a message before logging it.
 */
public final class LogConcatUtils {
    public static void concatAndLog(String head, String value, String tag) {
        // A null value is appended as the text "null"; a null head throws.
        Logger2.d(tag, new StringBuilder(head).append(value).toString());
    }
}

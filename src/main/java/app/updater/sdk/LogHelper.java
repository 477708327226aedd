/*
 * Logging helpers that add a throwable's text or a boolean to a prefix, then log the result as an
 * error or a debug line under the given tag.
 */
package app.updater.sdk;

import app.reflect.ReflectionHelper;
import app.util3.Logger2;

public final class LogHelper {
    public static void logErrorWithThrowable(String prefix, String tag, Throwable th) {
        ReflectionHelper.logError(tag, new StringBuilder(prefix).append(th).toString());
    }

    public static void logDebug(boolean value, String prefix, String tag) {
        Logger2.d(tag, new StringBuilder(prefix).append(value).toString());
    }
}

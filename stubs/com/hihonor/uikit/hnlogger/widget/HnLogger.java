// Stand-in for the maker's uikit logger com.hihonor.uikit.hnlogger.widget.HnLogger (not served by any registry).
package com.hihonor.uikit.hnlogger.widget;

import android.util.Log;

/**
 * Writes to the platform log.
 */
public final class HnLogger {
    private HnLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

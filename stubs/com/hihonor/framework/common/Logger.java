// Stand-in for the maker's SDK class com.hihonor.framework.common.Logger (not served by any registry).
package com.hihonor.framework.common;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

// Stand-in for the maker's uikit helper com.hihonor.uikit.hwcommon.utils.HnHieventUtil (not served by any registry).
package com.hihonor.uikit.hwcommon.utils;

import android.util.Log;

/**
 * Usage event reporting; here the event only goes to the debug log.
 */
public final class HnHieventUtil {
    private static final String TAG = "HnHieventUtil";

    private HnHieventUtil() {
    }

    public static void reportEvent(String widgetName, String eventName, String value) {
        Log.d(TAG, "event " + widgetName + " " + eventName + " " + value);
    }
}

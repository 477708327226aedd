// Stand-in for the maker's uikit helper com.hihonor.uikit.hwadvancednumberpicker.utils.HwDisplayModeUtils (not served by any registry).
package com.hihonor.uikit.hwadvancednumberpicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Window mode queries.
 */
public final class HwDisplayModeUtils {
    private HwDisplayModeUtils() {
    }

    /** True when the activity behind the context is in multi-window mode. */
    public static boolean isAppInMultiWindow(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return ((Activity) current).isInMultiWindowMode();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return false;
    }
}

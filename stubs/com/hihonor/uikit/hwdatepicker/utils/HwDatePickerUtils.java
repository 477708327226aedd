// Stand-in for the maker's uikit helper com.hihonor.uikit.hwdatepicker.utils.HwDatePickerUtils (not served by any registry).
package com.hihonor.uikit.hwdatepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Locale;

/**
 * Region and window mode queries for the date picker.
 */
public final class HwDatePickerUtils {
    private HwDatePickerUtils() {
    }

    /** True when the context's locale is set to mainland China. */
    public static boolean isChineseRegion(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "CN".equalsIgnoreCase(locale.getCountry());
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

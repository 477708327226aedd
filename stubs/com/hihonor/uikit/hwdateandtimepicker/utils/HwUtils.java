// Stand-in for the maker's uikit helper com.hihonor.uikit.hwdateandtimepicker.utils.HwUtils (not served by any registry).
package com.hihonor.uikit.hwdateandtimepicker.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Region queries for the date and time picker.
 */
public final class HwUtils {
    private HwUtils() {
    }

    /** True when the context's locale is set to mainland China. */
    public static boolean isChineseRegion(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "CN".equalsIgnoreCase(locale.getCountry());
    }
}

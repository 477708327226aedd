// Stand-in for the maker's uikit helper com.hihonor.uikit.hwadvancednumberpicker.utils.HwUtils (not served by any registry).
package com.hihonor.uikit.hwadvancednumberpicker.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * Device and font helpers for the number picker.
 */
public final class HwUtils {
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private HwUtils() {
    }

    /** True when the smallest screen width is at least 600 dp. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static Typeface getMediumTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}

// Stand-in for the maker's platform class com.hihonor.android.cover.CoverManagerEx (not served by any registry).
package com.hihonor.android.cover;

/**
 * A plain phone has no cover case, so the cover always counts as open.
 */
public final class CoverManagerEx {
    private CoverManagerEx() {
    }

    public static boolean isCoverOpen() {
        return true;
    }
}

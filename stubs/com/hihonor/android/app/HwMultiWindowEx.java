// Stand-in for the maker's platform class com.hihonor.android.app.HwMultiWindowEx (not served by any registry).
package com.hihonor.android.app;

/**
 * The maker's multi-window mode does not exist on a plain phone.
 */
public final class HwMultiWindowEx {
    private HwMultiWindowEx() {
    }

    public static boolean isInMultiWindowMode() {
        return false;
    }
}

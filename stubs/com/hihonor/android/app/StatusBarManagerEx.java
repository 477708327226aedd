// Stand-in for the maker's platform class com.hihonor.android.app.StatusBarManagerEx (not served by any registry).
package com.hihonor.android.app;

/**
 * Status bar disable flags; "disable none" is 0.
 */
public final class StatusBarManagerEx {
    private StatusBarManagerEx() {
    }

    public static int getDisableNoneFlag() {
        return 0;
    }
}

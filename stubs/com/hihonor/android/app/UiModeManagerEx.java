// Stand-in for the maker's platform class com.hihonor.android.app.UiModeManagerEx (not served by any registry).
package com.hihonor.android.app;

/**
 * Transparent (widget) mode; a plain phone reports the default mode 2.
 */
public final class UiModeManagerEx {
    private static final UiModeManagerEx INSTANCE = new UiModeManagerEx();

    private UiModeManagerEx() {
    }

    public static UiModeManagerEx getInstance() {
        return INSTANCE;
    }

    public int getTransparentMode() {
        return 2;
    }
}

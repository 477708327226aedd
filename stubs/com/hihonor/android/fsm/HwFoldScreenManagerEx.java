// Stand-in for the maker's platform class com.hihonor.android.fsm.HwFoldScreenManagerEx (not served by any registry).
package com.hihonor.android.fsm;

/**
 * Fold state of a plain (non-foldable) phone.
 */
public final class HwFoldScreenManagerEx {
    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return false;
    }

    public static int getDisplayMode() {
        return 1;
    }

    /**
     * Told when the fold display mode changes.
     */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }
}

// Stand-in for the maker's platform class com.hihonor.android.fsm.HwFoldScreenManagerEx (not served by any registry).
package com.hihonor.android.fsm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fold state of a plain (non-foldable) phone. Display-mode listeners are kept, but the mode never
 * changes, so they are never called.
 */
public final class HwFoldScreenManagerEx {
    private static final List<FoldDisplayModeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private HwFoldScreenManagerEx() {
    }

    public static void registerFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.remove(listener);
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

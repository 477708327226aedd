// Stand-in for the maker's platform class com.hihonor.android.fsm.HwFoldScreenManagerEx (not served by any registry).
package com.hihonor.android.fsm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fold state of the device: foldable when FoldScreenManagerEx names a kind of fold (a plain phone
 * names none). The display mode is 1 (full) until the device reports another with
 * setDisplayMode (2 half folded), which tells every registered listener.
 */
public final class HwFoldScreenManagerEx {
    private static final List<FoldDisplayModeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static volatile int displayMode = 1;

    private HwFoldScreenManagerEx() {
    }

    public static void registerFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.remove(listener);
    }

    public static boolean isFoldable() {
        return FoldScreenManagerEx.getFoldScreenType() != 0;
    }

    public static int getDisplayMode() {
        return displayMode;
    }

    public static void setDisplayMode(int mode) {
        if (mode == displayMode) {
            return;
        }
        displayMode = mode;
        for (FoldDisplayModeListener listener : LISTENERS) {
            listener.onScreenDisplayModeChange(mode);
        }
    }

    /**
     * Told when the fold display mode changes.
     */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }
}

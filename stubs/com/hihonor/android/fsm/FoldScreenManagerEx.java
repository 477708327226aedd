// Stand-in for the maker's platform class com.hihonor.android.fsm.FoldScreenManagerEx (not served by any registry).
package com.hihonor.android.fsm;

/**
 * The kind of fold the device has: 0 for a phone that does not fold (the default here), or
 * VERTICAL_INWARD_FOLD for a phone that folds shut top to bottom with a small outer screen. The
 * device sets its kind once with setFoldScreenType.
 */
public final class FoldScreenManagerEx {
    public static final int VERTICAL_INWARD_FOLD = 3;

    private static volatile int foldScreenType;

    private FoldScreenManagerEx() {
    }

    public static int getFoldScreenType() {
        return foldScreenType;
    }

    public static void setFoldScreenType(int type) {
        foldScreenType = type;
    }
}

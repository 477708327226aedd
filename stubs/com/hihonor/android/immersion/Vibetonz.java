// Stand-in for the maker's platform class com.hihonor.android.immersion.Vibetonz (not served by any registry).
package com.hihonor.android.immersion;

import android.content.Context;

/**
 * Haptic effect player; a plain phone has none, so vibration effects are reported off.
 */
public class Vibetonz {
    private static final Vibetonz INSTANCE = new Vibetonz();

    private Vibetonz() {
    }

    public static Vibetonz getInstance() {
        return INSTANCE;
    }

    public static boolean isVibrateOn(Context context) {
        return false;
    }
}

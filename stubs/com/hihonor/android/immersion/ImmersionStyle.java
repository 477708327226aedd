// Stand-in for the maker's platform class com.hihonor.android.immersion.ImmersionStyle (not served by any registry).
package com.hihonor.android.immersion;

import android.graphics.Color;

/**
 * Suggests a foreground style for a background colour: 0 = dark content (light background),
 * 1 = light content (dark background).
 */
public final class ImmersionStyle {
    private ImmersionStyle() {
    }

    public static int getSuggestionForgroundColorStyle(int backgroundColor) {
        return Color.luminance(backgroundColor) > 0.5f ? 0 : 1;
    }
}

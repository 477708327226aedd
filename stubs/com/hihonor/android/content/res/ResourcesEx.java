// Stand-in for the maker's platform class com.hihonor.android.content.res.ResourcesEx (not served by any registry).
package com.hihonor.android.content.res;

/**
 * Theme type; 0 is the default theme.
 */
public final class ResourcesEx {
    private ResourcesEx() {
    }

    public static int getThemeType() {
        return 0;
    }
}

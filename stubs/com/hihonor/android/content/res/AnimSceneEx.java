// Stand-in for the maker's platform class com.hihonor.android.content.res.AnimSceneEx (not served by any registry).
package com.hihonor.android.content.res;

import android.content.Context;

/**
 * System animation scenes; a plain phone ships none, so no parameter is found.
 */
public final class AnimSceneEx {
    private AnimSceneEx() {
    }

    public static Object getParameter(Context context, String scene, String element, String attribute,
            String qualifier, int type) {
        return null;
    }
}

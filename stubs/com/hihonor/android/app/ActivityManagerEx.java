// Stand-in for the maker's platform class com.hihonor.android.app.ActivityManagerEx (not served by any registry).
package com.hihonor.android.app;

import android.app.Activity;

import com.hihonor.android.os.UserHandleEx;

/**
 * Current user and window mode, as far as a plain app can tell.
 */
public final class ActivityManagerEx {
    private static final int WINDOWING_MODE_FULLSCREEN = 1;
    private static final int WINDOWING_MODE_MULTI_WINDOW = 6;

    private ActivityManagerEx() {
    }

    public static int getCurrentUser() {
        return UserHandleEx.myUserId();
    }

    public static int getActivityWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode()
                ? WINDOWING_MODE_MULTI_WINDOW : WINDOWING_MODE_FULLSCREEN;
    }
}

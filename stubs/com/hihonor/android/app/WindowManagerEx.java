// Stand-in for the maker's platform class com.hihonor.android.app.WindowManagerEx (not served by any registry).
package com.hihonor.android.app;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Window exit animation info is only used by the maker's launcher; here it is dropped.
 */
public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static void setAppWindowExitInfo(Bundle info, Bitmap bitmap) {
    }
}

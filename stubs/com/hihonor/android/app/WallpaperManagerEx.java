// Stand-in for the maker's platform class com.hihonor.android.app.WallpaperManagerEx (not served by any registry).
package com.hihonor.android.app;

import android.app.WallpaperManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports wallpaper changes through the stock colors-changed listener.
 */
public final class WallpaperManagerEx {
    private WallpaperManagerEx() {
    }

    public static void setCallback(WallpaperManager manager, AbsWallpaperManager.IBlurWallpaperCallback callback) {
        if (manager == null || callback == null) {
            return;
        }
        manager.addOnColorsChangedListener((colors, which) -> callback.onBlurWallpaperChanged(),
                new Handler(Looper.getMainLooper()));
    }
}

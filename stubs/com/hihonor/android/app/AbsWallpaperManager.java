// Stand-in for the maker's platform class com.hihonor.android.app.AbsWallpaperManager (not served by any registry).
package com.hihonor.android.app;

/**
 * Holds the callback type used by WallpaperManagerEx.setCallback.
 */
public abstract class AbsWallpaperManager {
    /**
     * Told when the wallpaper (and so its blurred copy) changes.
     */
    public interface IBlurWallpaperCallback {
        void onBlurWallpaperChanged();
    }
}

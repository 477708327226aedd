/*
 * Turns wallpaper color changes into a color type refresh queued on the data manager's handler.
 */
package com.android.alarmclock;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

import app.util3.Logger2;

final class WallpaperColorListener implements WallpaperManager.OnColorsChangedListener {
    WallpaperColorListener(WidgetDataManager dataManager) {
        this.dataManager = dataManager;
    }

    final WidgetDataManager dataManager;

    @Override
    public void onColorsChanged(WallpaperColors colors, int i) {
        Logger2.d("WidgetDataManager", "WallpaperColors  which = " + i);
        // A refresh that is already pending absorbs this one, so a burst of color changes causes a
        // single recompute.
        if (!dataManager.getHandler().hasMessages(1)) {
            dataManager.getHandler().sendEmptyMessage(1);
        }
    }
}

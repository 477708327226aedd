package com.android.alarmclock;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

import androidx.concurrent.futures.b_2;

final class WallpaperColorListener implements WallpaperManager.OnColorsChangedListener {
    WallpaperColorListener(WidgetDataManager dataManager) {
        this.dataManager = dataManager;
    }

    final WidgetDataManager dataManager;

    @Override
    public void onColorsChanged(WallpaperColors colors, int i) {
        b_2.b(i, "WallpaperColors  which = ", "WidgetDataManager");
        // Only one message 1 is queued at a time, so a burst of wallpaper changes leads to a
        // single refreshColorType.
        if (!dataManager.getHandler().hasMessages(1)) {
            dataManager.getHandler().sendEmptyMessage(1);
        }
    }
}

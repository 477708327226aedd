/*
 * Runnable that registers the data manager's wallpaper color listener. WidgetDataManager hands it
 * to CardUpdateExecutor on the first color observer registration.
 */
package com.android.alarmclock;

final class AnimationEndCallback implements Runnable {

    AnimationEndCallback(WidgetDataManager dataManager) {
        this.dataManager = dataManager;
    }

    final WidgetDataManager dataManager;

    @Override
    public void run() {
        dataManager.registerWallpaperListener();
    }
}

/*
 * Watches a secure setting for a StopwatchService and copies its value into static state on that
 * class, refreshing the notification when the value changes. Callbacks run on the main looper. The
 * service is held only weakly, so once it is collected each callback does nothing.
 */
package com.android.deskclock.stopwatch;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import stopwatch.SettingsUtils;

import app.util3.Logger2;

final class AodSettingObserver extends ContentObserver {
    private final WeakReference<StopwatchService> serviceRef;

    public AodSettingObserver(StopwatchService stopwatchService) {
        super(new Handler(Looper.getMainLooper()));
        this.serviceRef = new WeakReference<>(stopwatchService);
    }

    @Override
    public void onChange(boolean selfChange, @Nullable Uri uri) {
        super.onChange(selfChange, uri);

        StopwatchService stopwatchService = serviceRef.get();

        if (stopwatchService == null) {
            return;
        }

        // A missing setting reads as -1, which is then stored like any other new value.
        int aodState = Settings.Secure.getInt(stopwatchService.getContentResolver(),
                "in_full_screen_aod", -1);

        // Equal values are skipped, so repeated callbacks neither log nor rebuild the
        // notification.
        if (aodState == StopwatchService.getAodState()) {
            return;
        }
        Logger2.d("StopwatchService", "SettingObserver aodState " + aodState);

        StopwatchService.setAodState(aodState);
        // The state is always updated, but the notification is rebuilt only when the display mode
        // is nonzero.
        if (SettingsUtils.getDisplayMode() != 0) {
            StopwatchService.refreshNotification(stopwatchService);
        }
    }
}

/*
 * Watches the secure setting for full-screen always-on display and, when its value differs from
 * the state cached in TimerService, stores the new value and refreshes the timer notification.
 */
package com.android.deskclock.timer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.util3.Logger2;

public final class AodStateObserver extends ContentObserver {
    final TimerService timerService;

    public AodStateObserver(TimerService timerService) {
        // A handler on the main looper makes onChange run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.timerService = timerService;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        int aodState = Settings.Secure.getInt(this.timerService.getContentResolver(), "in_full_screen_aod", -1);
        // An unchanged value returns early, so the notification is not refreshed again.
        if (aodState == TimerService.getAodState()) {
            return;
        }
        Logger2.d("TimerService", "SettingObserver aodState " + aodState);
        TimerService.setAodState(aodState);
        TimerService.refreshTimerNotification(this.timerService);
    }
}

package com.android.deskclock.alarmclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.Logger2;

/**
 * Timeout handler on the main looper. Kind 1 serves MuslimDataService: message 1, sent 15 s after
 * location updates were requested, computes the prayer times from the stored position when no
 * new fix has done it.
 */
final class ServiceHandler extends Handler {
    private final int kind;
    private final Object target;

    ServiceHandler(int kind, Object target) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 1 && msg.what == 1) {
            Logger2.info("MuslimDataService", "location request timeout, use the stored position");
            MuslimDataService.refreshPrayerTimes((MuslimDataService) target);
            return;
        }
        super.handleMessage(msg);
    }
}

package com.android.deskclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.Logger2;

/**
 * Timer of BootstrapService: message 1, sent two minutes after the last start command, stops the
 * service.
 */
final class BootstrapHandler extends Handler {
    private final BootstrapService service;

    BootstrapHandler(BootstrapService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            Logger2.debug("BspSvc", "idle timeout, stop");
            service.stopSelf();
        }
    }
}

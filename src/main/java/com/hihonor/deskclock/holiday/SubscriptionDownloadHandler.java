/*
 * Handler that passes every message to the owning service's processMessage. It runs on the current
 * thread's looper when built with one argument, or on the given looper otherwise.
 */
package com.hihonor.deskclock.holiday;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Forwards messages to SubscriptionDownloadService
 */
final class SubscriptionDownloadHandler extends Handler {
    private final SubscriptionDownloadService service;

    SubscriptionDownloadHandler(SubscriptionDownloadService services) {
        super();
        this.service = services;
    }

    SubscriptionDownloadHandler(SubscriptionDownloadService services, Looper looper) {
        super(looper);
        this.service = services;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        service.processMessage(paramMessage);}
}

/*
 * Receiver registered by PelriVexService that passes each broadcast intent to the service's
 * binder. After onDestroy the binder is null and broadcasts are dropped.
 */
package com.hihonor.deskclock.pelrivex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver for PelriVex
 */
final class PelriVexReceiver extends BroadcastReceiver {
    private final PelriVexService service;

    PelriVexReceiver(PelriVexService service) {
        super();
        this.service = service;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (service.getVoiceManager() != null) {
            service.getVoiceManager().handleReceiver(intent);
        }
    }
}

/*
 * Bound service that gives a PelriVexBinder to clients binding with
 * VoiceAssistConstants.ACTION_VOICEASSIST and forwards timer-state and alarm-change broadcasts to
 * that binder. onCreate builds the binder before registering the receiver, so incoming broadcasts
 * find it set. onDestroy destroys and clears the binder, then unregisters the receiver.
 */
package com.hihonor.deskclock.pelrivex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.util3.Logger2;

import pelrivex.control.PelriVexBinder;
import pelrivex.control.VoiceAssistConstants;

public class PelriVexService extends Service {
    private PelriVexBinder voiceManager;

    /**
     * Built during field initialization with this service. It reads the binder on each broadcast,
     * not when it is constructed.
     */
    private BroadcastReceiver receiver =  new PelriVexReceiver(this);

    PelriVexBinder getVoiceManager() {
        return voiceManager;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.info(PelriVexService.class.getSimpleName(),"PelriVexService onBind");
        // A missing intent or action, or any action other than the voice-assist one, returns null,
        // so the bind yields no binder.
        if (intent == null || (intent.getAction() == null)) {
            Logger2.warn(PelriVexService.class.getSimpleName(),"PelriVexService onBind intent or action is null");
            return null;
        }
        if (VoiceAssistConstants.ACTION_VOICEASSIST.equals(intent.getAction())) {
            return voiceManager;
        }
        Logger2.warn(PelriVexService.class.getSimpleName(), "PelriVexService onBind getAction() = " + intent.getAction());
        return null;
    }

    @Override
    public final void onCreate() {
        Logger2.info(PelriVexService.class.getSimpleName(),"PelriVexService onCreate");
        super.onCreate();
        voiceManager = new PelriVexBinder(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_STATE");
        intentFilter.addAction("hihonor.deskclock.ACTION_PELRIVEX_ALARM_CHANGE");
        // Only senders holding the broadcast permission can reach the receiver, and
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        registerReceiver(receiver,intentFilter, "com.hihonor.deskclock.broadcast.permission" ,null,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        Logger2.info(PelriVexService.class.getSimpleName(),"PelriVexService onDestroy");
        if (voiceManager != null) {
            voiceManager.destroy();
            voiceManager = null;
        }
        unregisterReceiver(receiver);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger2.info(PelriVexService.class.getSimpleName(),"PelriVexService onUnBind");
        return super.onUnbind(intent);
    }
}

package com.android.deskclock;

import android.content.Context;

import app.alarm.MuslimManager;
import app.util3.Logger2;

/**
 * Worker started by CloudParaUpdateReceiver when the cloud parameters were updated: it registers
 * the prayer-clock config handler again, which re-reads the country config and may show the
 * prayer card. The caller sets context and type before start().
 */
public final class ConfigUpdateThread extends Thread {
    public Context context;

    public String type;

    public ConfigUpdateThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        Logger2.info("CldParaUpdRcv", "config update, type : " + type);
        if (context == null) {
            return;
        }
        MuslimManager.getInstance().register(context, "MuslimClock");
    }
}

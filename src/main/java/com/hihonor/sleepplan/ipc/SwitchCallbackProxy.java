package com.hihonor.sleepplan.ipc;

import android.os.IBinder;

/**
 * Wraps a remote callback binder; asBinder returns that binder unchanged.
 */
final class SwitchCallbackProxy implements SwitchCallback {
    private IBinder remote;

    SwitchCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}

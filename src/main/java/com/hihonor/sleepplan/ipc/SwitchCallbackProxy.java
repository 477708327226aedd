/*
 * Wraps an IBinder that points at a SwitchCallback in another process, so calling onAnswer
 * forwards the string across the binder boundary in a parcel that carries the callback's interface
 * token.
 */
package com.hihonor.sleepplan.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.util3.Logger2;

final class SwitchCallbackProxy implements SwitchCallback {
    private IBinder remote;

    SwitchCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sent one-way as transaction 1, the layout SwitchCallbackStub reads; a failed call is only
     * logged.
     */
    @Override
    public final void onAnswer(String code) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback");
            data.writeString(code);
            this.remote.transact(SwitchCallbackStub.TRANSACTION_onAnswer, data, null, 1);
        } catch (RemoteException e) {
            Logger2.w("SwitchCallbackProxy", "onAnswer RemoteException " + e.getMessage());
        } finally {
            // Runs after both the successful send and the logged failure, so the parcel is always
            // returned to the pool.
            data.recycle();
        }
    }
}

/*
 * Client-side proxy: each SleepPlanService call packs the interface token, a string and the
 * callback binder into a Parcel and sends it over the wrapped IBinder. No reply parcel is read and
 * nothing is returned.
 */
package com.hihonor.sleepplan.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SleepPlanServiceProxy implements SleepPlanService {
    private IBinder remote;

    SleepPlanServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void registerSwitchCallback(String name, SwitchCallback callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hihonor.sleepplan.ipc.ISleepPlanService");
            data.writeString(name);
            data.writeStrongInterface(callback);
            // Transaction code 1 with flag 1 (one-way), so the call returns without waiting and
            // the reply parcel is null.
            this.remote.transact(1, data, null, 1);
        } finally {
            // Recycled in finally so the parcel goes back to the pool even when transact throws
            // RemoteException.
            data.recycle();
        }
    }

    @Override
    public final void registerDeskClockCallback(SwitchCallback callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hihonor.sleepplan.ipc.ISleepPlanService");
            // Same layout as the named call, with the fixed string "deskclock" in the name slot,
            // but sent as transaction code 2.
            data.writeString("deskclock");
            data.writeStrongInterface(callback);
            this.remote.transact(2, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}

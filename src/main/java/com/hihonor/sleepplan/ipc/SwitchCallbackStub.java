/*
 * Receiving side of SwitchCallback: a subclass implements onAnswer, the constructor registers the
 * object under the callback descriptor, and onTransact unpacks incoming transaction 1 into an
 * onAnswer call. asInterface gives callers either this local object or a SwitchCallbackProxy.
 */
package com.hihonor.sleepplan.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SwitchCallbackStub extends Binder implements SwitchCallback {
    static final int TRANSACTION_onAnswer = 1;

    public SwitchCallbackStub() {
        // Attaching the descriptor lets queryLocalInterface in asInterface find this object, so
        // same-process callers get it directly instead of a proxy.
        attachInterface(this, "com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback");
    }

    public static SwitchCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback");
        if (iin == null || !(iin instanceof SwitchCallback)) {
            return new SwitchCallbackProxy(obj);
        }
        return (SwitchCallback) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // For every code in this range, enforceInterface rejects a parcel whose token is not the
        // callback descriptor, so a mismatched caller fails before onAnswer runs.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback");
        }
        // This code is not dispatched; it is answered by writing the descriptor string into the
        // reply.
        if (code == 1598968902) {
            reply.writeString("com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback");
            return true;
        } else if (code != 1) {
            // Every other unknown code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        } else {
            // Only code 1 reaches onAnswer; nothing is written to reply, which matches the one-way
            // send in SwitchCallbackProxy.
            onAnswer(data.readString());
            return true;
        }
    }
}

/*
 * Client-side binder proxy for UpdateCallback: notifyUpdate writes the interface token, the int
 * and the string into a parcel and sends them to the remote binder as transaction 2.
 */
package app.updater.iface;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class UpdateCallbackProxy implements UpdateCallback {
    private IBinder remote;

    UpdateCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void registerCallback(UpdateCallback callback) {
        throw null;
    }

    @Override
    public final void notifyUpdate(int updateCode, String updateMsg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order of token, int and string must match the stub, which enforces the
            // token and then calls readInt and readString.
            data.writeInterfaceToken("com.hihonor.updater.iface.UpdateCallback");
            data.writeInt(updateCode);
            data.writeString(updateMsg);
            // Flags 0 makes this a two-way call; readException rethrows any exception the remote
            // side wrote into the reply.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}

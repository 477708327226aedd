/*
 * show is a blocking two-way transaction: the caller waits for the reply, and readException
 * rethrows any exception the service reported. The parcel holds the token, then a presence flag
 * for the bundle (1 followed by the bundle, or 0), then the listener's binder, or null.
 */
package extscreen;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the outer-screen tip service in the system server through its binder.
 */
final class ExtScreenServiceProxy implements ExtScreenService {
    private final IBinder remote;

    ExtScreenServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void show(Bundle options, ExtScreenListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ExtScreenServiceStub.DESCRIPTOR);
            if (options != null) {
                data.writeInt(1);
                options.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(listener == null ? null : listener.asBinder());
            remote.transact(ExtScreenServiceStub.TRANSACTION_SHOW, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}

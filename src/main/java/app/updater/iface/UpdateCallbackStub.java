/*
 * Receiving side of the UpdateCallback binder interface: subclasses implement registerCallback and
 * notifyUpdate, and onTransact unpacks incoming parcels into those calls. Transaction 1 carries a
 * callback binder and transaction 2 carries an int and a string, in the same order
 * UpdateCallbackProxy writes them.
 */
package app.updater.iface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpdateCallbackStub extends Binder implements UpdateCallback {
    public UpdateCallbackStub() {
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // 对业务代码执行的范围Code做拦截
        if (code >= FIRST_CALL_TRANSACTION && code <= 0xFFFFFF) {
            // enforceInterface rejects any parcel whose interface token differs; only call codes
            // from FIRST_CALL_TRANSACTION up to 0xFFFFFF are checked this way.
            data.enforceInterface("com.hihonor.updater.iface.UpdateCallback");
        }

        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.hihonor.updater.iface.UpdateCallback");
                return true;
            case 1:
                IBinder binder = data.readStrongBinder();
                UpdateCallback callback;
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface localInterface =
                            binder.queryLocalInterface("com.hihonor.updater.iface.UpdateCallback");
                    callback = localInterface instanceof UpdateCallback
                            ? (UpdateCallback) localInterface
                            : new UpdateCallbackProxy(binder);
                }
                registerCallback(callback);
                reply.writeNoException();
                return true;
            case 2:
                notifyUpdate(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            default:
                // Codes not handled here, such as other system transactions, go to Binder's
                // default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}

/*
 * Client-side proxy for the SDK service. invokeService writes the method, params, sync flag as an
 * int, the callback binder and a flagged optional bundle into a Parcel, and sends transaction 1.
 * If the remote does not handle the call and SdkServiceStub.getDefaultImpl is set, the call goes
 * there instead.
 */
package evvoTor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SdkServiceProxy implements SdkServiceInterface {

    private IBinder remote;

    /**
     * Read through SdkServiceStub.getDefaultImpl; it is null unless something assigns it.
     */
    public static SdkServiceInterface defaultImpl;

    SdkServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void invokeService(String method, String params, boolean sync, IBinder remoteCallback, Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.hihonor.aiopen.aidl.ISDKServiceInterface");
            _data.writeString(method);
            _data.writeString(params);
            _data.writeInt(sync ? 1 : 0);
            // The callback is written as a live binder reference, so the service can call back
            // into this process.
            _data.writeStrongBinder(remoteCallback);
            if (bundle != null) {
                _data.writeInt(1);
                bundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (remote.transact(1, _data, _reply, 0) || SdkServiceStub.getDefaultImpl() == null) {
                _reply.readException();
                // A nonzero flag means the service returned the bundle, which is read into the
                // caller's object.
                if (_reply.readInt() != 0) {
                    bundle.readFromParcel(_reply);
                }
                // Returning here keeps a handled call from also reaching the default
                // implementation.
                return;
            }
            SdkServiceStub.getDefaultImpl().invokeService(method, params, sync, remoteCallback, bundle);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

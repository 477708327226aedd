/*
 * Client-side half of the result callback. notifyResult writes its arguments into a Parcel in the
 * order ResultCallbackStub.onTransact reads them, sends transaction 1 on the wrapped binder, and
 * reads back an exception marker and an optional returned bundle. If transact reports the call
 * unhandled and a default implementation has been set, the call goes to that implementation
 * instead.
 */
package evvoTor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ResultCallbackProxy implements ResultCallbackInterface {

    private IBinder remote;

    /**
     * This static field is what ResultCallbackStub.getDefaultImpl returns, and it is null unless
     * something assigns it.
     */
    public static ResultCallbackInterface defaultImpl;

    ResultCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void notifyResult(int resultCode, String data, String msg, boolean gzip, Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.hihonor.aiopen.aidl.RemoteCallResultCallBack");
            _data.writeInt(resultCode);
            _data.writeString(data);
            _data.writeString(msg);
            // The boolean travels as an int (1 or 0), and a 0/1 presence flag comes before the
            // bundle because a Parcel cannot carry a null bundle directly.
            _data.writeInt(gzip ? 1 : 0);
            if (bundle != null) {
                _data.writeInt(1);
                bundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The reply is read when the remote handled the call or no fallback exists.
            // readException rethrows any exception the remote side wrote.
            if (remote.transact(1, _data, _reply, 0) || ResultCallbackStub.getDefaultImpl() == null) {
                _reply.readException();
                // A nonzero flag means the stub wrote the bundle back, and it is read into the
                // caller's bundle object.
                if (_reply.readInt() != 0) {
                    bundle.readFromParcel(_reply);
                }
            } else {
                ResultCallbackStub.getDefaultImpl().notifyResult(resultCode, data, msg, gzip, bundle);
            }
        } finally {
            // Both parcels come from a pool and are returned in finally, even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}

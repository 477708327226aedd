/*
 * Receiving half of the result callback, implemented by a subclass that supplies notifyResult.
 * onTransact unpacks transaction 1 in the order ResultCallbackProxy writes it, calls notifyResult,
 * and writes back an exception marker and the bundle. asInterface hands out the local object for
 * an in-process binder and a ResultCallbackProxy otherwise.
 */
package evvoTor;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ResultCallbackStub extends Binder implements ResultCallbackInterface {
    private static final int TRANSACTION_notifyResult = 1;

    public ResultCallbackStub() {
        // Registering under the descriptor lets queryLocalInterface find this object within the
        // same process, so asInterface can skip the proxy.
        this.attachInterface(this, "com.hihonor.aiopen.aidl.RemoteCallResultCallBack");
    }

    public static ResultCallbackInterface getDefaultImpl() {
        return ResultCallbackProxy.defaultImpl;
    }

    public static ResultCallbackInterface asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ResultCallbackInterface))) {
            return ((ResultCallbackInterface) iin);
        }
        return new ResultCallbackProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // A query for the interface is answered with the descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.hihonor.aiopen.aidl.RemoteCallResultCallBack");
                return true;

            case TRANSACTION_notifyResult: {
                // Checks the token the proxy wrote first, so a parcel written for another
                // interface is rejected.
                data.enforceInterface("com.hihonor.aiopen.aidl.RemoteCallResultCallBack");
                int resultCode;
                resultCode = data.readInt();
                java.lang.String resultData;
                resultData = data.readString();
                java.lang.String message;
                message = data.readString();
                boolean gzip;
                gzip = (0 != data.readInt());
                android.os.Bundle bundle;
                // A nonzero presence flag means a bundle follows; a zero flag gives null.
                if ((0 != data.readInt())) {
                    bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                this.notifyResult(resultCode, resultData, message, gzip, bundle);
                reply.writeNoException();
                // The bundle is written back so that changes notifyResult makes to it reach the
                // proxy, which reads them into its own bundle.
                if ((bundle != null)) {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            default: {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

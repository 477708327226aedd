/*
 * Binder interface of the remote SDK service. invokeService sends a method name, params, a sync
 * flag, a callback binder that RequestCommand later wraps as ResultCallbackInterface, and an
 * optional bundle.
 */
package evvoTor;

import android.os.IInterface;
import android.os.RemoteException;

public interface SdkServiceInterface extends IInterface {

    public static final String DESCRIPTOR = "com.hihonor.aiopen.aidl.ISDKServiceInterface";


    public void invokeService(java.lang.String method,
                              java.lang.String params,
                              boolean sync,
                              android.os.IBinder remoteCallback,
                              android.os.Bundle bundle)
            throws RemoteException;
}

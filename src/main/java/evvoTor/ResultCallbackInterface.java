/*
 * Binder interface for the result callback. Its one call carries a result code, a data string, a
 * message, a gzip flag and an optional bundle, and DESCRIPTOR names the interface on both sides of
 * the binder.
 */
package evvoTor;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallbackInterface extends IInterface {

    public static final String DESCRIPTOR = "com.hihonor.aiopen.aidl.RemoteCallResultCallBack";

    public void notifyResult(int resultCode, String data, String msg, boolean gzip, Bundle bundle)
            throws android.os.RemoteException;
}

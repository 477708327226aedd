/*
 * Static helpers for the service interface. asInterface returns null for a null binder, the
 * in-process implementation when queryLocalInterface finds one, and otherwise a new
 * SdkServiceProxy.
 */
package evvoTor;

import android.os.Binder;

public abstract class SdkServiceStub extends Binder implements SdkServiceInterface {
    public static SdkServiceInterface getDefaultImpl() {
        return SdkServiceProxy.defaultImpl;
    }

    public static SdkServiceInterface asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof SdkServiceInterface))) {
            return ((SdkServiceInterface) iin);
        }
        return new SdkServiceProxy(obj);
    }
}

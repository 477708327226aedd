package extscreen;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ExtScreenService: show is transaction 1 with the options Bundle (a 0 flag stands
 * for null) and the listener binder. asInterface gives the calling side.
 */
public abstract class ExtScreenServiceStub extends Binder implements ExtScreenService {
    static final String DESCRIPTOR = "com.hihonor.systemserver.foldscreen.uinifiedtips.IExtScreenNotSupportService";

    static final int TRANSACTION_SHOW = IBinder.FIRST_CALL_TRANSACTION;

    public ExtScreenServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The service in this process itself, else a proxy that calls it through the binder; null for
     * a null binder.
     */
    public static ExtScreenService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ExtScreenService) {
            return (ExtScreenService) local;
        }
        return new ExtScreenServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_SHOW:
                data.enforceInterface(DESCRIPTOR);
                Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                show(options, ExtScreenListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

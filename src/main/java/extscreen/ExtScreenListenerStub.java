/*
 * onTransact unpacks incoming transactions and passes them to the subclass's ExtScreenListener
 * methods. asInterface turns a binder received from elsewhere into a callable listener, and uses
 * the local object directly when it lives in this process. The constructor's attachInterface is
 * what lets queryLocalInterface find that local object. The codes and the descriptor are shared
 * with ExtScreenListenerProxy, so both sides must change together.
 */
package extscreen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ExtScreenListener, which the app hands to ExtScreenService.show: transactions 1
 * to 7 are onShowing (with a boolean as int), onError, onGestureBack, onPhoneOut,
 * onButtonPressed, onTimeOut and onScreenDisplayModeChange, all one-way.
 */
public abstract class ExtScreenListenerStub extends Binder implements ExtScreenListener {
    static final String DESCRIPTOR = "com.hihonor.systemserver.foldscreen.uinifiedtips.IExtScreenNotSupportListener";

    /**
     * The codes are consecutive from FIRST_CALL_TRANSACTION, in the order of the listener methods.
     * The range check in onTransact relies on ON_SHOWING being lowest and ON_DISPLAY_MODE_CHANGE
     * highest.
     */
    static final int TRANSACTION_ON_SHOWING = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_ON_ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_ON_GESTURE_BACK = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_ON_PHONE_OUT = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_ON_BUTTON_PRESSED = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_ON_TIME_OUT = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_ON_DISPLAY_MODE_CHANGE = IBinder.FIRST_CALL_TRANSACTION + 6;

    public ExtScreenListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The listener in this process itself, else a proxy that calls it through the binder; null
     * for a null binder.
     */
    public static ExtScreenListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ExtScreenListener) {
            return (ExtScreenListener) local;
        }
        return new ExtScreenListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION asks which interface this binder implements, and the descriptor is
        // written into the reply.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Any code outside the listener's range goes to Binder's own handling.
        if (code < TRANSACTION_ON_SHOWING || code > TRANSACTION_ON_DISPLAY_MODE_CHANGE) {
            return super.onTransact(code, data, reply, flags);
        }
        // A parcel written with another interface token is rejected here with a SecurityException.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_ON_SHOWING:
                onShowing(data.readInt() != 0);
                break;
            case TRANSACTION_ON_ERROR:
                onError();
                break;
            case TRANSACTION_ON_GESTURE_BACK:
                onGestureBack();
                break;
            case TRANSACTION_ON_PHONE_OUT:
                onPhoneOut();
                break;
            case TRANSACTION_ON_BUTTON_PRESSED:
                onButtonPressed();
                break;
            case TRANSACTION_ON_TIME_OUT:
                onTimeOut();
                break;
            // Only TRANSACTION_ON_DISPLAY_MODE_CHANGE can reach the default, since the range check
            // above lets no other code through.
            default:
                onScreenDisplayModeChange();
                break;
        }
        return true;
    }
}

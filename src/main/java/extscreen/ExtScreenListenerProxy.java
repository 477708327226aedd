/*
 * Each listener method becomes one binder transaction through call. The parcel carries the stub's
 * interface token and, for onShowing only, an int argument. It is sent one-way with no reply
 * parcel, so the caller does not wait for the remote listener. The transaction codes and the token
 * come from ExtScreenListenerStub, which reads the same layout back.
 */
package extscreen;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a listener of the outer-screen tip in another process through its binder (one-way).
 */
final class ExtScreenListenerProxy implements ExtScreenListener {
    private final IBinder remote;

    ExtScreenListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onShowing(boolean isShowing) throws RemoteException {
        // True is sent as 1 and false as 0; the receiving stub reads any nonzero int as true.
        call(ExtScreenListenerStub.TRANSACTION_ON_SHOWING, isShowing ? 1 : 0);
    }

    @Override
    public void onError() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_ERROR, null);
    }

    @Override
    public void onGestureBack() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_GESTURE_BACK, null);
    }

    @Override
    public void onPhoneOut() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_PHONE_OUT, null);
    }

    @Override
    public void onButtonPressed() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_BUTTON_PRESSED, null);
    }

    @Override
    public void onTimeOut() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_TIME_OUT, null);
    }

    @Override
    public void onScreenDisplayModeChange() throws RemoteException {
        call(ExtScreenListenerStub.TRANSACTION_ON_DISPLAY_MODE_CHANGE, null);
    }

    private void call(int code, Integer argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(ExtScreenListenerStub.DESCRIPTOR);
            if (argument != null) {
                data.writeInt(argument);
            }
            // FLAG_ONEWAY returns without waiting for the remote side, which is why no reply
            // parcel is obtained and nothing is read back.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}

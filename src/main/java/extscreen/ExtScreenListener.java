package extscreen;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events of the outer-screen tip, called by the system server: whether the tip is showing, an
 * error, and the ways it ends (back gesture, phone unfolded, button, time-out, display mode
 * change).
 */
public interface ExtScreenListener extends IInterface {
    void onShowing(boolean isShowing) throws RemoteException;

    void onError() throws RemoteException;

    void onGestureBack() throws RemoteException;

    void onPhoneOut() throws RemoteException;

    void onButtonPressed() throws RemoteException;

    void onTimeOut() throws RemoteException;

    void onScreenDisplayModeChange() throws RemoteException;
}

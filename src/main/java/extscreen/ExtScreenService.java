package extscreen;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system server's outer-screen tip service: show puts up the "continue on the inner screen"
 * tip on the outer screen of a fold device, with options in the bundle (timeOut in ms,
 * isNeedButton, newAssistText), and reports what then happens to the listener.
 */
public interface ExtScreenService extends IInterface {
    void show(Bundle options, ExtScreenListener listener) throws RemoteException;
}

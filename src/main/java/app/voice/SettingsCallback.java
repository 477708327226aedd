/*
 * Binder interface with a single call that delivers an updated settings Bundle.
 */
package app.voice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface SettingsCallback extends IInterface {
    void onSettingsUpdated(Bundle bundle) throws RemoteException;
}

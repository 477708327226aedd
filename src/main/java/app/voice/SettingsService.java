package app.voice;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The settings service the voice assistant binds: it registers one result callback and sends
 * recognized commands as Intents (transactions 1 to 3 of SettingsServiceStub). handleReceiver and
 * destroy are local: the service calls them for its own broadcasts and when it goes away.
 */
public interface SettingsService extends IInterface {
    void registerCallback(SettingsCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    void handleEvent(Intent command) throws RemoteException;

    void handleReceiver(Intent command);

    void destroy();
}

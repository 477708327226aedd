/*
 * Binder interface for registering callbacks and delivering an update code with a message.
 */
package app.updater.iface;

import android.os.IInterface;
import android.os.RemoteException;

public interface UpdateCallback extends IInterface {
    public void registerCallback(UpdateCallback cb);

    public void notifyUpdate(int updateCode, String updateMsg) throws RemoteException;
}

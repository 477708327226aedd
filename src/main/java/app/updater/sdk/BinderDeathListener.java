/*
 * Runs when the updater service's callback binder dies; the link is made in
 * ServiceCallback.registerCallback. It tells every registered download listener that the service
 * shut down. It then clears the manager's stored service callback, so later permission requests
 * log and return instead of calling a dead binder.
 */
package app.updater.sdk;

import android.os.IBinder;

import app.reflect.ReflectionHelper;
import app.download.DownloadEventListener;

import java.util.AbstractMap;
import java.util.Iterator;

public final class BinderDeathListener implements IBinder.DeathRecipient {
    public final ServiceCallback stub;

    public BinderDeathListener(ServiceCallback serviceCallback) {
        this.stub = serviceCallback;
    }

    @Override
    public final void binderDied() {
        BinderTransactionManager binderTransactionManager = this.stub.manager;
        ReflectionHelper.logWarning(BinderTransactionManager.TAG, "binderDied");
        try {
            // Each key is looked up again, so a listener removed meanwhile yields null and is
            // skipped. A listener that throws ends the loop, but the callback is still cleared
            // below.
            Iterator it = ((AbstractMap) binderTransactionManager.listenerMap).keySet().iterator();
            while (it.hasNext()) {
                DownloadEventListener updateListener = binderTransactionManager.listenerMap.get((String) it.next());
                if (updateListener != null) {
                    updateListener.onServiceShutdown();
                }
            }
        } catch (Throwable th) {
            ReflectionHelper.logWarning(BinderTransactionManager.TAG, "on Service Shutdown error," + th);
        }
        binderTransactionManager.serviceCallback = null;
    }
}

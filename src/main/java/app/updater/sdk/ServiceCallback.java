/*
 * Binder through which the updater service calls back. registerCallback stores the service's own
 * callback in the shared manager and links a death listener to it. notifyUpdate parses code 6100
 * events into a DownloadTask and passes them to dispatchCommand with the listener registered for
 * that package name. Other codes, empty data, empty package names and unregistered packages are
 * dropped without an error.
 */
package app.updater.sdk;

import android.text.TextUtils;

import app.reflect.ReflectionHelper;
import app.updater.iface.UpdateCallbackStub;
import app.updater.iface.UpdateCallback;
import app.download.DownloadEventListener;
import app.download.DownloadTask;

final class ServiceCallback extends UpdateCallbackStub {

    final BinderTransactionManager manager;

    ServiceCallback(BinderTransactionManager binderTransactionManager) {
        this.manager = binderTransactionManager;
    }

    @Override
    public final void registerCallback(UpdateCallback updateCallback) {
        ReflectionHelper.logInfo(BinderTransactionManager.TAG, "registerCallback callback=" + updateCallback);
        // A null argument is stored too, which clears any earlier callback.
        this.manager.serviceCallback = updateCallback;
        if (updateCallback != null) {
            try {
                // If linking fails, for example because the binder is already dead, the callback
                // stays stored and no death listener is attached.
                updateCallback.asBinder().linkToDeath(new BinderDeathListener(this), 0);
            } catch (Throwable th) {
                LogHelper.logErrorWithThrowable("linkToDeath error ", BinderTransactionManager.TAG, th);
            }
        }
    }

    @Override
    public final void notifyUpdate(int code, String data) {
        BinderTransactionManager binderTransactionManager = this.manager;
        if (6100 != code) {
            return;
        }
        String tag = BinderTransactionManager.TAG;
        if (TextUtils.isEmpty(data)) {
            ReflectionHelper.logWarning(tag, "data is empty");
            return;
        }
        try {
            DownloadTask appStatusInfo = new DownloadTask();
            appStatusInfo.parse(data);
            String packageName = appStatusInfo.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                ReflectionHelper.logWarning(tag, "appStatusInfo package name is empty");
                return;
            }
            DownloadEventListener updateListener = binderTransactionManager.listenerMap.get(packageName);
            if (updateListener == null) {
                return;
            }
            BinderTransactionManager.dispatchCommand(binderTransactionManager, appStatusInfo, updateListener);
        } catch (Throwable th) {
            // Parse or dispatch failures are logged and not passed back to the service.
            ReflectionHelper.logWarning(tag, "receive command error," + th);
        }
    }
}

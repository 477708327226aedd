/*
 * Keeps the download listener for each package and the updater service's callback binder.
 * registerListener stores the listener and puts one shared ServiceCallback binder into the request
 * bundle. The service then registers its own callback through that binder and pushes status
 * events, which ServiceCallback routes to dispatchCommand. requestPermissions uses the stored
 * callback to ask the service for notification permission, then opens the transfer page. The
 * listener map is also read by ServiceCallback and BinderDeathListener, which may run on binder
 * threads.
 */
package app.updater.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.deskclock.R;

import app.reflect.ReflectionHelper;
import app.updater.iface.UpdateCallbackStub;
import app.updater.iface.UpdateCallback;
import app.download.DownloadEventListener;
import app.download.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;

public final class BinderTransactionManager {
    static final String TAG = "BinderTransactionManager";
    /**
     * Set by ServiceCallback.registerCallback and cleared in BinderDeathListener. It stays null
     * until the service registers.
     */
    UpdateCallback serviceCallback;
    /**
     * Created on first registration and reused after that, so every package shares one binder.
     */
    private UpdateCallbackStub updateListener = null;
    /**
     * Keyed by package name, with one listener per package; a later registration replaces the
     * earlier one.
     */
    final ConcurrentHashMap<String, DownloadEventListener> listenerMap = new ConcurrentHashMap<>();

    BinderTransactionManager() {
    }

    /**
     * Maps the task's status to one listener call. 2003 is start, 2004 progress, 2005 success,
     * 2006 fail, 2007 pause, 2008 install cancel, 2009 waiting, 2011 install start, 2012 install
     * success and 2013 install fail. Code 2010 and unknown codes are dropped. An exception from a
     * listener is logged and not rethrown.
     */
    static void dispatchCommand(BinderTransactionManager binderTransactionManager, DownloadTask appStatusInfo, DownloadEventListener updateListener) {
        // Throws NullPointerException at once if the manager is null; the result is unused.
        binderTransactionManager.getClass();
        ConcurrentHashMap<String, DownloadEventListener> concurrentHashMap = binderTransactionManager.listenerMap;
        int status = appStatusInfo.getStatus();
        String tag = TAG;
        switch (status) {
            case 2003:
                try {
                    updateListener.onDownloadStart(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2004:
                try {
                    updateListener.onDownloadProgress(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2005:
                try {
                    updateListener.onDownloadSuccess(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2006:
                try {
                    updateListener.onDownloadFail(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2007:
                try {
                    updateListener.onDownloadPause(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2008:
                try {
                    updateListener.onDownloadInstallCancel(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2009:
                try {
                    updateListener.onDownloadWaiting(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            case 2010:
            default:
                return;
            case 2011:
                try {
                    updateListener.onInstallStart(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
            // After install success the package's listener is removed in finally, even if the
            // callback threw. For example, a later 2004 for that package finds no listener in
            // ServiceCallback and is ignored.
            case 2012:
                try {
                    updateListener.onInstallSuccess(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                } finally {
                    concurrentHashMap.remove(appStatusInfo.getPackageName());
                    ReflectionHelper.logInfo(tag, "unRegisterListener end, size=" + concurrentHashMap.size());
                }
            case 2013:
                try {
                    updateListener.onInstallFail(appStatusInfo);
                    return;
                } catch (Exception e) {
                    ReflectionHelper.logWarning(tag, "onListenerCall error " + e);
                    return;
                }
        }
    }

    /**
     * Opens the updater's transfer page with event extra 1100, limited to the updater package.
     * Failures are only logged. The log always reports isActivity=true because the caller must
     * pass an Activity.
     */
    public static void startTransferPage(Activity activity) {
        try {
            Resources resources = activity.getApplicationContext().getResources();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(resources.getString(R.string.sys_updater_transfer_page_uri_string)));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("event", 1100);
            intent.setPackage("com.hihonor.systemappsupdater");
            ReflectionHelper.logInfo(TAG, "start transfer page, isActivity=true");
            activity.startActivity(intent);
            ReflectionHelper.logInfo(TAG, "start transfer page end");
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("start transfer page error ", TAG, th);
        }
    }

    /**
     * Returns early when permission is already granted. hasNotificationPermission answers false
     * for older updaters or a failed query, so those cases go on. If the service has not yet
     * registered its callback, nothing is sent and no page opens. Otherwise code 6101 is sent
     * before the transfer page is started.
     */
    public final void requestPermissions(Activity activity) {
        try {
            // Reading the holder initializes the shared CallApiImpl; the value itself is unused.
            InstanceHolder.INSTANCE.getClass();
            boolean hasPermission = CallApiImpl.hasNotificationPermission(activity);
            ReflectionHelper.logInfo(TAG, "has notification permissions: " + hasPermission);
            if (hasPermission) {
                return;
            }
            if (this.serviceCallback == null) {
                ReflectionHelper.logWarning(TAG, "serviceBinder is null");
                return;
            }
            ReflectionHelper.logInfo(TAG, "send request permissions message");
            this.serviceCallback.notifyUpdate(6101, null);
            startTransferPage(activity);
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("send request permissions message, catch error, ", TAG, th);
        }
    }

    /**
     * The bundle must be non-null, because the shared callback binder is written into it for the
     * provider call.
     */
    public final void registerListener(String packageName, DownloadEventListener updateListener, Bundle bundle) {
        ConcurrentHashMap<String, DownloadEventListener> concurrentHashMap = this.listenerMap;
        // Removing first and then putting leaves the same end state as a single put; the new
        // listener replaces any older one for the package.
        concurrentHashMap.remove(packageName);
        concurrentHashMap.put(packageName, updateListener);
        ReflectionHelper.logInfo(TAG, "listenerMap=" + concurrentHashMap.size());
        if (this.updateListener == null) {
            this.updateListener = new ServiceCallback(this);
        }
        bundle.putBinder("updateListener", this.updateListener);
    }
}

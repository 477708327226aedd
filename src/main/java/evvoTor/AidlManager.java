/*
 * Queues remote requests for one bound service and sends them once a live binder is available.
 * callRemote checks the context and the parameter size. dealWithRequest then routes by bindState:
 * it queues while binding, runs the request at once when bound with a live binder, or queues it
 * and starts bindService when unbound. AgentConnection drains the queue on connect. Failure paths
 * go through clearAndReset, which reports the error to queued requests, cancels the 10-second bind
 * timeout and returns to UNBINDED. pendingRequests is changed only under the instance lock.
 */
package evvoTor;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.bean.ServerEvent;
import com.dorbebex.aiopen.base.enums.Event;
import com.dorbebex.aiopen.base.listener.ServerStateListener;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * AidlManager
 */
public class AidlManager {
    private static final String TAG = "AIDLCManager";

    /**
     * bindState is BINDING from the bind call until onServiceConnected, BIND_SUCCESS while a stub
     * is held, and UNBINDED after a reset.
     */
    static final int BIND_SUCCESS = 1;
    static final int UNBINDED = 2;
    static final int BINDING = 3;

    private static final AidlManager INSTANCE = new AidlManager();

    @Nullable
    private volatile ServerStateListener serverStateListener;
    volatile SdkServiceInterface service = null;
    /**
     * Being a set, adding an equal RequestCommand twice keeps one entry; copy-on-write lets
     * failPendingRequests iterate over a snapshot.
     */
    final CopyOnWriteArraySet<RequestCommand> pendingRequests = new CopyOnWriteArraySet<>();

    volatile int bindState = UNBINDED;

    /**
     * bindService posts this with a 10000 ms delay; if nothing removes it first, it fails queued
     * requests with bindTimeoutResult and resets to UNBINDED.
     */
    final Runnable bindTimeout = () -> reportDefaultError(this);

    private void notifyDefaultError() {
        clearAndReset(AIOpenErrors.bindTimeoutResult.first, AIOpenErrors.bindTimeoutResult.second);
    }

    private final ServiceConnection connection = new AgentConnection(this);

    private AidlManager() {
    }

    /**
     * getInstance
     *
     * @return AidlManager
     */
    public static AidlManager getInstance() {
        return INSTANCE;
    }

    /**
     * unbindService
     */
    public void unbindService() {
        Context context = AppInfoUtils.getInstance().getContext();
        AIOpenLog.i(TAG, "unbindService");
        final Pair<Integer, String> callback;
        if (context == null) {
            AIOpenLog.i(TAG, "unbindService context is null");
            callback = AIOpenErrors.contextEmptyResult;
        } else {
            // Only a bound or binding connection is released; in the UNBINDED state the platform
            // is not called and the state is just reset.
            if (bindState != UNBINDED) {
                try {
                    context.unbindService(connection);
                    // Uses defaultResult, so queued requests are dropped without an error
                    // callback.
                    clearAndReset(AIOpenErrors.defaultResult.first, AIOpenErrors.defaultResult.second);
                } catch (Exception e) {
                    AIOpenLog.e(TAG, "unbindService exception" + e);
                    clearAndReset(AIOpenErrors.unbindExceptionResult.first, AIOpenErrors.unbindExceptionResult.second);
                }
                return;
            }
            // The aidl is not connected to the peer process, and will not be disconnected.
            callback = AIOpenErrors.defaultResult;
        }
        clearAndReset(callback.first, callback.second);

    }

    /**
     * Cancels the timeout and drops the stub, but unlike clearAndReset it keeps pendingRequests.
     */
    final void resetConnection () {
        MainThreadHandler.getMainHandler().removeCallbacks(bindTimeout);
        service = null;  //set agent is null
        bindState = UNBINDED;
    }

    private void failPendingRequests(int code, @NonNull String msg) {
        AIOpenLog.i(TAG, "forEachCallError requestQueue size : " + pendingRequests.size());
        for (final RequestCommand commandTask : pendingRequests) {
            callbackError(code, msg, commandTask);
        }
    }

    final void bindService() {
        AIOpenLog.i(TAG, "bindService");
        Context context = AppInfoUtils.getInstance().getContext();
        if (context == null) {
            AIOpenLog.i(TAG, "bindService context is null return!");
            clearAndReset(AIOpenErrors.contextEmptyResult.first, AIOpenErrors.contextEmptyResult.second);
            return;
        }
        try {
            Intent intent = new Intent("com.hihonor.solnevia.aiabilitymanager.core.AgentSupportService");
            intent.setPackage("com.hihonor.solnevia");
            // Set before binding so that requests arriving meanwhile are queued instead of
            // starting another bind.
            bindState = BINDING;
            MainThreadHandler.getMainHandler().postDelayed(bindTimeout, 10000L);
            boolean isConnected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            AIOpenLog.i(TAG, "bindService isConnected : " + isConnected);
            // A false return fails queued requests with connectFailedResult and also cancels the
            // timeout through clearAndReset.
            if (!isConnected) {
                clearAndReset(AIOpenErrors.connectFailedResult.first, AIOpenErrors.connectFailedResult.second);
            }
        } catch (Exception e) {
            AIOpenLog.e(TAG, "bindService exception" + e);
            clearAndReset(AIOpenErrors.bindExceptionResult.first, AIOpenErrors.bindExceptionResult.second);
        }
    }

    /**
     * Synchronized with clearAndReset and the connect drain, so reading the state and adding to
     * the queue happen together.
     */
    private synchronized void dealWithRequest(RequestCommand requestCommand) {
        switch (bindState) {
            case BINDING: // The service has been bound and is being connected.
                pendingRequests.add(requestCommand);
                break;
            // When service is null this case has no break and falls through to UNBINDED, which
            // queues the request and starts a bind.
            case BIND_SUCCESS: // Server has been bound, service is not null
                if (service != null) {
                    //avoid service.asBinder is null
                    IBinder iBinder = service.asBinder();
                    // With a dead binder the state resets to UNBINDED and the request is queued
                    // without a bind; a later callRemote then takes the UNBINDED path, which
                    // binds, and the connect drain sends both requests.
                    if (iBinder != null && iBinder.isBinderAlive()) {
                        requestCommand.executeAsync(service);
                    } else {
                        AIOpenLog.i(TAG, "dealWithRequest, service is not run");
                        resetConnection();
                        pendingRequests.add(requestCommand);
                    }
                    break;
                }
            case UNBINDED: // Server not bound
                pendingRequests.add(requestCommand);
                bindService();
                break;
            default:
                AIOpenLog.i(TAG, "dealWithRequest, default");
        }
    }


    /**
     * A code equal to defaultResult.first marks a normal reset that drops queued requests
     * silently; any other code is first delivered to each queued request. Example: bindService
     * with no context passes contextEmptyResult, so every queued command gets that code before the
     * queue is cleared.
     */
    final synchronized void clearAndReset(int code, @NonNull String msg) {
        if (code == AIOpenErrors.defaultResult.first) {
            AIOpenLog.i(TAG, "clearAndResetState,DEFAULT_TYPE");
        } else {
            AIOpenLog.i(TAG, "clearAndResetState, resetType: " + code + ", errorMessage: " + msg);
            failPendingRequests(code, msg);
        }
        MainThreadHandler.getMainHandler().removeCallbacks(bindTimeout);
        bindState = UNBINDED;
        service = null;
        pendingRequests.clear();
    }

    /**
     * callbackError
     *
     * @param errCode        errCode
     * @param errMsg         errMsg
     * @param requestCommand requestCommand
     */
    public void callbackError(int errCode, @Nullable String errMsg, @NonNull RequestCommand requestCommand) {
        AIOpenLog.i(TAG, "callbackError errorCode : " + errCode);
        if (requestCommand.getResultCallback() == null) {
            AIOpenLog.i(TAG, "callback is null");
            return;
        }
        requestCommand.dispatchResult(new CallResult(errCode, null, errMsg, Boolean.FALSE, null));
    }

    void notifyServerEvent(@NonNull Event event) {
        final ServerStateListener listener = serverStateListener;
        if (listener != null) {
            listener.onEvent(new ServerEvent(event));
        }
    }

    /**
     * setServerStateListener
     *
     * @param listener listener
     */
    public void setServerStateListener(@Nullable ServerStateListener listener) {
        serverStateListener = listener;
    }

    /**
     * callRemote
     *
     * @param requestCommand requestCommand
     */
    public void callRemote(@NonNull RequestCommand requestCommand) {
        // Checked first, so without a context the request gets contextEmptyResult and is never
        // queued.
        if (AppInfoUtils.getInstance().getContext() == null) {
            AIOpenLog.i(TAG, "callRemote context is null return!");
            callbackError(AIOpenErrors.contextEmptyResult.first, AIOpenErrors.contextEmptyResult.second, requestCommand);
            return;
        }

        String params = requestCommand.getParams();
        if (params != null && !params.isEmpty()) {
            // Compress the params when they exceed the size limit
            if (ZipUtil.isSizeOver(params, 800)) {
                requestCommand.setParams(ZipUtil.compress(params));
                requestCommand.setSync(true);
            }

            // The params must stay below 1000 after compression
            int paramsLength = ZipUtil.sizeInKb(requestCommand.getParams());
            // The limit applies to the current params, compressed or not: a size of 999 goes on,
            // while 1000 or more gets dataTooLargeResult and is never queued.
            if (paramsLength >= 1000) {
                callbackError(AIOpenErrors.dataTooLargeResult.first, AIOpenErrors.dataTooLargeResult.second, requestCommand);
                AIOpenLog.e(TAG, "data size too large after compress, size:" + paramsLength);
                return;
            }
        } else {
            AIOpenLog.i(TAG, "params is Empty");
        }
        AIOpenLog.i(TAG, "callRemote bindState : " + bindState);
        dealWithRequest(requestCommand);
    }

    /**
     * Runs the bind timeout handling of the given manager.
     *
     * @param manager manager
     */
    public static void reportDefaultError(AidlManager manager) {
        manager.notifyDefaultError();
    }
}

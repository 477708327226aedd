/*
 * Carries one request through validation to a remote call made on the main thread, with a timeout
 * guard. run validates the request, posts dispatchRemoteCall to the main handler and, unless the
 * request ignores timeouts, posts a delayed onTimeout. dispatchRemoteCall wraps this call in a
 * JumpResponseCallback inside a RequestCommand and hands it to AidlManager. The callback's
 * isCalled flag is shared by the exception path and the timeout path: each checks and sets it
 * before responding, so neither responds once it is set.
 */
package evvoTor;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;

public class IpcCallImpl implements Task {
    private final AIOpenRequest request;
    final AIOpenResponseCallback callback;

    public static void startCall(IpcCallImpl ipcCallImpl) {
        ipcCallImpl.dispatchRemoteCall();
    }

    /**
     * A timeout of zero or less falls back to 15000 ms. For example, getTimeOut() of -1 gives 15
     * s, while 3000 stays 3 s.
     */
    private long getTimeoutMillis() {
        long timeout = request.getTimeOut();
        if (timeout <= 0) {
            return 15000L;
        }
        return timeout;
    }

    private void dispatchRemoteCall() {
        try {
            JumpResponseCallback jumpResponseCallback = new JumpResponseCallback(this);
            // The bundle is passed through AppInfoUtils before sending, and the sync flag is
            // passed as false.
            RequestCommand requestCommand = new RequestCommand(request.getMethod(), request.getParams(), jumpResponseCallback,
                    AppInfoUtils.getInstance().createBundleParams(request.getBundle()), false);
            AidlManager.getInstance().callRemote(requestCommand);
        } catch (Exception e) {
            AIOpenLog.e("IPCCallImp", "->enqueue->onRemoteCallResult Exception:" + e);
            // Responds only when no response was flagged yet, so a timeout that fires later sees
            // the flag and stays silent.
            if (!callback.isCalled()) {
                callback.setIsCalled(true);
                AIOpenResponse response =
                        new AIOpenResponse(AIOpenErrors.requestExceptionResult.first,
                                AIOpenErrors.requestExceptionResult.second, null, null);
                callback.onResponse(response);
            }
        }
    }

    @Override
    public void run() {
        AIOpenLog.i("IPCCallImp", "->enqueue->start request");
        if (callback == null) {
            AIOpenLog.e("IPCCallImp", "->enqueue-> callback is null");
            return;
        }
        // A non-null result is a ready-made error response. It is delivered at once, without
        // setting isCalled and without posting to the main thread.
        AIOpenResponse paramError = RequestChecker.validateRequest(request);
        if (paramError != null) {
            callback.onResponse(paramError);
            return;
        }
        // The same runnable instance is kept so that onTimeout can remove it from the handler
        // queue.
        Runnable startRequest = () -> startCall(this);
        MainThreadHandler.getMainHandler().post(startRequest);
        // Requests that ignore timeouts get no delayed check, so this class never sends them a
        // timeout response.
        if (!request.getIgnoreTimeout()) {
            MainThreadHandler.getMainHandler().postDelayed(() -> onTimeout(startRequest),
                    getTimeoutMillis());
        }
    }

    private void onTimeout(Runnable runnable) {
        AIOpenLog.i("IPCCallImp", "enqueue Task timed end");

        // If the dispatch is still waiting in the main queue, it is dropped, so a request that
        // never started is not sent after it has timed out.
        MainThreadHandler.getMainHandler().removeCallbacks(runnable);

        if (!callback.isCalled()) {
            AIOpenLog.i("IPCCallImp", "enqueue Task timed out");

            callback.setIsCalled(true);
            AIOpenResponse response =
                    new AIOpenResponse(AIOpenErrors.timeoutResult.first,
                            AIOpenErrors.timeoutResult.second, null, null);
            callback.onResponse(response);
        }
    }

    public IpcCallImpl(@NonNull final AIOpenRequest request, @NonNull final AIOpenResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }
}

/*
 * Packages one remote invocation (method, params, sync flag, callback binder and extras bundle)
 * and runs it against the service interface. executeAsync queues executeRemote on the shared pool,
 * and executeRemote calls invokeRemote. Failures in queuing or in the binder call are turned into
 * AidlManager.callbackError calls with a code from AIOpenErrors. dispatchResult takes a
 * CallResult, compresses large data, enforces a size limit and sends the result through the
 * callback binder wrapped by getResultCallback.
 */
package evvoTor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.utils.AIOpenLog;

import java.util.concurrent.ExecutorService;

public class RequestCommand {
    private String method;
    private String params;
    private IBinder remoteCallback;
    private Bundle bundle;
    private boolean sync;
    /**
     * Each command takes the shared pool from ThreadPools when it is constructed.
     */
    private final ExecutorService executor = ThreadPools.getExecutor();

    public static void executeRemote(@NonNull SdkServiceInterface service,
                                     @NonNull RequestCommand command) {
        command.invokeRemote(service);
    }

    public ResultCallbackInterface getResultCallback() {
        if (remoteCallback == null) {
            AIOpenLog.i("RequestCommand", "remoteResultCallback == null return!");
            return null;
        }
        // Returns the local object when the binder lives in this process, and otherwise returns a
        // proxy that marshals the call.
        return ResultCallbackStub.asInterface(remoteCallback);
    }

    private void invokeRemote(@NonNull SdkServiceInterface service) {
        try {
            AIOpenLog.d("RequestCommand", "executeCommand ");
            service.invokeService(method, params, sync, remoteCallback, bundle);
        } catch (Throwable e) {
            AIOpenLog.e("RequestCommand", "callRemote exception" + e);
            AidlManager.getInstance().callbackError(AIOpenErrors.requestExceptionResult.first,
                    AIOpenErrors.requestExceptionResult.second,
                    this);
        }
    }

    public String getParams() {
        return params;
    }

    public void dispatchResult(@NonNull CallResult callResult) {
        String errMsg;
        ResultCallbackInterface remoteResultCallback = getResultCallback();
        if (remoteResultCallback == null) {
            errMsg = "onRemoteResult callback is null";
        } else {
            // Large payloads are gzip-compressed before being sent back over binder
            if (ZipUtil.isSizeOver(callResult.getData(), 800)) {
                callResult.setData(ZipUtil.compress(callResult.getData()));
                callResult.setZipped(Boolean.TRUE);
            }
            // The limit applies to the data as it will be sent, which may be compressed. Data
            // below 1000 units (under about 500 KB of bytes) goes out; anything larger becomes a
            // data-too-large error.
            if (ZipUtil.sizeInKb(callResult.getData()) < 1000) {
                AIOpenLog.i("RequestCommand", "onRemoteResult start callBack");
                try {
                    remoteResultCallback.notifyResult(
                            callResult.getCode() == 0 ? 200 : callResult.getCode(),
                            callResult.getData(),
                            callResult.getMessage(),
                            callResult.isZipped(),
                            callResult.getBundle()
                    );
                } catch (RemoteException e) {
                    // A failed binder call is only logged, and no error result follows it.
                    AIOpenLog.e("RequestCommand", "onRemoteResult, error!");
                }
                return;
            } else {
                errMsg = "onRemoteResult data to large";
                AidlManager.getInstance().callbackError(AIOpenErrors.dataTooLargeResult.first,
                        AIOpenErrors.dataTooLargeResult.second,
                        this);
            }
        }
        // Reached only in the null-callback and too-large cases, which are logged here at info
        // level.
        AIOpenLog.i("RequestCommand", errMsg);
    }

    public void executeAsync(SdkServiceInterface service) {
        Runnable runnable = () -> executeRemote(service, this);
        try {
            // The pool's discard policy drops rejected tasks silently, so a rejection does not
            // throw into this catch.
            executor.execute(runnable);
        } catch (Throwable e) {
            AIOpenLog.e("RequestCommand", "execute exception" + e.getMessage());
            AidlManager.getInstance().callbackError(AIOpenErrors.threadPoolExceptionResult.first,
                    AIOpenErrors.threadPoolExceptionResult.second,
                    this);
        }
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public RequestCommand(@NonNull final String method, @Nullable final String params,
                          @NonNull final IBinder remoteCallback, @Nullable final Bundle bundle, boolean sync) {
        this.method = method;
        this.params = params;
        this.remoteCallback = remoteCallback;
        this.bundle = bundle;
        this.sync = sync;
    }

}

/*
 * Turns a remote CallResult into an AIOpenResponse and hands it to the callback held by the given
 * IpcCallImpl, marking that callback as called first.
 */
package evvoTor;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

class JumpResponseCallback extends RemoteResultCallback {
    private static final String TAG = "IPCCallImp";

    final IpcCallImpl jumpHelper;

    JumpResponseCallback(IpcCallImpl ipcCallImpl) {
        this.jumpHelper = ipcCallImpl;
    }

    @Override
    protected void onResult(@NonNull CallResult callResult) {
        AIOpenLog.i(TAG, "->enqueue->onRemoteCallResult code: " + callResult.getCode() + ", msg: " + callResult.getMessage());
        AIOpenLog.d(TAG, "->enqueue->onRemoteCallResult callResult: %s", callResult.toString());
        // The flag is set before onResponse, so it is already true while the response is handled.
        jumpHelper.callback.setIsCalled(true);
        final AIOpenResponse response = new AIOpenResponse(callResult.getCode(), callResult.getMessage(), callResult.getData(), callResult.getBundle());
        jumpHelper.callback.onResponse(response);
    }

}

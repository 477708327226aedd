/*
 * Receives the asynchronous connect response, logs it, and hands it to the helper that created
 * this callback. The hand-off goes through the shared main-thread handler.
 */
package ixdaTra;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

class ConnectCallback extends AIOpenResponseCallback {
    final ConnectHelper connectHelper;

    private void postResponse(final AIOpenResponse response) {
        connectHelper.handleResponse(response);
    }

    ConnectCallback(ConnectHelper connectHelper) {
        super();
        this.connectHelper = connectHelper;
    }

    @Override
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.i("ConnectHelper", "connect code: " + response.getCode() + ", message: " + response.getMessage());
        AIOpenLog.d("ConnectHelper", "connect data: %s", response.toString());
        // Posting moves the handling onto the main thread, so the helper's listeners run there.
        AIOpenUtils.mainHandler.post(() -> postResponse(response));
    }
}

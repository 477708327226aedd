/*
 * Receives the response to an open request, logs it, and reports its code and message to an
 * optional listener on the main thread. The numeric code is turned into a string for OpenResult,
 * so 200 becomes "200". No other data from the response is passed on.
 */
package ixdaTra;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.bean.result.OpenResult;
import com.dorbebex.aiopen.jump.listener.OpenResultListener;

class OpenResultCallback extends AIOpenResponseCallback {
    final OpenResultListener listener;

    private static void dispatchResult(OpenResultListener listener, AIOpenResponse response) {
        // With a null listener, the response is only logged.
        if(listener!=null){
            listener.onResult(new OpenResult(String.valueOf(response.getCode()) , response.getMessage()));
        }
    }

    OpenResultCallback(OpenResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.i("JumpHelper->", "jumpByAIDL With Param response code: " + response.getCode());
        AIOpenLog.d("JumpHelper->", "data: %s", response.toString());
        AIOpenUtils.mainHandler.post(() -> dispatchResult(listener, response));
    }
}

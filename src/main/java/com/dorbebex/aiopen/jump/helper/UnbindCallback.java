/*
 * Handles the unbind response by logging it and then, on the main thread, calling onSuccess for
 * code 200 or onError with the code otherwise.
 */
package com.dorbebex.aiopen.jump.helper;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.listener.UnbindListener;

import ixdaTra.AIOpenUtils;

class UnbindCallback extends AIOpenResponseCallback {
    final UnbindListener listener;
    UnbindCallback(UnbindListener listener){
        this.listener = listener;
    }

    private static void notifyResult(AIOpenResponse response, UnbindListener listener) {
        int code = response.getCode();
        // Only 200 counts as success. For example, 500 calls onError(500) and onSuccess is not
        // called.
        if(code != 200){
            listener.onError(code);
        }else{
            listener.onSuccess();
        }
    }

    @Override
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.i("CommonMethodHelper->", "unBind code: " + response.getCode() + ", msg: " + response.getMessage());
        AIOpenUtils.mainHandler.post(() -> notifyResult(response, listener));
    }
}

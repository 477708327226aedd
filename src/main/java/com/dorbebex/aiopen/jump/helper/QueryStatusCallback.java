/*
 * Handles the query-state response by moving to the main thread and then giving the wrapped
 * listener either the error code and message or the parsed dialog state.
 */
package com.dorbebex.aiopen.jump.helper;

import android.os.BaseBundle;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.listener.YOYOStateListener;

import ixdaTra.AIOpenUtils;
import ixdaTra.EnumParsers;

class QueryStatusCallback extends AIOpenResponseCallback {
    final YOYOStateListener listener;
    QueryStatusCallback(YOYOStateListener listener){
        this.listener = listener;
    }

    private static void notifyResult(AIOpenResponse response, YOYOStateListener stateListener) {
        int code = response.getCode();
        // Any code other than 200 is an error. For example, 404 reaches the listener as
        // onError("404", message) and no state is parsed.
        if (code != 200) {
            stateListener.onError(String.valueOf(code), response.getMessage());
            return;
        }
        BaseBundle bundle = response.getBundle();
        // A missing bundle and a missing YOYO_STATUS key both leave the status empty, and the
        // empty string is still passed to parseDialogState.
        String status = "";
        if (bundle != null) {
            status = bundle.getString("YOYO_STATUS","");
        }
        AIOpenLog.i("CommonMethodHelper->", "queryStatus status: " + status);
        stateListener.onStateResult(EnumParsers.parseDialogState(status));
    }

    @Override
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.i("CommonMethodHelper->", "queryStatus code: " + response.getCode());
        AIOpenLog.d("CommonMethodHelper->", "queryStatus data: %s", response.toString());
        // Listener calls run on the main handler, not on the thread that delivered the response.
        AIOpenUtils.mainHandler.post(() -> notifyResult(response, listener));
    }
}

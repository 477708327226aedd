/*
 * Response handler for the close request: it only logs the returned code and message and passes
 * nothing on to any caller.
 */
package com.dorbebex.aiopen.jump.helper;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

class CloseCallback extends AIOpenResponseCallback {
    @Override
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.i("CommonMethodHelper->", "closeYOYO code: " + response.getCode() + ", msg: " + response.getMessage());
    }
}

/*
 * Callback for returned data, with onError receiving a string code and a message.
 */
package com.dorbebex.aiopen.jump.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.bean.result.ReturnData;

public interface DataReturnListener {
    void onDataReturn(@NonNull ReturnData data);
    void onError(@NonNull String code, @NonNull String message);
}

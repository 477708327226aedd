/*
 * Listener fed by QueryStatusCallback: a parsed DialogState on code 200, otherwise the code as
 * text and the message.
 */
package com.dorbebex.aiopen.jump.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.enums.DialogState;

@Deprecated
public interface YOYOStateListener {
    void onStateResult(@NonNull DialogState state);

    void onError(@NonNull String code, @NonNull String message);
}

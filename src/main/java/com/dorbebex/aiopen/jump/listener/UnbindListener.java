/*
 * Callback for unbind, receiving either success or the numeric error code.
 */
package com.dorbebex.aiopen.jump.listener;

public interface UnbindListener {
    void onSuccess();
    void onError(int code);
}

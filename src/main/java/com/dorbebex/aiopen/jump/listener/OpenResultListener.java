/*
 * Callback that receives the single result of an open request.
 */
package com.dorbebex.aiopen.jump.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.bean.result.OpenResult;

public interface OpenResultListener {
    void onResult(@NonNull OpenResult openResult);
}

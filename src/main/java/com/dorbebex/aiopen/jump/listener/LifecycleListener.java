/*
 * Callback for two window lifecycle moments: before entering, with window parameters, and before
 * exiting, with exit info.
 */
package com.dorbebex.aiopen.jump.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.bean.result.ExitInfo;
import com.dorbebex.aiopen.jump.bean.result.WindowParams;

public interface LifecycleListener {
    void onPrepareEnter(@NonNull WindowParams windowParams);

    void onPrepareExit(@NonNull ExitInfo exitInfo);
}

/*
 * Callback told separately when jump info has been loaded locally and when it has been loaded
 * remotely.
 */
package com.dorbebex.aiopen.jump.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.bean.result.LoadResult;

public interface JumpInfoLoadedListener {
    void onLocalJumpInfoLoaded(@NonNull LoadResult loadResult);

    void onRemoteJumpInfoLoaded(@NonNull LoadResult loadResult);
}

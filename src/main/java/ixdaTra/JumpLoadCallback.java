/*
 * Handles the response of a remote jump info load for one space code. It converts the response to
 * a LoadResult, caches results that carry JumpInfo, and passes the result to the listener on the
 * main thread.
 */
package ixdaTra;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;
import com.dorbebex.aiopen.jump.bean.result.LoadResult;
import com.dorbebex.aiopen.jump.bean.result.LoadResultData;
import com.dorbebex.aiopen.jump.listener.JumpInfoLoadedListener;

class JumpLoadCallback extends AIOpenResponseCallback {
    private static final String TAG = "JumpLoadHelper->";

    final String spaceCode;
    final JumpInfoLoadedListener listener;

    JumpLoadCallback(String spaceCode, JumpInfoLoadedListener jumpInfoLoadedListener) {
        this.spaceCode = spaceCode;
        this.listener = jumpInfoLoadedListener;
    }

    private static void notifyRemoteLoaded(JumpInfoLoadedListener listener, LoadResult loadResult) {
        if (listener != null) {
            listener.onRemoteJumpInfoLoaded(loadResult);
        }
    }

    @Override // com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback
    public void onResponse(@NonNull AIOpenResponse response) {
        AIOpenLog.d(TAG, "loadRemoteJumpInfo response: %s", response);
        LoadResult remoteLoadResult = LoadResultParser.toLoadResult(response, this.spaceCode);
        Context context = AppInfoUtils.getInstance().getContext();
        // Only a result with JumpInfo is cached, and the load time is stored with it, so the next
        // JumpLoader.load measures its refresh interval from the last successful load.
        if (remoteLoadResult.getJumpInfo() != null) {
            JumpInfoStore.setLastLoadTime(context, this.spaceCode, System.currentTimeMillis());
            JumpInfoStore.setJumpInfoJson(context, this.spaceCode, JsonUtil2.toJson(new LoadResultData(remoteLoadResult.getCode(), remoteLoadResult.getMessage(), remoteLoadResult.getJumpInfo())).orElse(""));
        }
        // Posted to AIOpenUtils.mainHandler, so the listener runs there whatever thread delivers
        // the response, and only after the cache is written.
        AIOpenUtils.mainHandler.post(() -> notifyRemoteLoaded(listener, remoteLoadResult));
    }
}

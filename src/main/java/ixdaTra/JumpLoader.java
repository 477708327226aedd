/*
 * Loads jump info for a space code in two steps. Cached JSON from JumpInfoStore is parsed and
 * posted to the listener's local callback. Then, if the cache is older than remoteRefreshInterval,
 * a remote request is sent whose JumpLoadCallback posts to the remote callback and refreshes the
 * cache. Each listener call is posted to AIOpenUtils.mainHandler, and a null listener is ignored.
 */
package ixdaTra;

import android.text.TextUtils;

import com.dorbebex.aiopen.base.ipc.manager.AIOpenCallClient;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest$Builder;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;
import com.dorbebex.aiopen.jump.bean.result.LoadResult;
import com.dorbebex.aiopen.jump.listener.JumpInfoLoadedListener;

/**
 * JumpLoader
 */
public class JumpLoader {
    private static final String TAG = "JumpLoadHelper->";

    /**
     * load
     *
     * @param spaceCode             spaceCode
     * @param listener              listener
     * @param remoteRefreshInterval remoteRefreshInterval
     * @param timeout               timeout of the remote request
     */
    public static void load(String spaceCode, JumpInfoLoadedListener listener, long remoteRefreshInterval, long timeout) {
        AIOpenLog.i(TAG, "load ");
        if (TextUtils.isEmpty(spaceCode)) {
            // An empty space code reports spaceCodeInvalid to the remote callback only; no local
            // result is posted and no request is made.
            LoadResult loadResult = new LoadResult(ErrorCodes.spaceCodeInvalid.first, ErrorCodes.spaceCodeInvalid.second, null);
            AIOpenUtils.mainHandler.post(() -> deliverRemote(listener, loadResult));
            return;
        }
        // With no stored time, the default 0 makes the interval the full current time in
        // milliseconds, so a first load goes remote unless the refresh interval is larger.
        long lastLoadTime = JumpInfoStore.getLastLoadTime(AppInfoUtils.getInstance().getContext(), spaceCode, 0);
        long interval = System.currentTimeMillis() - lastLoadTime;
        // The cached result is posted on every load, before the refresh decision.
        loadLocal(spaceCode, listener);
        AIOpenLog.d(TAG, "interval: %s; remoteRefreshInterval: %s", interval, remoteRefreshInterval);
        // When the difference between the current time and the last load time is
        // greater than the interval, refresh remote data.
        boolean isLoadRemote = interval > remoteRefreshInterval;
        AIOpenLog.i(TAG, "load isLoadRemote: " + isLoadRemote);
        // The test is strictly greater: a last load 5,000 ms ago with a 5,000 ms interval stays
        // local, while one 5,001 ms ago goes remote.
        if (isLoadRemote) {
            loadRemote(spaceCode, listener, timeout);
        }
    }


    private static void notifyLocalLoaded(JumpInfoLoadedListener listener, LoadResult loadResult) {
        if (listener != null) {
            listener.onLocalJumpInfoLoaded(loadResult);
        }
    }

    public static void deliverLocal(JumpInfoLoadedListener listener, LoadResult loadResult) {
        notifyLocalLoaded(listener, loadResult);
    }


    /**
     * loadRemote
     *
     * @param spaceCode spaceCode
     * @param listener  listener
     * @param timeout   timeout of the request
     */
    private static void loadRemote(String spaceCode, JumpInfoLoadedListener listener, long timeout) {
        AIOpenLog.i(TAG, "loadRemoteJumpInfo");
        AIOpenLog.d(TAG, "loadRemoteJumpInfo spaceCode: %s", spaceCode);
        // The space code is the whole params string, and timeout is passed to the request
        // unchanged.
        AIOpenRequest jumpInfoRequest = new AIOpenRequest$Builder()
                .setMethod("getYOYOKitSpaceinfo")
                .setParams(spaceCode)
                .setTimeout(timeout)
                .build();
        AIOpenCallClient.get().newCall(jumpInfoRequest).enqueue(new JumpLoadCallback(spaceCode, listener));
    }

    private static void notifyRemoteLoaded(JumpInfoLoadedListener listener, LoadResult loadResult) {
        if (listener != null) {
            listener.onRemoteJumpInfoLoaded(loadResult);
        }
    }

    public static void deliverRemote(JumpInfoLoadedListener listener, LoadResult loadResult) {
        notifyRemoteLoaded(listener, loadResult);
    }

    private static void loadLocal(String spaceCode, JumpInfoLoadedListener spaceCallback) {
        AIOpenLog.i(TAG, "loadLocalJumpInfo");
        // With nothing cached, an empty string is handed to LoadResultParser.toLocalLoadResult,
        // and its result is still posted to the local callback.
        final String json = JumpInfoStore.getJumpInfoJson(AppInfoUtils.getInstance().getContext(), spaceCode, "");
        final LoadResult loadResult = LoadResultParser.toLocalLoadResult(json);
        AIOpenUtils.mainHandler.post(() -> deliverLocal(spaceCallback, loadResult));
    }

}

/*
 * Backs the public YOYOAIOpen entry points. init2 sets up the shared AIOpenCallClient with a debug
 * flag, and isAtLeast compares the local platform version with a required one. destroy tears down
 * the client connection and the shared AIOpenUtils state.
 */
package com.dorbebex.aiopen.jump;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.manager.AIOpenCallClient;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

import ixdaTra.AIOpenUtils;
import ixdaTra.SystemPropsReader;

class YoyoAIOpenImpl {
    private static final String TAG = "YOYOAIOpenImpl";

    public static void destroy() {
        AIOpenLog.i(TAG, "destroy");
        // The state listener is cleared before the service is unbound. A null token makes
        // removeCallbacksAndMessages drop every pending main-thread callback and message.
        AIOpenCallClient.get().setupStateListener(null);
        AIOpenCallClient.get().unBindService();
        AIOpenUtils.mainHandler.removeCallbacksAndMessages(null);
        AIOpenUtils.lastClickTimes.clear();
    }

    public static void init2(@NonNull Context context, boolean isDebug) {
        // Debug turns on if the caller asks for it or if the system property named after the
        // package plus "_debug" reads 1. For example, package a.b checks a.b_debug, and a missing
        // property reads as 0.
        boolean isDebugFromPackageName = SystemPropsReader.getInt(context.getPackageName() + "_debug", 0) == 1;
        isDebug = isDebug || isDebugFromPackageName;
        AIOpenCallClient.get().init(context, isDebug, 90028303L);
    }

    public static boolean isAtLeast(int yoyoPlatformVersion) {
        int localVersion = AIOpenUtils.getPlatformVersion();
        AIOpenLog.i(TAG, "localVersion: " + localVersion);
        AIOpenLog.i(TAG, "yoyoPlatformVersion: " + yoyoPlatformVersion);
        // For example, a local version of 5 against a required 3 returns true, and an equal
        // version also returns true.
        return localVersion >= yoyoPlatformVersion;
    }
}

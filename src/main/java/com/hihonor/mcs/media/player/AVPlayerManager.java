/*
 * Chooses which player implementation to hand out by looking up the installed version code of the
 * avfoundation system package. getPackageVersionCode yields that code, or -1 when it cannot be
 * read. createPlayer compares the result with the stage constant to decide whether
 * AVFoundationPlayer is built with or without the context, and wraps that player in HnAVPlayer;
 * when the package is absent and a context was given, it returns HnExoPlayer instead.
 */
package com.hihonor.mcs.media.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

/**
 * 实现播放器管理
 *
 */
public class AVPlayerManager {
    private static final int PACKAGE_INVALID_VERSION = -1;
    private static final String TAG = AVPlayerManager.class.getSimpleName();
    /**
     * Version codes at or above this value get the context-taking AVFoundationPlayer constructor;
     * for example, 800100005 gets the no-argument one and 800100006 gets the context one.
     */
    private static final int AVFOUNDATION_VERSION_CODE_STAGE_1 = 800100006;

    // avfoundation支持设置surface返回值的versionCode
    public static final int AVFOUNDATION_SET_SURFACE_RET_VERSION_CODE_STAGE_2 = 900100019;

    /**
     * Static and overwritten on every createPlayer call, so it only ever holds the most recently
     * created player.
     */
    private static AVFoundationPlayer mAVFoundationPlayer;
    public static final String AVFOUNDATION_PACKAGE_NAME = "com.hihonor.mcs.media.avfoundation";

    /**
     * 用户创建AVPlayer的入口方法
     *
     * @param context 调用者的上下文
     */
    public static AVPlayerInterface createPlayer(Context context) {
        // Returns -1 when the context is null or the package is not installed. Without the
        // system component the app's own ExoPlayer-based player plays; a null context takes the
        // no-argument constructor, since -1 is below STAGE_1.
        int reflectionVersionCode = getPackageVersionCode(context, AVFOUNDATION_PACKAGE_NAME);
        if (context != null && reflectionVersionCode == PACKAGE_INVALID_VERSION) {
            return new HnExoPlayer(context);
        }
        if (reflectionVersionCode < AVFOUNDATION_VERSION_CODE_STAGE_1) {
            mAVFoundationPlayer = new AVFoundationPlayer();
        } else {
            mAVFoundationPlayer = new AVFoundationPlayer(context);
        }
        AVPlayerInterface avPlayer = new HnAVPlayer(mAVFoundationPlayer);
        return avPlayer;
    }

    /**
     * 获取avfoundation的 versionCode
     *
     * @param context 调用者的上下文
     * @param packageName 包名
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return PACKAGE_INVALID_VERSION;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            Log.i(TAG, " isSupportFunction name not found exception");
        } catch (Exception exception) {
            Log.i(TAG, " isSupportFunction exception e " + exception.getMessage());
        }
        // Reached after either catch, so to the caller a failed lookup looks the same as a null
        // context or an empty package name.
        return PACKAGE_INVALID_VERSION;
    }
}

package com.dorbebex.aiopen.jump;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * yoyoAI.
 */
public class YOYOAIOpen {
    /**
     * 销毁yoyoAI，请在页面 {@code Activity#onDestroy()} 以及 {@code Dialog} 的销毁方法时调用
     */
    public static void destroy() {
        // Delegates to the implementation, which drops the state listener, unbinds the service,
        // and clears pending main-handler messages and recorded click times.
        YoyoAIOpenImpl.destroy();
    }

    /**
     * yoyo AI初始化。<br>
     * <b>特别注意：请确保在使用YoyoAI之前，在{@code Application#onCreate()}中调用本方法进行初始化</b>
     *
     * @param context 上下文
     * @param isDebug 是否为Debug模式
     */
    public static void init(@NonNull Context context, boolean isDebug) {
        // A system property named after the app's package can also turn debug mode on.
        YoyoAIOpenImpl.init2(context, isDebug);
    }

    /**
     * 检测YOYO Platform版本。
     *
     * @param yoyoPlatformVersion 传入需要检测的版本
     * @return 本地版本>=yoyoPlatformVersion(目标检测版本)返回true，否则返回false
     */
    public static boolean isAtLeast(int yoyoPlatformVersion) {
        return YoyoAIOpenImpl.isAtLeast(yoyoPlatformVersion);
    }


}

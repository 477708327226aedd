/*
 * Static logging facade: each level method (d, e, i, v, w, wtf) comes in four forms (plain
 * message, tag plus message, tag plus format arguments, tag plus throwable), and every form
 * forwards to one shared BaseLogger. setDebug records the debug flag and builds the shared tag
 * once from the package name. On first use the logger is created as a DebugLogger when debug is
 * on, otherwise as a ReleaseLogger. Because that choice is made only once, setDebug must run
 * before the first log call to affect output.
 */
package com.dorbebex.aiopen.base.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * [中文]
 * 日志工具类：INFO及以上日志始终打印（非debug模式下参数脱敏），DEBUG及以下日志仅在debug模式打印<br>
 */
public class AIOpenLog {
    /**
     * [中文]
     * SDK内日志的tag
     */
    public static volatile String SDK_TAG = "";
    
    /**
     * Read only when the logger is first created; changing it later does not switch loggers.
     */
    private static boolean sIsDebug;
    
    /**
     * Created lazily by treeOfSouls and never replaced once set.
     */
    private static BaseLogger sTree;
    
    public static void d(@Nullable String message) {
        treeOfSouls().debug(message);
    }
    
    public static void e(@Nullable String message) {
        treeOfSouls().error(message);
    }
    
    public static void i(@Nullable String message) {
        treeOfSouls().info(message);
    }
    
    public static void v(@Nullable String message) {
        treeOfSouls().verbose(message);
    }
    
    public static void w(@Nullable String message) {
        treeOfSouls().warn(message);
    }
    
    public static void wtf(@Nullable String message) {
        treeOfSouls().wtf(message);
    }
    
    public static void d(String tag, String message) {
        treeOfSouls().debug(tag, message);
    }
    
    public static void e(String tag, String message) {
        treeOfSouls().error(tag, message);
    }
    
    public static void i(String tag, String message) {
        treeOfSouls().info(tag, message);
    }
    
    public static void v(String tag, String message) {
        treeOfSouls().verbose(tag, message);
    }
    
    public static void w(String tag, String message) {
        treeOfSouls().warn(tag, message);
    }
    
    public static void wtf(String tag, String message) {
        treeOfSouls().wtf(tag, message);
    }
    
    public static void d(String tag, String message, Object... args) {
        treeOfSouls().debug(tag, message, args);
    }
    
    public static void e(String tag, String message, Object... args) {
        treeOfSouls().error(tag, message, args);
    }
    
    public static void i(String tag, String message, Object... args) {
        treeOfSouls().info(tag, message, args);
    }
    
    public static void v(String tag, String message, Object... args) {
        treeOfSouls().verbose(tag, message, args);
    }
    
    public static void w(String tag, String message, Object... args) {
        treeOfSouls().warn(tag, message, args);
    }
    
    public static void wtf(String tag, String message, Object... args) {
        treeOfSouls().wtf(tag, message, args);
    }
    
    public static void d(String tag, @Nullable Throwable throwable) {
        treeOfSouls().debug(tag, throwable);
    }
    
    public static void e(String tag, @Nullable Throwable throwable) {
        treeOfSouls().error(tag, throwable);
    }
    
    public static void i(String tag, @Nullable Throwable throwable) {
        treeOfSouls().info(tag, throwable);
    }
    
    public static void v(String tag, @Nullable Throwable throwable) {
        treeOfSouls().verbose(tag, throwable);
    }
    
    public static void w(String tag, @Nullable Throwable throwable) {
        treeOfSouls().warn(tag, throwable);
    }
    
    public static void wtf(String tag, @Nullable Throwable throwable) {
        treeOfSouls().wtf(tag, throwable);
    }
    
    /**
     * [中文]
     * debug是否开启
     *
     * @return boolean boolean
     */
    private static boolean isDebug() {
        return sIsDebug;
    }
    
    /**
     * [中文]
     * 设置debug打印
     *
     * @param isDebug isDebug
     * @param packageName 包名
     */
    public static void setDebug(boolean isDebug, String packageName) {
        AIOpenLog.sIsDebug = isDebug;
        // The tag is built only while it is still empty, so later setDebug calls with another
        // package name keep the first tag; the recheck inside the lock stops two threads from both
        // building it.
        if (TextUtils.isEmpty(SDK_TAG)) {
            synchronized (AIOpenLog.class) {
                if (TextUtils.isEmpty(SDK_TAG)) {
                    SDK_TAG = "AIOpen_" + packageName + "9.0.28.302";
                }
            }
        }
        // Logged through Log directly, so this line bypasses the shared logger's filtering and
        // does not trigger logger creation.
        Log.d(SDK_TAG, "d: " + isDebug);
    }
    
    private static BaseLogger treeOfSouls() {
        // The debug flag is sampled only here, so whichever call reaches this point first decides
        // the logger type for the rest of the process.
        if (sTree == null) {
            boolean isDebug = isDebug();
            Log.d(SDK_TAG, "treeD: " + isDebug);
            sTree = isDebug ? new DebugLogger() : new ReleaseLogger();
        }
        return sTree;
    }
}

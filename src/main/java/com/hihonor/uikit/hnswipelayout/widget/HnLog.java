/*
 * Logs through HnLogger, adding the calling method's name to every message; the one-argument
 * overloads also derive a tag from the caller's source file name. Both helpers read a fresh stack
 * trace at a fixed depth. They must therefore be called directly from a public HnLog method, and
 * that method must be called directly by the code being logged.
 */
package com.hihonor.uikit.hnswipelayout.widget;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * 使用HnLogger，增加默认TAG，这样就不需要调用者再传输TAG。
 */
public class HnLog {

    private static final String DEFAULT_TAG = "";

    /**
     * debug joins the method name and the message with a colon and a space; the other levels use a
     * single space.
     */
    public static void debug(@NonNull String msg) {
        HnLogger.debug(callerTag(), callerMethod() + ": " + msg);
    }

    public static void error(@NonNull String msg) {
        HnLogger.error(callerTag(), callerMethod() + " " + msg);
    }

    public static void info(@NonNull String msg) {
        HnLogger.info(callerTag(), callerMethod() + " " + msg);
    }

    public static void warn(@NonNull String msg) {
        HnLogger.warning(callerTag(), callerMethod() + " " + msg);
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        HnLogger.debug(tag, callerMethod() + ": " + msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        HnLogger.error(tag, callerMethod() + " " + msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        HnLogger.info(tag, callerMethod() + " " + msg);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        HnLogger.warning(tag, callerMethod() + " " + msg);
    }

    /**
     * Turns the caller's file name into a tag by dropping the last extension, e.g.
     * SwipeDragCallback.java becomes SwipeDragCallback. A short trace or a missing file name falls
     * back to DEFAULT_TAG.
     */
    @NonNull
    private static String callerTag() {
        // 0:callerTag; 1:HnLog的日志方法; 2:caller
        StackTraceElement[] traceArray = new Throwable().getStackTrace();
        if (traceArray == null || traceArray.length <= 2 || traceArray[2] == null) {
            return DEFAULT_TAG;
        }
        String fileName = traceArray[2].getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return DEFAULT_TAG;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }

    @NonNull
    private static String callerMethod() {
        // 0:callerMethod; 1:HnLog的日志方法; 2:caller
        StackTraceElement[] traceArray = new Throwable().getStackTrace();
        if (traceArray == null || traceArray.length <= 2 || traceArray[2] == null) {
            return "";
        }
        String methodName = traceArray[2].getMethodName();
        // A null method name is replaced so the message never contains the word null.
        return methodName == null ? "" : methodName;
    }

    /**
     * The marker is appended directly to the method name with no separator, e.g. onLayoutBEGIN.
     */
    public static void begin() {
        HnLogger.debug(callerTag(), callerMethod() + "BEGIN");
    }

    public static void end() {
        HnLogger.debug(callerTag(), callerMethod() + "END");
    }
}

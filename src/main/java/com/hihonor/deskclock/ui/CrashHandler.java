/*
 * Installs itself as the default handler for uncaught exceptions and keeps the handler it
 * replaces. On a background thread, a throwable with any stack frame whose text contains "gms" is
 * logged and dropped, so only that thread ends. Any other throwable goes to the previous handler,
 * or the process is killed when there was none.
 */
package com.hihonor.deskclock.ui;

import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import app.util3.Logger2;

/**
 * 全局异常捕捉处理类。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, and the same instance is always returned.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public final void init() {
        Logger2.debug("CrashHandler", "init");
        // Read before replacing it, so exceptions can still be passed on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        //子线程中来自gms的异常直接忽略
        if (Thread.currentThread() != Looper.getMainLooper().getThread() && e != null) {
            for (StackTraceElement elem : e.getStackTrace()) {
                if (elem != null && elem.toString().contains("gms")) {
                    Logger2.error("CrashHandler", "I Catched gms uncaughtException");
                    return;
                }
            }
        }
        if (defaultHandler != null) {
            Logger2.error("CrashHandler", "mDefaultHandler uncaughtException");
            defaultHandler.uncaughtException(t, e);
        } else {
            Logger2.error("CrashHandler", "uncaughtException killProcess");
            Process.killProcess(Process.myPid());
        }
    }
}

/*
 * Runs posted tasks one at a time, in order, on a single background thread named AsyncHandler,
 * started when the class is first loaded.
 */
package alarmclock.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Asynchronous handler.
 *
 */
public final class AsyncHandler {
    private static HandlerThread thread;
    private static Handler handler;
    static {
        thread = new HandlerThread("AsyncHandler");
        thread.start();

        Looper looper = thread.getLooper();
        // A null looper means the thread is gone; new Handler() then binds to the looper of the
        // thread loading the class.
        handler = (looper == null) ? new Handler() : new Handler(looper);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static  Thread.State getState() {
        return thread.getState();
    }

    public static void quit() {
        thread.quit();
    }
}

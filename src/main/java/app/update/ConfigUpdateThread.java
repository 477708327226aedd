package app.update;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread as the update flow uses it: dialogs, toasts and callbacks of the update SDK run
 * there, handed over from the worker threads that query the market and the updater.
 */
public final class ConfigUpdateThread {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ConfigUpdateThread() {
    }

    /**
     * Queues the task on the main thread, also when called there (it then runs after the caller).
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Runs the task on the main thread: at once when called there, else queued.
     */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}

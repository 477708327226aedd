/*
 * Runs each submitted task on a shared cached pool that reuses idle threads and creates new ones
 * when none is free.
 */
package alarmclock.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool.
 *
 */
public final class ThreadPool {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }
}

/*
 * Gives out the shared executor. ThreadPoolHolder is loaded, and its pool built, on the first
 * call.
 */
package evvoTor;

import java.util.concurrent.ExecutorService;

public final class ThreadPools {
    public static ExecutorService getExecutor() {
        return ThreadPoolHolder.executor;
    }
}

/*
 * Builds, at class load, the single fixed-size pool that ThreadPools exposes to RequestCommand.
 */
package evvoTor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolHolder {

    /**
     * Twice the processor count plus one, so 4 cores give 9 threads.
     */
    private static final int poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    private static final int corePoolSize = poolSize;

    private static final TimeUnit keepAliveUnit = TimeUnit.HOURS;

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
     * queue instead of adding threads. The one-hour keep-alive does not shrink core threads, since
     * core timeout is not enabled.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize,
            corePoolSize,
            1,
            keepAliveUnit,
            new LinkedBlockingQueue<>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.DiscardPolicy());

    static final ExecutorService executor = threadPool;
}

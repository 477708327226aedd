/*
 * Creates threads named with the given prefix and a counter starting at 1, for example worker-1
 * then worker-2. Each thread gets a LoggingExceptionHandler, so its uncaught failures are logged.
 */
package app.util3;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

    private final String namePrefix;

    public NamedThreadFactory(String threadName) {
        namePrefix = threadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.setName(namePrefix + "-" + threadCount.getAndIncrement());
        t.setUncaughtExceptionHandler(new LoggingExceptionHandler());
        return t;
    }
}

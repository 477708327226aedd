/*
 * Runs card update work on one shared background thread built by NamedThreadFactory("clock card
 * update"). Tasks wait in an unbounded queue and run one at a time in submission order, and the
 * thread ends after 10 idle seconds. With an unbounded queue, the DiscardPolicy only drops tasks
 * after shutdown. getInstance returns a lazily built singleton whose execute forwards to this
 * static executor.
 */
package app.util3;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CardUpdateExecutor {
    private static final ThreadPoolExecutor executor;

    private static CardUpdateExecutor instance;

    static {
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            new NamedThreadFactory("clock card update"),
            new ThreadPoolExecutor.DiscardPolicy());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static synchronized CardUpdateExecutor getInstance() {
        if (instance == null) {
            instance = new CardUpdateExecutor();
        }
        return instance;
    }

    public synchronized void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

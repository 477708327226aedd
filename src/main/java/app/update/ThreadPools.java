/*
 * Holds the shared task executor, which resizes itself under load, plus a fixed pool and a lazily
 * created single-thread executor.
 */
package app.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools
{
	public static final int NONE = 0;
	private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
	private static final int BUSY_CORE_POOL_SIZE = CORE_POOL_SIZE * 2;
	/**
	 * With only two queue slots, tasks beyond the busy core threads quickly spill into extra
	 * threads, up to 40. Past that, GrowPoolRejectionHandler raises the limit.
	 */
	private static final LinkedBlockingQueue workQueue = new LinkedBlockingQueue(2);
	private static final ExecutorService FIXED_POOL = Executors.newFixedThreadPool(CORE_POOL_SIZE);
	private volatile static ExecutorService singleThreadExecutor;
	static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, 40, 15, TimeUnit.SECONDS, workQueue, new PriorityThreadFactory(), new GrowPoolRejectionHandler());

	static {
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/**
	 * After submitting, the core size is doubled while tasks wait and all base cores are busy. It
	 * is set back once activity drops below the base size. With 4 processors, for example, it
	 * moves between 4 and 8.
	 */
	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
		int corePoolSize = EXECUTOR.getCorePoolSize();
		int activeCount = EXECUTOR.getActiveCount();
		int queuedCount = workQueue.size();
		if (queuedCount > 0 && activeCount >= CORE_POOL_SIZE) {
			if (BUSY_CORE_POOL_SIZE != corePoolSize) {
				EXECUTOR.setCorePoolSize(BUSY_CORE_POOL_SIZE);
				return;
			}
			return;
		}
		if (CORE_POOL_SIZE == corePoolSize || activeCount >= CORE_POOL_SIZE) {
			return;
		}
		EXECUTOR.setCorePoolSize(CORE_POOL_SIZE);
	}

	/**
	 * Double-checked creation: the volatile field lets the unsynchronized first read see a fully
	 * built executor.
	 */
	public static ExecutorService getSingleThreadExecutor() {
		ExecutorService executorService = singleThreadExecutor;
		if (executorService != null) {
			return executorService;
		}
		synchronized (ThreadPools.class) {
			if (singleThreadExecutor == null) {
				singleThreadExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return singleThreadExecutor;
	}
}

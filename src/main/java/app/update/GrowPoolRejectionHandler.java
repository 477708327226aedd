/*
 * When a task is rejected, raises the shared EXECUTOR's maximum thread count by 10 and resubmits
 * the task to the executor that rejected it.
 */
package app.update;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class GrowPoolRejectionHandler implements RejectedExecutionHandler
{
	@Override // java.util.concurrent.RejectedExecutionHandler
	public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
		int maximumPoolSize = ThreadPools.EXECUTOR.getMaximumPoolSize() + 10;
		ThreadPools.EXECUTOR.setMaximumPoolSize(maximumPoolSize);
		threadPoolExecutor.execute(runnable);
	}
}

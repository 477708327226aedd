/*
 * Creates pool threads named update_sdk_1, update_sdk_2 and so on. Each thread wraps its task in
 * PriorityRunnable, so it sets priority 10 on itself when it starts.
 */
package app.update;

import app.reflect.ReflectionHelper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PriorityThreadFactory implements ThreadFactory
{
	private final AtomicInteger threadCounter = new AtomicInteger(1);
	private final int priority = 10;

	@Override // java.util.concurrent.ThreadFactory
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(new PriorityRunnable(runnable, priority), "update_sdk_" + threadCounter.getAndIncrement());
		// This is logged before the thread starts, so it shows the Java priority, not the one
		// PriorityRunnable will apply.
		ReflectionHelper.logInfo("MultipleExecutor", "newThread:  Thread[" + thread.getName() + "," + thread.getPriority() + "," + thread.getId() + "]");
		return thread;
	}
}

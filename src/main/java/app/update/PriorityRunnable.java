/*
 * Sets the running thread's Android priority to the given value, then runs the wrapped task on
 * that thread.
 */
package app.update;

import android.os.Process;

final class PriorityRunnable implements Runnable
{
	private final Runnable runnable;
	private final int priority;
	public PriorityRunnable(Runnable runnable, int priority) {
		this.runnable = runnable;
		this.priority = priority;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(priority);
		runnable.run();
	}
}

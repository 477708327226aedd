/*
 * LogEntry task that, on each run, calls the pool's cleanup with the current System.nanoTime value
 * and returns what cleanup returns.
 */
package app.net;

import app.timedtask.LogEntry;

public final class TimeoutTask extends LogEntry {
    final IdleConnectionPool owner;

    TimeoutTask(IdleConnectionPool pool, String str) {
        super(str, true);
        this.owner = pool;
    }

    @Override
    public final long runOnce() {
        return this.owner.cleanup(System.nanoTime());
    }
}

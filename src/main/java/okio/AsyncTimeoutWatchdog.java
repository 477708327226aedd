/*
 * Background thread that, under AsyncTimeout's shared lock, repeatedly asks
 * AlarmPreparer.awaitTimeout for a node and then calls that node's timedOut callback after the
 * lock is released. When the returned node is the head itself, head is cleared and the thread
 * ends.
 */
package okio;

import timing.AlarmPreparer;

import java.util.concurrent.locks.ReentrantLock;

final class AsyncTimeoutWatchdog extends Thread {
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Interruptions are swallowed and the loop goes on, so the head case is the only normal
        // exit.
        while (true) {
            try {
                ReentrantLock reentrantLock = AsyncTimeout.getLock();
                reentrantLock.lock();
                AsyncTimeout asyncTimeout;
                try {
                    asyncTimeout = AlarmPreparer.awaitTimeout();
                    // Clearing head happens while the lock is still held, so other threads see the
                    // change together with the thread's exit.
                    if (asyncTimeout == AsyncTimeout.getHead()) {
                        AsyncTimeout.setHead(null);
                        return;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // The timeout callback runs after the lock is released
                if (asyncTimeout != null) {
                    // A null result fires nothing, and the loop waits again.
                    asyncTimeout.timedOut();
                }
            } catch (InterruptedException unused) {
            }
        }
    }

    public AsyncTimeoutWatchdog(String str) {
        super(str);
    }
}

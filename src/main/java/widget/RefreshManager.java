/*
 * Keeps one process-wide list of RefreshObserver instances and forwards each refresh type to all
 * of them. The list is created on the first registration, and every read or change of it happens
 * under the static lock, so registering, unregistering and notifying from different threads happen
 * one at a time.
 */
package widget;

import java.util.Iterator;
import java.util.Vector;

import app.util3.Logger2;
import observer.RefreshObserver;

public final class RefreshManager {
    private static RefreshManager instance;
    private Vector observers;
    private static final Object lock = new Object();

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    public final void notifyRefresh(int type) {
        synchronized (lock) {
            Vector vector = this.observers;
            // Nothing is called before the first registration or after every observer has been
            // removed.
            if (vector == null || vector.isEmpty()) {
                Logger2.warn("MslRfsMgr", "callbackForRest, mRefreshObservers is null");
                return;
            }
            Iterator iterator = this.observers.iterator();
            // Observers run in registration order while the lock is held, so a register or
            // unregister on another thread waits until all of them have returned.
            while (iterator.hasNext()) {
                ((RefreshObserver) iterator.next()).onRefresh(type);
            }
        }
    }

    public final void registerRefreshObserver(RefreshObserver observer) {
        synchronized (lock) {
            if (observer != null) {
                if (this.observers == null) {
                    this.observers = new Vector();
                }
                // contains uses equals, so registering the same observer twice keeps one entry.
                if (!this.observers.contains(observer)) {
                    this.observers.add(observer);
                    Logger2.debug("MslRfsMgr",
                            "registerRestObserver, add observer, size:" + this.observers.size());
                }
            } else {
                Logger2.warn("MslRfsMgr", "registerRestObserver, observer is null");
            }
        }
    }

    public final void unregisterRefreshObserver(RefreshObserver observer) {
        synchronized (lock) {
            if (observer != null) {
                Vector vector = this.observers;
                if (vector != null) {
                    vector.remove(observer);
                    Logger2.debug("MslRfsMgr",
                            "unregisterRestObserver, remove observer, size: " + this
                                    .observers.size());
                }
            } else {
                Logger2.warn("MslRfsMgr", "unregisterRestObserver, observer is null");
            }
        }
    }
}

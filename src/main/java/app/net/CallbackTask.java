package app.net;

import timing.TimeoutWatcher;

public final class CallbackTask extends TimeoutWatcher {
    final HttpCall owner;

    CallbackTask(HttpCall call) {
        this.owner = call;
    }

    /**
     * When the watcher times out, the owning call is cancelled.
     */
    @Override
    protected final void timeOut() {
        this.owner.cancel();
    }
}

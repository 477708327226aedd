/*
 * Ties an okio timeout to an HttpCall so that expiry of the timeout cancels that call.
 */
package app.net;

import okio.AsyncTimeout;

public final class CallbackTask extends AsyncTimeout {
    final HttpCall owner;

    CallbackTask(HttpCall call) {
        this.owner = call;
    }

    @Override
    protected final void timedOut() {
        this.owner.cancel();
    }
}

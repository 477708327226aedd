/*
 * Holds a context and a code so that running it calls SearchProviderUtils.deleteAlarmIndex for
 * that code, which lets the deletion be handed to any executor or handler.
 */
package app.util3;

import android.content.Context;

public final class ContextRunnable implements Runnable {

    public final Context context;
    public final int code;

    public ContextRunnable(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public final void run() {
        SearchProviderUtils.deleteAlarmIndex(code, this.context);
    }
}

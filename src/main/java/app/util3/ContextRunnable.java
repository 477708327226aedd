package app.util3;

import android.content.Context;

public final class ContextRunnable implements Runnable {

    public final Context context;
    public final int code;

    /**
     * Arguments are passed on as code first, then context.
     */
    public ContextRunnable(Context context, int i4) {
        this.context = context;
        code = i4;
    }

    @Override
    public final void run() {
        Context context = this.context;
        SearchProviderUtils.deleteAlarmIndex(code, context);
    }
}

/*
 * Runnable whose field a picks the work: 0 hands b as a List and c as a ConstraintTracker to
 * ConstraintTracker.a, while any other value hands b as an Activity and c as an
 * ActivityCallbackAdapter to UpdateManager.checkUpdate.
 */
package androidx.work.impl.constraints.trackers;

import android.app.Activity;

import java.util.List;

import app.updater.sdk.UpdateManager;
import app.util3.ActivityCallbackAdapter;

public final class a_2 implements Runnable {

    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        // The casts happen only when run executes, so a b or c of the wrong type throws
        // ClassCastException then.
        switch (this.a) {
            case 0:
                ConstraintTracker.a((List) this.b, (ConstraintTracker) this.c);
                return;
            default:
                ActivityCallbackAdapter activityCallbackAdapter = (ActivityCallbackAdapter) this.c;
                Activity activity = (Activity) this.b;
                UpdateManager.checkUpdate(activity, activityCallbackAdapter);
                return;
        }
    }
}

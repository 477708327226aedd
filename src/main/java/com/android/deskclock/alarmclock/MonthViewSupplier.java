/*
 * Builds SingleMonthView instances from a context that is held only weakly, so this factory does
 * not keep the context alive.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;

import java.lang.ref.WeakReference;

final class MonthViewSupplier implements MonthViewFactory {
    private WeakReference<Context> contextRef;

    MonthViewSupplier(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public final SingleMonthView createMonthView() {
        // If the context has been collected, null is passed on as the context.
        return new SingleMonthView((Context)this.contextRef.get(), null);
    }
}

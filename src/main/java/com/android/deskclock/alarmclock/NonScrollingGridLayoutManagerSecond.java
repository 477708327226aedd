/*
 * Same as NonScrollingGridLayoutManager: vertical scrolling is refused, and the span count goes
 * straight to the HnGridLayoutManager constructor.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;

import androidx.recyclerview.widget.HnGridLayoutManager;

final class NonScrollingGridLayoutManagerSecond extends HnGridLayoutManager {
    public NonScrollingGridLayoutManagerSecond(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}

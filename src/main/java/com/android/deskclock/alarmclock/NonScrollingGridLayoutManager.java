/*
 * Grid layout manager whose canScrollVertically always returns false, so it never scrolls its
 * items vertically; the span count is passed through unchanged.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;

import androidx.recyclerview.widget.HnGridLayoutManager;

/**
 * 限制内容无法滑动的 GridLayoutManager
 */
final class NonScrollingGridLayoutManager extends HnGridLayoutManager {

    public NonScrollingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}

/*
 * Swaps the sort screen's content background with the top blur state: transparent while the blur
 * is on, and the drawable given at construction when it is off. Both bottom blur callbacks do
 * nothing.
 */
package com.android.deskclock.worldclock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

final class SortCityBlurCallback implements HnBlurCallBack {
    final SortCityActivity activity;
    /**
     * Background restored each time the top blur is disabled.
     */
    final Drawable background;

    SortCityBlurCallback(SortCityActivity activity, Drawable background) {
        this.activity = activity;
        this.background = background;
    }

    @Override
    public final void bottomBlurDisabled() {
    }

    @Override
    public final void bottomBlurEnabled() {
    }

    @Override
    public final void topBlurDisabled() {
        SortCityActivity.getContentView(activity).setBackground(background);
    }

    @Override
    public final void topBlurEnabled() {
        SortCityActivity.getContentView(activity).setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}

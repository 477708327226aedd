/*
 * Swaps the edit screen's toolbar background as the blur widget toggles its top blur. Turning top
 * blur off restores the drawable given at construction. Turning it on sets a transparent drawable
 * so the blur shows through. Bottom blur changes are ignored.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

final class BlurCallback implements HnBlurCallBack {
    final SleepPlanEditActivity activity;
    final Drawable background;

    BlurCallback(SleepPlanEditActivity sleepPlanEditActivity, Drawable drawable) {
        activity = sleepPlanEditActivity;
        background = drawable;
    }

    @Override
    public final void bottomBlurDisabled() {
    }

    @Override
    public final void bottomBlurEnabled() {
    }

    @Override
    public final void topBlurDisabled() {
        SleepPlanEditActivity.getToolbar(activity).setBackground(background);
    }

    @Override
    public final void topBlurEnabled() {
        // A color value of 0 is fully transparent in ARGB.
        ColorDrawable transparent = new ColorDrawable(0);
        SleepPlanEditActivity.getToolbar(activity).setBackground(transparent);
    }
}

package com.android.deskclock.alarmclock;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

/**
 * Top-bar background of the repeat screen while the list scrolls under it; the sibling of
 * BlurCallback for SetRepeatActivity.
 */
final class BlurCallback2 implements HnBlurCallBack {
    final SetRepeatActivity activity;
    final Drawable background;

    BlurCallback2(SetRepeatActivity activity, Drawable background) {
        this.activity = activity;
        this.background = background;
    }

    @Override
    public void bottomBlurDisabled() {
    }

    @Override
    public void bottomBlurEnabled() {
    }

    /**
     * Without top blur, the toolbar gets its saved background back.
     */
    @Override
    public void topBlurDisabled() {
        SetRepeatActivity.getToolbar(activity).setBackground(background);
    }

    @Override
    public void topBlurEnabled() {
        // While blur is active, a transparent color (0) lets the blur show through the toolbar.
        SetRepeatActivity.getToolbar(activity).setBackground(new ColorDrawable(0));
    }
}

/*
 * Swaps the top bar's background as the top blur turns on and off. Bottom blur changes need no
 * action and are ignored.
 */
package com.android.deskclock.alarmclock;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

final class BlurCallback implements HnBlurCallBack {
    final SetAlarm setAlarm;
    final Drawable background;

    BlurCallback(SetAlarm setAlarm, Drawable background) {
        this.setAlarm = setAlarm;
        this.background = background;
    }

    @Override
    public void bottomBlurDisabled() {
    }

    @Override
    public void bottomBlurEnabled() {
    }

    @Override
    public void topBlurDisabled() {
        // Restores the drawable captured at construction once blur stops.
        SetAlarm.getTopBarView(setAlarm).setBackground(background);
    }

    @Override
    public void topBlurEnabled() {
        // Color 0 is fully transparent, so the blur shows through the top bar.
        SetAlarm.getTopBarView(setAlarm).setBackground(new ColorDrawable(0));
    }
}

/*
 * Swaps the backgrounds of the top container, the toolbar and the bottom container as the blur
 * pattern turns blur on or off. Turning blur on makes them transparent, so whatever is drawn
 * behind them shows through. Turning it off paints them with the card background color from the
 * activity's resources. Top changes are logged under "MuslimUtils"; bottom changes are not.
 */
package com.android.deskclock.alarmclock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;

import app.util3.Logger2;

final class MuslimBlurCallback implements HnBlurCallBack {
    final MuslimDeclarationActivity activity;
    final HnBlurTopContainer topContainer;
    final HnBlurBottomContainer bottomContainer;
    final HwToolbar toolbar;

    MuslimBlurCallback(HnBlurTopContainer topContainer, HwToolbar toolbar, MuslimDeclarationActivity activity, HnBlurBottomContainer bottomContainer) {
        this.topContainer = topContainer;
        this.toolbar = toolbar;
        this.activity = activity;
        this.bottomContainer = bottomContainer;
    }

    @Override
    public void topBlurEnabled() {
        Logger2.d("MuslimUtils", "topBlurEnabled");
        ColorDrawable c = new ColorDrawable(Color.TRANSPARENT);
        topContainer.setBackground(c);
        toolbar.setBackground(c);
    }

    @Override
    public void topBlurDisabled() {
        Logger2.d("MuslimUtils", "topBlurDisabled");
        // The color is looked up from the activity on each call, so it follows the activity's
        // current resources.
        ColorDrawable c = new ColorDrawable(activity.getColor(R.color.magic_color_bg_cardview));
        this.topContainer.setBackground(c);
        this.toolbar.setBackground(new ColorDrawable(activity.getColor(R.color.magic_color_bg_cardview)));
    }

    @Override
    public void bottomBlurEnabled() {
        ColorDrawable c = new ColorDrawable(Color.TRANSPARENT);
        bottomContainer.setBackground(c);
    }

    @Override
    public void bottomBlurDisabled() {
        ColorDrawable c = new ColorDrawable(activity.getColor(R.color.magic_color_bg_cardview));
        bottomContainer.setBackground(c);
    }
}

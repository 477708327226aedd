/*
 * Swaps the backgrounds of the delete-alarm screen's toolbar and bottom container as the blur
 * container reports blur turning on or off at the top and bottom. While blur is on, the area gets
 * a transparent background so the blur shows through. While blur is off, the toolbar gets back the
 * drawable passed in at construction and the bottom container uses the card-view color.
 */
package com.android.deskclock.alarmclock;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

/**
 * 删除闹钟界面的模糊效果回调
 */
final class DeleteAlarmBlurCallback implements HnBlurCallBack {
    final DeleteAlarmActivity activity;

    final Drawable background;

    final HnBlurBottomContainer bottomContainer;

    DeleteAlarmBlurCallback(DeleteAlarmActivity deletealarmactivity1,
                                   Drawable drawable, HnBlurBottomContainer hnblurbottomcontainer) {
        activity = deletealarmactivity1;
        background = drawable;
        bottomContainer = hnblurbottomcontainer;
    }

    @Override
    public final void bottomBlurDisabled() {
        // Without blur, the bottom container needs the opaque card-view color instead of showing
        // what lies behind it.
        Drawable drawable = activity.getDrawable(R.color.magic_color_bg_cardview);
        bottomContainer.setBackground(drawable);
    }

    @Override
    public final void bottomBlurEnabled() {
        // ColorDrawable(0) is fully transparent, which lets the blur behind the split action bar
        // show.
        ActionBarEx.setSplitBackgroundDrawable(DeleteAlarmActivity.getToolbar(activity), new ColorDrawable(0));
    }

    @Override
    public final void topBlurDisabled() {
        // Restores the drawable saved at construction.
        DeleteAlarmActivity.getToolbar(activity).setBackground(background);
    }

    @Override
    public final void topBlurEnabled() {
        DeleteAlarmActivity.getToolbar(activity).setBackground(new ColorDrawable(0));
    }
}

/*
 * Pads the delete-alarm view on its left and right so its content clears the display cutout, then
 * consumes the insets. The padding depends on the display rotation and on whether
 * DeskUtils.isFoldableDeviceFull returns true.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import com.hihonor.deskclock.ui.NotchAdapterActivity;

import app.util3.Logger2;
import app.util3.DeskUtils;

final class DeleteAlarmInsetsListener implements View.OnApplyWindowInsetsListener {

    final DeleteAlarmActivity activity;

    DeleteAlarmInsetsListener(DeleteAlarmActivity deleteAlarmActivity) {
        this.activity = deleteAlarmActivity;
    }


    @Override
    @NonNull
    public WindowInsets onApplyWindowInsets(@NonNull View view,
            @NonNull WindowInsets windowInsets) {
        int rightPadding;
        int leftPadding;
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Without a cutout, the existing padding is left alone, but the insets are still consumed.
        if (displayCutout != null) {
            Activity activity = this.activity;
            // Rotation 1 is Surface.ROTATION_90 and 3 is ROTATION_270. Every other rotation gets
            // zero padding on both sides.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (DeskUtils.isFoldableDeviceFull()) {
                // On the full foldable, both sides get the same value: the left safe inset at
                // rotation 1, or the right safe inset at rotation 3. For example, a left inset of
                // 80 at rotation 1 pads 80 on each side.
                if (rotation == 1) {
                    leftPadding = displayCutout.getSafeInsetLeft();
                    rightPadding = displayCutout.getSafeInsetLeft();
                } else if (rotation == 3) {
                    leftPadding = displayCutout.getSafeInsetRight();
                    rightPadding = displayCutout.getSafeInsetRight();
                } else {
                    Logger2.d("DeleteAlarmActivity", "Do nothing.");
                    rightPadding = 0;
                    leftPadding = 0;
                }
            } else if (rotation == 1) {
                rightPadding = displayCutout.getSafeInsetLeft();
                leftPadding = 0;
            } else if (rotation != 3) {
                Logger2.d("DeleteAlarmActivity", "Do nothing.");
                rightPadding = 0;
                leftPadding = 0;
            } else {
                // At rotation 3, the right safe inset is used on the left, and also on the right
                // unless the navigation bar is visible.
                leftPadding = displayCutout.getSafeInsetRight();
                if (!NotchAdapterActivity.isNavigationBarVisible(activity)) {
                    rightPadding = displayCutout.getSafeInsetRight();
                } else {
                    rightPadding = 0;
                }
            }
            view.setPadding(leftPadding, 0, rightPadding, 0);
        }
        // Returns CONSUMED in every case, so no insets are passed on to child views.
        return WindowInsets.CONSUMED;
    }
}

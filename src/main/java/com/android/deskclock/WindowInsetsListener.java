package com.android.deskclock;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import app.util3.Logger2;

/**
 * Pads the settings content at the sides to clear the display cutout in landscape; top and bottom
 * padding are kept.
 */
final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    final AlarmClockSettingActivity activity;

    WindowInsetsListener(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
        int paddingLeft = 0;
        int paddingRight = 0;
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout != null) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // Rotation 1 is Surface.ROTATION_90 and 3 is ROTATION_270; both sides get the same
            // inset so the rows stay centred.
            if (rotation == 1) {
                paddingLeft = displayCutout.getSafeInsetLeft();
                paddingRight = displayCutout.getSafeInsetLeft();
            } else if (rotation == 3) {
                paddingLeft = displayCutout.getSafeInsetRight();
                paddingRight = displayCutout.getSafeInsetRight();
            } else {
                Logger2.d(AlarmClockSettingActivity.getTag(activity), "Do nothing.");
            }
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
        return windowInsets;
    }
}

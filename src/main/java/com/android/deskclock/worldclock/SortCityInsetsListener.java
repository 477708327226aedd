/*
 * Keeps the city sorting list clear of a display cutout. When the display is rotated, the cutout's
 * safe inset is applied as equal left and right padding, and the insets are then returned as
 * consumed.
 */
package com.android.deskclock.worldclock;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import app.util3.Logger2;

final class SortCityInsetsListener implements View.OnApplyWindowInsetsListener {
    final SortCityActivity activity;

    SortCityInsetsListener(SortCityActivity activity) {
        super();
        this.activity = activity;
    }

    // Pads the list away from the display cutout when the screen is rotated to landscape.
    @Override
    @NonNull
    public final WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
        int paddingRight = 0;
        int paddingLeft = 0;
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Without a cutout, or in any other rotation, both paddings stay 0, which also clears
        // padding set by an earlier landscape pass.
        if(displayCutout != null) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // Rotation 1 uses the left safe inset for both sides and rotation 3 uses the right
            // one. For example, a left safe inset of 80 pixels gives padding of 80 on each side.
            if(rotation == 1) {
                paddingRight = displayCutout.getSafeInsetLeft();
                paddingLeft = displayCutout.getSafeInsetLeft();
            }
            else if(rotation == 3) {
                paddingRight = displayCutout.getSafeInsetRight();
                paddingLeft = displayCutout.getSafeInsetRight();
            }
            else {
                Logger2.d("SortCityActivity", "Do nothing.");
            }
        }

        view.setPadding(paddingLeft, 0, paddingRight, 0);
        // Returns the consumed insets rather than passing the incoming ones on.
        return WindowInsets.CONSUMED;
    }
}

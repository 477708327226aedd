package com.hihonor.deskclock.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * Set by setupCutoutLayout on the activity's root layout: every insets pass recomputes the
 * cutout padding of the activity. The insets are passed on unchanged.
 */
final class ApplyWindowInsets implements View.OnApplyWindowInsetsListener {
    final NotchAdapterActivity activity;

    ApplyWindowInsets(NotchAdapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        NotchAdapterActivity.applyCutoutPadding(activity, windowInsets);
        return windowInsets;
    }
}

/*
 * Shifts a layout horizontally by half of the display's left safe inset each time window insets
 * are applied, and passes the insets on unchanged.
 */
package com.android.deskclock.timer;

import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hihonor.android.view.WindowManagerEx;

final class InsetsTranslationListener implements View.OnApplyWindowInsetsListener {
    final RelativeLayout layout;

    InsetsTranslationListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @NonNull
    @Override
    public final WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
        int safeInsetLeft = WindowManagerEx.LayoutParamsEx.getDisplayDecoRegion(insets).getDecoSafeInset().left;
        // Half the inset, e.g. a 40 px left safe inset moves the layout 20 px to the right.
        float l = (safeInsetLeft / 2.0f);
        layout.setTranslationX(l);
        return insets;
    }
}

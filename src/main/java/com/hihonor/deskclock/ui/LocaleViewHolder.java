package com.hihonor.deskclock.ui;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Edge-to-edge insets of the decor view (enableEdgeToEdge, used with gesture navigation): the
 * view is padded clear of the status bar, the side bars and the cutout, while the bottom stays
 * unpadded so the content runs on behind the gesture bar. The insets are consumed here.
 */
final class LocaleViewHolder implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsets.Type.systemBars()
                | WindowInsets.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, 0);
        return WindowInsets.CONSUMED;
    }
}

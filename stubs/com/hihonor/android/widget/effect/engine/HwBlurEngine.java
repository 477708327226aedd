// Stand-in for the maker's platform class com.hihonor.android.widget.effect.engine.HwBlurEngine (not served by any registry).
package com.hihonor.android.widget.effect.engine;

import android.graphics.Bitmap;

import com.hihonor.android.view.HnStaticBlurParamsEx;

/**
 * A cheap blur: the bitmap is scaled down and back up with filtering.
 */
public final class HwBlurEngine {
    private static final int SCALE = 16;

    private HwBlurEngine() {
    }

    public static Bitmap blur(Bitmap source, int width, int height, HnStaticBlurParamsEx params) {
        if (source == null || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("nothing to blur");
        }
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / SCALE),
                Math.max(1, height / SCALE), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}

// Stand-in for the maker's platform type returned by com.hihonor.android.view.WindowManagerEx.LayoutParamsEx.getDisplayDecoRegion (not served by any registry).
package com.hihonor.android.view;

import android.graphics.Rect;

/**
 * Safe insets around display decorations (cut-outs).
 */
public class DisplayDecoRegionEx {
    private final Rect decoSafeInset;

    public DisplayDecoRegionEx(Rect decoSafeInset) {
        this.decoSafeInset = decoSafeInset;
    }

    public Rect getDecoSafeInset() {
        return decoSafeInset;
    }
}

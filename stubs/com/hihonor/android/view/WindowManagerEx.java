// Stand-in for the maker's platform class com.hihonor.android.view.WindowManagerEx (not served by any registry).
package com.hihonor.android.view;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Window extras for curved and notched displays.
 */
public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static final class LayoutParamsEx {
        private final WindowManager.LayoutParams params;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        /**
         * Drawing into curved sides is not a stock option, so this does nothing.
         */
        public void setDisplaySideMode(int mode) {
        }

        /**
         * A plain display has no curved side region.
         */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }

        /**
         * The display cut-out's safe insets, or an empty rect.
         */
        public static DisplayDecoRegionEx getDisplayDecoRegion(WindowInsets insets) {
            Rect rect = new Rect();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                rect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
            return new DisplayDecoRegionEx(rect);
        }
    }
}

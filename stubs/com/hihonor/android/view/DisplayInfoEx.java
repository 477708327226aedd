// Stand-in for the maker's platform class com.hihonor.android.view.DisplayInfoEx (not served by any registry).
package com.hihonor.android.view;

import android.graphics.Point;
import android.view.Display;

/**
 * Logical size of a display, filled in by getDisplayInfo.
 */
public class DisplayInfoEx {
    private int logicalWidth;
    private int logicalHeight;

    public DisplayInfoEx() {
    }

    public static void getDisplayInfo(Display display, DisplayInfoEx info) {
        if (display == null || info == null) {
            return;
        }
        Point size = new Point();
        display.getRealSize(size);
        info.logicalWidth = size.x;
        info.logicalHeight = size.y;
    }

    public int getLogicalWidth() {
        return logicalWidth;
    }

    public int getLogicalHeight() {
        return logicalHeight;
    }
}

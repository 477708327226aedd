// Stand-in for the maker's uikit helper com.hihonor.uikit.phone.hwunifiedinteract.widget.HwKeyEventDetector (not served by any registry).
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

/**
 * Key shortcut detector of a widget; it detects nothing here, so keys take their platform path.
 */
public class HwKeyEventDetector {
    private final Context context;

    public HwKeyEventDetector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

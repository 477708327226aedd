// Stand-in for the maker's uikit helper com.hihonor.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector (not served by any registry).
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

/**
 * Generic motion (mouse wheel, crown) detector of a widget; it detects nothing here, so such events
 * take their platform path.
 */
public class HwGenericEventDetector {
    private final Context context;

    public HwGenericEventDetector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

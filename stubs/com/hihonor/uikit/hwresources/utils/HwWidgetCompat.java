// Stand-in for the maker's uikit helper com.hihonor.uikit.hwresources.utils.HwWidgetCompat (not served by any registry).
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Theme helpers for widgets.
 */
public final class HwWidgetCompat {
    private HwWidgetCompat() {
    }

    /**
     * Returns the context as is when its theme already sets the style attribute; otherwise the
     * context wrapped with the given widget theme (if any).
     */
    public static Context wrapContext(Context context, int defStyleAttr, int defStyleRes) {
        if (context == null || defStyleRes == 0) {
            return context;
        }
        TypedValue value = new TypedValue();
        if (defStyleAttr != 0 && context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, defStyleRes);
    }
}

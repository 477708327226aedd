// Stand-in for the maker's platform class com.hihonor.android.widget.ActionBarEx (not served by any registry).
package com.hihonor.android.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toolbar;

/**
 * Start / end icons on a platform Toolbar. The start icon is the navigation button, the end icon
 * an image button at the end of the toolbar; a null icon means the platform cancel / save icon.
 */
public final class ActionBarEx {
    private ActionBarEx() {
    }

    public static void setStartIcon(ActionBar actionBar, Toolbar toolbar, boolean visible, Drawable icon,
            View.OnClickListener listener) {
        if (toolbar == null) {
            return;
        }
        if (!visible) {
            toolbar.setNavigationIcon(null);
            return;
        }
        if (icon != null) {
            toolbar.setNavigationIcon(icon);
        } else {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Callers tell the two icons apart by the platform ids icon1 (start) and icon2 (end).
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton
                    && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.setId(android.R.id.icon1);
            }
        }
        toolbar.setNavigationOnClickListener(listener);
    }

    public static void setEndIcon(ActionBar actionBar, Toolbar toolbar, boolean visible, Drawable icon,
            View.OnClickListener listener) {
        if (toolbar == null) {
            return;
        }
        ImageButton button = toolbar.findViewWithTag(ActionBarEx.class);
        if (button == null) {
            button = new ImageButton(toolbar.getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setTag(ActionBarEx.class);
            button.setId(android.R.id.icon2);
            toolbar.addView(button, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        if (icon != null) {
            button.setImageDrawable(icon);
        } else {
            button.setImageResource(android.R.drawable.ic_menu_save);
        }
        button.setOnClickListener(listener);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A split (bottom) toolbar is not a platform feature; the toolbar stays where it is.
     */
    public static void setDynamicSplitToolbar(Toolbar toolbar, boolean split) {
    }

    public static void setSplitBackgroundDrawable(Toolbar toolbar, Drawable background) {
        if (toolbar != null) {
            toolbar.setBackground(background);
        }
    }
}

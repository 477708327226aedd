// Stand-in for the maker's uikit widget com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView (not served by any registry).
package com.hihonor.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwKeyEventDetector;

/**
 * Bottom tab bar: a row of tabs in portrait layout, a column otherwise.
 */
public class HwBottomNavigationView extends LinearLayout {
    private BottomNavListener bottomNavListener;

    private boolean isPortLayout = true;

    private Menu menu;

    private int checkedIndex = -1;

    /**
     * Told when a tab is selected, selected again or left.
     */
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem menuItem, int index);

        void onBottomNavItemReselected(MenuItem menuItem, int index);

        void onBottomNavItemUnselected(MenuItem menuItem, int index);
    }

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, int defStyleRes) {
        super(context, null, 0, defStyleRes);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwBottomNavigationView.class.getName();
    }

    protected HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }

    public void setBottomNavListener(BottomNavListener listener) {
        bottomNavListener = listener;
    }

    public BottomNavListener getBottomNavListener() {
        return bottomNavListener;
    }

    /** Tabs side by side (portrait) or stacked (landscape on large screens). */
    public void setPortLayout(boolean isPortLayout) {
        this.isPortLayout = isPortLayout;
        setOrientation(isPortLayout ? HORIZONTAL : VERTICAL);
    }

    public boolean isPortLayout() {
        return isPortLayout;
    }

    /** Adds a tab with its label over its icon; a tap selects it. */
    public void addMenu(CharSequence title, Drawable icon) {
        if (menu == null) {
            menu = new PopupMenu(getContext(), this).getMenu();
        }
        int index = menu.size();
        menu.add(Menu.NONE, index, index, title).setIcon(icon);
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.setOnClickListener(view -> setItemChecked(index));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Selects the tab at index and tells the listener, as a tap does. */
    public void setItemChecked(int index) {
        if (menu == null || index < 0 || index >= menu.size()) {
            return;
        }
        int previous = checkedIndex;
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (bottomNavListener == null) {
            return;
        }
        if (previous == index) {
            bottomNavListener.onBottomNavItemReselected(menu.getItem(index), index);
            return;
        }
        if (previous >= 0) {
            bottomNavListener.onBottomNavItemUnselected(menu.getItem(previous), previous);
        }
        bottomNavListener.onBottomNavItemSelected(menu.getItem(index), index);
    }
}

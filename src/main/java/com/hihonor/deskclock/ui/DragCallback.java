package com.hihonor.deskclock.ui;

import android.content.Context;

import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

/**
 * Fills the bottom navigation bar with the tabs and hands the user's tab choice to the host.
 */
public final class DragCallback {
    private final Context context;
    private final NavigationHost navigationHost;
    private final HwBottomNavigationView navigationView;
    private int currentIndex;

    /**
     * True while the host selects a tab itself, so the listener does not report it as a click.
     */
    private boolean tabUnClick;

    public DragCallback(Context context, NavigationHost navigationHost,
            HwBottomNavigationView navigationView, int index) {
        this.context = context;
        this.navigationHost = navigationHost;
        this.navigationView = navigationView;
        for (NavigationBarAdapter$Tab tab : NavigationBarAdapter$Tab.values()) {
            navigationView.addMenu(context.getString(tab.getLabelResId()),
                    context.getDrawable(tab.getIconResId()));
        }
        navigationView.setBottomNavListener(new NavigationBarListener(this));
        selectTab(index);
    }

    /**
     * Marks the tab at index as chosen without telling the host.
     */
    public void selectTab(int index) {
        tabUnClick = true;
        navigationView.setItemChecked(index);
        tabUnClick = false;
        currentIndex = index;
    }

    static boolean isTabUnClick(DragCallback callback) {
        return callback.tabUnClick;
    }

    static int getCurrentIndex(DragCallback callback) {
        return callback.currentIndex;
    }

    static void setCurrentIndex(DragCallback callback, int index) {
        callback.currentIndex = index;
    }

    static Context getContext(DragCallback callback) {
        return callback.context;
    }

    static NavigationHost getNavigationHost(DragCallback callback) {
        return callback.navigationHost;
    }
}

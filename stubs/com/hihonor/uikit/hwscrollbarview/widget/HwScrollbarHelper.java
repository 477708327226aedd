// Stand-in for the maker's uikit helper com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarHelper (not served by any registry).
package com.hihonor.uikit.hwscrollbarview.widget;

import android.widget.AbsListView;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

/**
 * Connects a list to a separate scrollbar view. Here the list keeps its own platform scrollbar, so
 * the separate view is left hidden.
 */
public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    public static void bindListView(AbsListView listView, HwScrollbarView scrollbarView) {
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(true);
        }
        if (scrollbarView != null) {
            scrollbarView.setVisibility(android.view.View.GONE);
        }
    }
}

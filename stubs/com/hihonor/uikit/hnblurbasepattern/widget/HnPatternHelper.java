// Stand-in for the maker's uikit helper com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper (not served by any registry).
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

/**
 * Binds the scrolling content of a page to its blur pattern, which blurs the bars while content
 * scrolls under them. No blur is drawn here, so binding leaves the views as they are.
 */
public final class HnPatternHelper {
    private HnPatternHelper() {
    }

    public static void bindListView(ListView listView, HnBlurBasePattern pattern) {
        bindListView(listView, pattern, null);
    }

    public static void bindListView(ListView listView, HnBlurBasePattern pattern, HwScrollbarView scrollbarView) {
    }

    public static void bindScrollView(ScrollView scrollView, HnBlurBasePattern pattern) {
    }

    public static void bindNestedScrollView(NestedScrollView scrollView, HnBlurBasePattern pattern) {
    }

    public static void bindNormalView(View view, HnBlurBasePattern pattern) {
    }
}

// Stand-in for the maker's uikit class com.hihonor.uikit.hnswipelayout.widget.ViewDragHelper (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

import android.view.ViewGroup;

/**
 * Drag helper of the swipe layout. This stand-in drives the drag with the androidx helper; its
 * Callback is the androidx callback.
 */
public final class ViewDragHelper {
    private ViewDragHelper() {
    }

    public static androidx.customview.widget.ViewDragHelper create(ViewGroup parent, Callback callback) {
        return androidx.customview.widget.ViewDragHelper.create(parent, callback);
    }

    /**
     * Decides which child may be dragged and where it may go.
     */
    public abstract static class Callback extends androidx.customview.widget.ViewDragHelper.Callback {
    }
}

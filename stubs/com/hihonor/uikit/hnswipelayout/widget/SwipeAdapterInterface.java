// Stand-in for the maker's uikit interface com.hihonor.uikit.hnswipelayout.widget.SwipeAdapterInterface (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

/**
 * Implemented by an adapter whose rows hold an HnSwipeLayout.
 */
public interface SwipeAdapterInterface {
    /** Id of the HnSwipeLayout inside the row at the position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}

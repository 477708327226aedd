// Stand-in for the maker's uikit interface com.hihonor.uikit.hnswipelayout.widget.SwipeDismissCallback (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

import android.view.View;

/**
 * Told when a row is deleted through SwipeItemMangerImpl.deleteItem.
 */
public interface SwipeDismissCallback {
    void onDismiss(View view, int position);
}

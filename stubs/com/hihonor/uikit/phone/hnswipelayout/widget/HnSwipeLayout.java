// Stand-in for the maker's uikit widget com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout (not served by any registry).
package com.hihonor.uikit.phone.hnswipelayout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the swipe row.
 */
public class HnSwipeLayout extends com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout {
    public HnSwipeLayout(Context context) {
        super(context);
    }

    public HnSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fill effect of the delete button when a row is deleted; look only, nothing is drawn here. */
    public void playFillAnimatorSet() {
    }
}

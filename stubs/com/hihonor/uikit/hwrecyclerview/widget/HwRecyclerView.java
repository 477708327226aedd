// Stand-in for the maker's uikit widget com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the UI kit. No card background drawable is set, so getCardDrawableId gives 0.
 */
public class HwRecyclerView extends RecyclerView {
    private int cardDrawableId;

    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Drawable used for the card background of the rows, 0 for none. */
    public int getCardDrawableId() {
        return cardDrawableId;
    }

    /**
     * Callback of an animated delete of list items.
     */
    public interface DeleteAnimatorCallback {
        int getItemPosition(Object item);

        int getPositionByView(View view);

        void notifyResult(boolean isSuccess);

        void remove(Object item);
    }
}

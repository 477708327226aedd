/*
 * Adds one hook to the linear layout manager, onAnchorPositionReady, which receives the adapter
 * position chosen as the layout anchor. It fires after the parent's anchor handling, and only in a
 * real layout pass with items.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnLinearLayoutManager extends LinearLayoutManager {
    protected void onAnchorPositionReady(int position) {
    }

    public HnLinearLayoutManager(Context context) {
        super(context);
    }

    public HnLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public HnLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state, LinearLayoutManager.AnchorInfo anchorInfo, int layoutDirection) {
        super.onAnchorReady(recycler, state, anchorInfo, layoutDirection);
        // Pre-layout passes and empty data return early, so the hook sees only final-layout
        // anchors.
        if (state.getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        onAnchorPositionReady(anchorInfo.mPosition);
    }
}

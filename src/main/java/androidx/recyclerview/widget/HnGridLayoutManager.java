/*
 * Adds one hook to the grid layout manager, onAnchorPositionReady, which receives the adapter
 * position chosen as the layout anchor. It fires after the parent's anchor handling, and only in a
 * real layout pass with at least one item.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnGridLayoutManager extends GridLayoutManager {
    protected void onAnchorPositionReady(int position) {
    }

    public HnGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HnGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state, LinearLayoutManager.AnchorInfo anchorInfo, int layoutDirection) {
        super.onAnchorReady(recycler, state, anchorInfo, layoutDirection);
        // Pre-layout passes and empty data are skipped, so the hook sees only anchors of the final
        // layout.
        if (state.getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        onAnchorPositionReady(anchorInfo.mPosition);
    }
}

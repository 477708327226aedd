/*
 * Turns drag gestures on the city sorting list into reorders by handing the from and to adapter
 * positions to LocaleDragAdapter.moveItem. The boolean it returns tells the touch helper whether
 * the move was accepted.
 */
package com.android.deskclock.worldclock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemTouchCallback;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;

final class SortCityTouchCallback extends HnCardItemTouchCallback {
    private final LocaleDragAdapter mAdapter;

    public SortCityTouchCallback(LocaleDragAdapter adapter) {
        super();
        this.mAdapter = adapter;
    }

    @Override
    public final int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row gets the same flags, whichever holder is asked. The swipe argument is 0, so
        // only the drag flags apply.
        return HnItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // moveItem returns false for a negative position, so a drag over a row that has lost its
        // position is refused.
        return this.mAdapter.moveItem(fromPosition, toPosition);
    }
}

/*
 * ItemTouchHelper callback for the locale list that allows vertical dragging and no swiping, and
 * forwards each move to the adapter. A selection change records a pending elevation state. The
 * next onChildDraw applies that state to the holder it draws and then clears it, so a picked-up
 * row rises to the given elevation and drops back to zero when released.
 */
package com.android.alarmclock;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

final class DragItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    final LocaleDragAdapter adapter;
    final float elevation;
    /**
     * -1 means nothing is pending, 1 means raise the row to elevation, and 0 means reset it to
     * zero; one onChildDraw consumes the value.
     */
    private int dragState = -1;

    DragItemTouchCallback(LocaleDragAdapter localeDragAdapter, float elevation) {
        // Drag flags 3 are ItemTouchHelper.UP | DOWN (1 + 2); swipe flags 0 turn swiping off.
        super(3, 0);
        this.adapter = localeDragAdapter;
        this.elevation = elevation;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        int i = this.dragState;
        if (i != -1) {
            // Applied after super has drawn the holder and then cleared, so later frames leave the
            // elevation alone until the selection changes again.
            viewHolder.itemView.setElevation(i == 1 ? this.elevation : 0.0f);
            this.dragState = -1;
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Positions are read at move time; returning true tells the helper the move happened, so
        // it keeps tracking the row at its new place.
        this.adapter.onItemMove(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            this.dragState = 1;
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            this.dragState = 0;
        } else {
            // Swipe state is never enabled by this callback, so any other state leaves nothing
            // pending.
            this.dragState = -1;
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}

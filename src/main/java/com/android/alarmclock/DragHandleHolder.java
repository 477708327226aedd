/*
 * RecyclerView view holder for a LocaleDragCell whose drag handle starts an ItemTouchHelper drag
 * as soon as a finger goes down on it, so rows can be reordered without a long press. It reaches
 * the helper through the owning adapter.
 */
package com.android.alarmclock;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

final class DragHandleHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    private final LocaleDragCell dragCell;
    final LocaleDragAdapter adapter;

    DragHandleHolder(LocaleDragAdapter localeDragAdapter, LocaleDragCell localeDragCell) {
        super(localeDragCell);
        this.adapter = localeDragAdapter;
        this.dragCell = localeDragCell;
        // The listener is attached to the handle only, so touches elsewhere on the cell never
        // start a drag.
        localeDragCell.getDragHandle().setOnTouchListener(this);
    }

    public final LocaleDragCell getDragCell() {
        return this.dragCell;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            LocaleDragAdapter.getTouchHelper(this.adapter).startDrag(this);
        }
        // Returning false leaves the event unconsumed, so the handle's own touch handling still
        // runs.
        return false;
    }
}

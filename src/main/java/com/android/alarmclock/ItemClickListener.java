/*
 * Click listener for a locale row that asks the adapter to replace the city at the holder's
 * current adapter position.
 */
package com.android.alarmclock;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final LocaleDragAdapter adapter;
    final DragHandleHolder holder;

    ItemClickListener(LocaleDragAdapter localeDragAdapter, DragHandleHolder dragHandleHolder) {
        this.adapter = localeDragAdapter;
        this.holder = dragHandleHolder;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so it reflects any reordering since the row was bound.
        int position = this.holder.getAdapterPosition();
        LocaleDragAdapter.startReplaceCity(this.adapter, position);
    }
}

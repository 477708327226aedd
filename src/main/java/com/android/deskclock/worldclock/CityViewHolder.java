/*
 * Wraps one LocaleDragCellCity row view so the adapter can reach the cell through getCell when it
 * fills in the name and listeners.
 */
package com.android.deskclock.worldclock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class CityViewHolder extends RecyclerView.ViewHolder {
    private final LocaleDragCellCity cell;

    CityViewHolder(@NonNull LocaleDragCellCity cell) {
        super(cell);
        this.cell = cell;
    }

    public final LocaleDragCellCity getCell() {
        return this.cell;
    }
}

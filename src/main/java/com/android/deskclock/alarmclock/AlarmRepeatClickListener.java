/*
 * Click listener that hands each click, with its fixed holder and list, to
 * ShiftViewHolder.forwardDayToShift; the clicked view is ignored.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

public final class AlarmRepeatClickListener implements View.OnClickListener {

    public AlarmRepeatClickListener(ShiftViewHolder owner, RecyclerViewForShift backing) {
        this.owner = owner;
        this.list = backing;
    }

    public final ShiftViewHolder owner;
    public final RecyclerViewForShift list;

    @Override public final void onClick(View view) {
        ShiftViewHolder.forwardDayToShift(owner, list);
    }
}

/*
 * Switch listener that passes each checked-state change, together with the holder and list fixed
 * at construction, to ShiftViewHolder.onOpenChanged.
 */
package com.android.deskclock.alarmclock;

import android.widget.CompoundButton;

public final class AlarmCheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    public AlarmCheckedChangeListener2(ShiftViewHolder owner, RecyclerViewForShift list) {
        this.owner = owner;
        this.list = list;
    }

    public final ShiftViewHolder owner;
    public final RecyclerViewForShift list;

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ShiftViewHolder.onOpenChanged(owner, list, isChecked);
    }
}

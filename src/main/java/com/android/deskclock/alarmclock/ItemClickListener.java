/*
 * Click handler tied to one list position, fixed at construction. A click saves that position's
 * snooze times through the owning adapter.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final AlarmItemAdapter owner;

    public ItemClickListener(AlarmItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AlarmItemAdapter.saveSnoozeTimes(this.owner, this.position);
    }
}

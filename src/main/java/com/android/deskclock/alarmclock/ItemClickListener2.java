/*
 * Selects the snooze duration at the position fixed when the listener was built, by calling the
 * adapter's static selectSnoozeDuration on every click.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {

    public final SnoozeDurationAdapter owner;

    public final int position;

    public ItemClickListener2(SnoozeDurationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SnoozeDurationAdapter.selectSnoozeDuration(this.owner, this.position);
    }
}

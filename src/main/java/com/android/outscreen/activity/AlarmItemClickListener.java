/*
 * Forwards each alarm row click from AlarmSwipeAdapter, with the alarm and its position, to
 * AlarmQueryHandler.handleItemClick, which chooses the screen to open.
 */
package com.android.outscreen.activity;

import android.view.View;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmSwipeAdapter;

public final class AlarmItemClickListener implements AlarmSwipeAdapter.ItemClickListener {
    public final AlarmQueryHandler handler;

    public AlarmItemClickListener(AlarmQueryHandler alarmQueryHandler) {
        this.handler = alarmQueryHandler;
    }

    @Override
    public final void onItemClick(Alarm alarm, int i, View view) {
        AlarmQueryHandler.handleItemClick(this.handler, alarm, i);
    }
}

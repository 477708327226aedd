/*
 * Forwards each click to addNewAlarm on the alarm clock that MuslimAlarmController returns for the
 * owner of the stored TabCheckedChangeListener.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

final class AddAlarmClickListener2 implements View.OnClickListener {
    final TabCheckedChangeListener listHost;

    AddAlarmClickListener2(TabCheckedChangeListener listHost) {
        this.listHost = listHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MuslimAlarmController.getAlarmClock(this.listHost.owner).addNewAlarm();
    }
}

/*
 * Sends a click to one of three handlers chosen by the type code. Code 0 goes to AlarmClock view
 * handling, 1 shows the picker's previous month, and any other code requests ringtone permission.
 * The target's class must match its code, or the cast throws ClassCastException on click.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import com.android.deskclock.AlarmClockSettingActivity;

public final class AlarmOnClickListener implements View.OnClickListener {
    public final int type;

    public final Object target;

    public AlarmOnClickListener(int i, Object t) {
        this.type = i;
        this.target = t;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AlarmClock.handleViewClick((AlarmClock) this.target, view);
                return;
            case 1:
                CustomHwDateAndTimePicker.showPreviousMonth((CustomHwDateAndTimePicker) this.target);
                return;
            default:
                AlarmClockSettingActivity.requestRingtonePermission((AlarmClockSettingActivity) this.target);
                return;
        }
    }
}

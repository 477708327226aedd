/*
 * Sends a switch click to one of three handlers chosen by the type code. Code 0 goes to AlarmClock
 * switch handling, 1 passes the HwSwitch target to AlarmSwipeAdapter, and any other code toggles
 * the picker's view status. A target of the wrong class throws ClassCastException on click.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

public final class AlarmSwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public AlarmSwitchClickListener(int i, Object t) {
        this.type = i;
        this.target = t;
    }
    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                AlarmClock.handleSwitchViewClick((AlarmClock) this.target, v);
                return;
            case 1:
                AlarmSwipeAdapter.handleSwitchClick((HwSwitch) this.target, v);
                return;
            default:
                CustomHwDateAndTimePicker.toggleViewStatus((CustomHwDateAndTimePicker) this.target);
                return;
        }
    }
}

/*
 * Saves each checked-state change under muslim_policy_status through MuslimUtils.saveBoolean,
 * using the MuslimAlarmController's context. It keeps no state of its own.
 */
package com.android.deskclock.alarmclock;

import android.widget.CompoundButton;

final class MuslimPolicyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MuslimAlarmController host;

    MuslimPolicyCheckedListener(MuslimAlarmController impl) {
        this.host = impl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MuslimAlarmController impl = this.host;
        MuslimUtils.saveBoolean(MuslimAlarmController.getContext(impl),
                "muslim_policy_status", isChecked);
    }
}

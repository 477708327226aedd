/*
 * Handles the holiday permission prompt for one switch preference. onShow only logs a rejection
 * for the preference key. onHide queues a HolidayPermissionRunnable on the main thread, which
 * rechecks the permission and updates the switch.
 */
package com.android.deskclock.alarmclock;

import app.util3.Logger2;
import app.util3.DeskUtils;

/**
 * 节假日权限回调
 */
final class HolidayPermissionCallback implements AlarmViewActions {

    final AlarmDateSettingHelper fragment;
    final HwSwitchPreference preference;

    HolidayPermissionCallback(AlarmDateSettingHelper alarmDateSettingHelper,
            HwSwitchPreference hwSwitchPreference) {
        this.fragment = alarmDateSettingHelper;
        this.preference = hwSwitchPreference;
    }

    @Override // com.android.deskclock.alarmclock.AlarmViewActions
    public void onShow() {
        StringBuilder sb =
                new StringBuilder("Holiday permission rejected for ");
        sb.append(preference.getKey());
        Logger2.d("SetRepeatFragment", sb.toString());
    }

    @Override // com.android.deskclock.alarmclock.AlarmViewActions
    public void onHide() {
        // The recheck goes through DeskUtils.runOnMainThread. This callback is handed to the
        // runnable so it can reach the helper.
        DeskUtils.runOnMainThread(new HolidayPermissionRunnable(this, preference));
    }
}

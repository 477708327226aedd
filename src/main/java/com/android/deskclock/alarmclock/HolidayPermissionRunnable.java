/*
 * Rechecks the holiday permission through the helper and sets the switch from the result. When
 * permission is granted, it also turns the holiday state on.
 */
package com.android.deskclock.alarmclock;

import app.util3.Logger2;

/**
 * 节假日权限回调
 */
public final class HolidayPermissionRunnable implements Runnable {
    public final HolidayPermissionCallback holder;
    public final HwSwitchPreference preference;

    public HolidayPermissionRunnable(HolidayPermissionCallback holder,
            HwSwitchPreference preference) {
        this.holder = holder;
        this.preference = preference;
    }

    @Override
    public final void run() {
        AlarmDateSettingHelper helper = holder.fragment;
        boolean hasPermission = AlarmDateSettingHelper.hasHolidayPermission(helper);
        HwSwitchPreference preference = this.preference;
        // Without permission, the switch is always unchecked. With permission, the switch is
        // toggled, so a switch that was checked turns off while updateHolidayState(true) still
        // runs.
        preference.setChecked(hasPermission && !preference.isChecked());
        if (hasPermission) {
            Logger2.d("SetRepeatFragment",
                    "Holiday permission granted for " + preference.getKey());
            helper.updateHolidayState(true);
        }
    }
}

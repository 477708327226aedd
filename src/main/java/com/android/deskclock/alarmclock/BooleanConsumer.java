/*
 * Reacts to a yes/no result by applying the holiday option for one preference when the result is
 * true.
 */
package com.android.deskclock.alarmclock;

import java.util.function.Consumer;

import app.util3.DeskUtils;

public final class BooleanConsumer implements Consumer {
    public final PreferenceWithRadioButton preference;
    public final AlarmDateSettingHelper owner;

    public BooleanConsumer(AlarmDateSettingHelper owner, PreferenceWithRadioButton preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public final void accept(Object accepted) {
        Boolean isAccepted = (Boolean) accepted;
        AlarmDateSettingHelper owner = this.owner;
        // False does nothing. True always goes through runOnMainThread, whatever thread delivered
        // the result.
        if (isAccepted) {
            PreferenceWithRadioButton preference = this.preference;
            DeskUtils.runOnMainThread(() -> owner.applyHolidayOption(preference));
        }
    }
}

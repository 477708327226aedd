package ringing;

import android.content.Context;

import com.android.deskclock.AlarmClockSettingActivity;

import app.util3.DeskUtils;

/**
 * Ringing options the user sets in the settings screen, read where an alarm is set up to ring.
 */
public final class AlarmPreparer {
    private AlarmPreparer() {
    }

    /**
     * Whether an alarm starts quietly and grows louder ("desk_clock_settings" /
     * "gradual_ringing_switch"); off until the user turns it on.
     */
    public static boolean isGradualRingingEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return DeskUtils.getMigratedPreferences(context,
                AlarmClockSettingActivity.DESK_SETTINGS_PREFERENCE_KEY)
                .getBoolean(AlarmClockSettingActivity.GRADUAL_RINGING_SWITCH_KEY, false);
    }
}

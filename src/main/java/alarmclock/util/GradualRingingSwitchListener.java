package alarmclock.util;

import android.widget.CompoundButton;

import com.android.deskclock.AlarmClockSettingActivity;

/**
 * Stores the gradual ringing switch of the settings screen each time it is flipped.
 */
public final class GradualRingingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmClockSettingActivity activity;

    public GradualRingingSwitchListener(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlarmClockSettingActivity.setGradualRingingEnabled(activity, isChecked);
    }
}

package alarmclock.util;

import android.widget.CompoundButton;

import com.android.deskclock.AlarmClockSettingActivity;

/**
 * Writes the scenario alarm switch of the settings screen to the global setting each time it is
 * flipped.
 */
public final class ScenarioSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmClockSettingActivity activity;

    public ScenarioSwitchListener(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlarmClockSettingActivity.updateScenarioSwitch(activity, isChecked);
    }
}

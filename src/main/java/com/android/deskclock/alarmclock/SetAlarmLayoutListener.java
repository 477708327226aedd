/*
 * Waits for a global layout pass, then looks up the time picker and the shift list on SetAlarm and
 * stores them there. It then attaches a shift callback and a picker input listener. It unregisters
 * itself only once the time picker is found; until then it stays registered and repeats the lookup
 * on each layout pass.
 */
package com.android.deskclock.alarmclock;

import android.view.ViewTreeObserver;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;

final class SetAlarmLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetAlarm alarmSetting;

    SetAlarmLayoutListener(SetAlarm alarmSetting) {
        this.alarmSetting = alarmSetting;
    }

    @Override
    public final void onGlobalLayout() {
        SetAlarm.setTimePicker(this.alarmSetting, (HwTimePicker) this.alarmSetting.findViewById(R.id.alarm_timePicker));
        SetAlarm.setShiftRecyclerView(this.alarmSetting, (RecyclerViewForShift) this.alarmSetting.findViewById(R.id.recycler_view_for_shift));
        // A new SetAlarmCallback is set on every pass that finds the shift list, including
        // retries.
        if (SetAlarm.getShiftRecyclerView(this.alarmSetting) != null) {
            SetAlarm.getShiftRecyclerView(this.alarmSetting).setShiftCallback(new SetAlarmCallback(this));
        }
        if (SetAlarm.getTimePicker(this.alarmSetting) == null) {
            return;
        }
        SetAlarm.getTimePicker(this.alarmSetting).setInputStatusListener(new AlarmPickerListener(this));
        this.alarmSetting.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

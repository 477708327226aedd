/*
 * Forwards every checked-state change of the compound button to the owning CustomHwCheckBox
 * through its static notifyChecked hook, passing the new state unchanged.
 */
package com.android.deskclock.alarmclock;

import android.widget.CompoundButton;

/**
 * 监听器，处理复选框勾选状态变化
 */
public final class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CustomHwCheckBox checkBox;

    public CheckBoxCheckedListener(CustomHwCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CustomHwCheckBox.notifyChecked(checkBox, isChecked);
    }
}

/*
 * Records the checked state of one delete-list row in DeleteAlarmActivity's checked map, keyed by
 * alarm id, and then refreshes the title and the options menu.
 */
package com.android.deskclock.alarmclock;

import android.widget.CompoundButton;

public final class AlarmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmListAdapter adapter;
    public final Alarm alarm;

    public AlarmCheckedChangeListener(AlarmListAdapter alarmListAdapter, Alarm alarm) {
        this.adapter = alarmListAdapter;
        this.alarm = alarm;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DeleteAlarmActivity deleteAlarmActivity = this.adapter.activity;
        // When the map and the alarm list differ in size, the map is first rebuilt with every
        // listed id set to false. For example, three alarms and two entries become three false
        // entries, and then this row's value is stored. A null list skips the rebuild.
        if (!(DeleteAlarmActivity.getAlarmList(deleteAlarmActivity) == null || DeleteAlarmActivity.getAlarmList(deleteAlarmActivity).size() == DeleteAlarmActivity.getCheckedData(deleteAlarmActivity).size())) {
            int size = DeleteAlarmActivity.getAlarmList(deleteAlarmActivity).size();
            DeleteAlarmActivity.getCheckedData(deleteAlarmActivity).clear();
            for (int i = 0; i < size; i++) {
                DeleteAlarmActivity.getCheckedData(deleteAlarmActivity).put(((Alarm) DeleteAlarmActivity.getAlarmList(deleteAlarmActivity).get(i)).getId(), false);
            }
        }
        DeleteAlarmActivity.getCheckedData(deleteAlarmActivity).put(this.alarm.getId(), isChecked);
        DeleteAlarmActivity.refreshTitle(deleteAlarmActivity);
        deleteAlarmActivity.invalidateOptionsMenu();
    }
}

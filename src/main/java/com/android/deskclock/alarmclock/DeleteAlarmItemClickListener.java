/*
 * Toggles the remove checkbox of a tapped row in the delete-alarm list, setting it to the opposite
 * of the checked state stored for that alarm's id.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

/**
 * 删除闹钟Item点击监听
 */
final class DeleteAlarmItemClickListener implements AdapterView.OnItemClickListener {
    final DeleteAlarmActivity activity;

    DeleteAlarmItemClickListener(DeleteAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null row view, or an adapter item that is not an Alarm, ends the click with no change.
        if (view == null) {
            return;
        }
        ListView listview = DeleteAlarmActivity.getAlarmListView(activity);
        Object item = listview.getAdapter().getItem(position);
        Alarm  alarm;
        if (item instanceof Alarm) {
            alarm = (Alarm) item;
        }else{
            alarm = null;
        }
        if (alarm == null) {
            return;
        }
        HwCheckBox hwcheckbox = (HwCheckBox) view.findViewById(R.id.image_remove_alarm);
        if (hwcheckbox != null) {
            // The new state is the inverse of the stored map entry, not of the checkbox's current
            // state, so the stored data decides the result.
            hwcheckbox.setChecked(!DeleteAlarmActivity.getCheckedData(activity).get(alarm.getId()));
        }
    }
}

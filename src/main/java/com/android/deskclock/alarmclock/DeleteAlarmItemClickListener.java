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

    DeleteAlarmItemClickListener(DeleteAlarmActivity deletealarmactivity1) {
        activity = deletealarmactivity1;
    }

    /**
     * Toggles the row checkbox to the opposite of the stored checked state for that alarm id. Null
     * views and non-alarm items are ignored.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (view == null) {
            return;
        }
        DeleteAlarmActivity activity = this.activity;

        ListView listview = (ListView) DeleteAlarmActivity.getAlarmListView(activity);
        Object obj = listview.getAdapter().getItem(position);
        Alarm  alarm;
        if (obj instanceof Alarm) {
            alarm = (Alarm) obj;
        }else{
            alarm = null;
        }
        if (alarm == null) {
            return;
        }
        HwCheckBox hwcheckbox = (HwCheckBox) view.findViewById(R.id.image_remove_alarm);
        if (hwcheckbox != null) {
            hwcheckbox.setChecked(!DeleteAlarmActivity.getCheckedData(activity).get(alarm.getId()));
        }
    }
}

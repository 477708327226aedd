/*
 * Handles a long press on an alarm row. The row's position is read from the swipe layout's tag,
 * and the adapter item at that position becomes an Alarm. For type 0 alarms, DeleteAlarmActivity
 * opens with the alarm id and position, using a fade transition.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import app.util3.AlarmReporter;
import app.util3.Logger2;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

class AlarmLongClickListener implements View.OnLongClickListener {
    final AlarmClock alarmClock;
    final HnSwipeLayout hnSwipeLayout;

    AlarmLongClickListener(AlarmClock clock, HnSwipeLayout layout) {
        super();
        this.alarmClock = clock;
        this.hnSwipeLayout = layout;
    }

    public boolean onLongClick(View v) {
        if(alarmClock.isEmptyAdapter) {
            Logger2.d("AlarmClock", "setLongClickListener -> isEmptyAdapter");
            return false;
        }

        Activity mActivity = alarmClock.getActivity();
        if(mActivity == null) {
            Logger2.d("AlarmClock", "setLongClickListener -> activity is null");
            return false;
        }

        // The alarm_position tag must hold an Integer, or this cast throws.
        int position = ((Integer)(this.hnSwipeLayout.getTag(R.id.alarm_position))).intValue();
        Object alarmItem = alarmClock.mAlarmsList.getAdapter().getItem(position);
        Alarm alarm = null;
        // Adapter items may be cursor rows or Alarm objects, depending on the adapter behind the
        // list. Any other item cancels the long press.
        if(alarmItem instanceof Cursor) {
            alarm = new Alarm(((Cursor)alarmItem));
        } else if(alarmItem instanceof Alarm) {
            alarm = ((Alarm)alarmItem);
        } else {
            return false;
        }

        if(alarm.getAlarmType() == 0) {
            // mLongPress is raised so that the click arriving after this long press does not open
            // the alarm editor.
            alarmClock.mLongPress = true;
            AlarmReporter.reportEmpty(29, mActivity);
            Intent intent = new Intent(mActivity, DeleteAlarmActivity.class);
            intent.putExtra("alarmId", alarm.getId());
            intent.putExtra("position", position);
            alarmClock.startActivity(intent);
            alarmClock.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Other alarm types still return true, so the press is consumed without opening anything.
        return true;
    }
}

package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.view.View;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

import java.util.Calendar;

/**
 * Tap on an alarm row. Type 1 alarms open the prayer alarm settings; others are opened for editing
 * through the handler.
 */
class AlarmClickListener implements View.OnClickListener {
    final AlarmClock alarmClock;
    final HnSwipeLayout hnSwipeLayout;

    AlarmClickListener(AlarmClock clock, HnSwipeLayout layout) {
        super();
        this.alarmClock = clock;
        this.hnSwipeLayout = layout;
    }

    public void onClick(View view) {
        if(this.alarmClock.isEmptyAdapter) {
            return;
        }

        if(DeskUtils.isAlarmDisabledByMdm()) {
            return;
        }

        // Taps are ignored while the clock area is moving.
        if(this.alarmClock.mClockMoveAnimator != null && this.alarmClock.mClockMoveAnimator.isMoved()) {
            Logger2.d("AlarmClock", "setLongClickListener -> isMove");
            return;
        }

        Activity mActivity = this.alarmClock.getActivity();
        if(mActivity == null) {
            return;
        }

        int position = ((Integer)this.hnSwipeLayout.getTag(R.id.alarm_position)).intValue();
        Object alarmItem = this.alarmClock.mAlarmsList.getAdapter().getItem(position);
        Alarm alarmSelected = null;
        if(alarmItem instanceof Cursor) {
            alarmSelected = new Alarm(((Cursor)alarmItem));
        } else if(alarmItem instanceof Alarm) {
            alarmSelected = ((Alarm)alarmItem);
        } else {
            return;
        }

        if(alarmSelected.getAlarmType() == 1) {
            MuslimAlarmController.startMuslimAlarmRingActivity(alarmSelected, position, this.alarmClock.getActivity());
        } else if(alarmSelected.getIsWakeAlarm()) {
            // A wake alarm of the sleep plan is edited in the plan: the day it rings (Calendar
            // day, 0 = every day as the health app stores it) and its ring time.
            long wakeTime = alarmSelected.getWakeDayOfWeek();
            Calendar wakeDay = Calendar.getInstance();
            wakeDay.setTimeInMillis(wakeTime);
            Intent intent = new Intent(mActivity, SleepPlanEditActivity.class);
            intent.putExtra("daysofweek", wakeTime > 0 ? wakeDay.get(Calendar.DAY_OF_WEEK) : 0);
            intent.putExtra("wakedayofweek", wakeTime);
            this.alarmClock.startActivity(intent);
        } else {
            // A tap that only closes an open swipe row does nothing more.
            if(this.alarmClock.isItemSwipeOpenToClose(view)) {
                return;
            }

            // After a long press the trailing click is swallowed once, and the flag is then reset
            // below or when the tab resumes.
            if(!this.alarmClock.mLongPress && this.alarmClock.mHandler != null) {
                AlarmReporter.reportEmpty(14, mActivity);
                Message message = this.alarmClock.mHandler.obtainMessage();
                // Message 1 carries the Alarm; the handler starts SetAlarm with it.
                message.what = 1;
                message.obj = alarmSelected;
                this.alarmClock.mHandler.sendMessage(message);
            }

            this.alarmClock.mLongPress = false;
        }
    }
}

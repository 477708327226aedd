/*
 * Touch listener that turns off the SetAlarm bottom sheet's touch handling while a press or move
 * is under way on the view, and turns it back on for any other action, such as up or cancel.
 */
package com.android.deskclock.alarmclock;

import android.view.MotionEvent;
import android.view.View;

final class SetAlarmTouchListener implements View.OnTouchListener {

    SetAlarmTouchListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    final SetAlarm setAlarm;

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (SetAlarm.getBottomSheet(setAlarm).isTouchEnabled()) {
                SetAlarm.getBottomSheet(setAlarm).setTouchEnabled(false);
            }
        } else {
            if (!SetAlarm.getBottomSheet(setAlarm).isTouchEnabled()) {
                SetAlarm.getBottomSheet(setAlarm).setTouchEnabled(true);
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}

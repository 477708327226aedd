/*
 * When accessibility focus lands on the host (event type 32768), the head view's content
 * description is set to the current time from Alarms.formatTime, so a screen reader reads the time
 * at that moment. mLastTime records when this happened, and the event is then populated as usual.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.Calendar;

class HeadViewAccessibilityDelegate extends View.AccessibilityDelegate {
    final AlarmClock alarmClock;
    final View headView;

    HeadViewAccessibilityDelegate(AlarmClock alarmClock, View view) {
        super();
        this.alarmClock = alarmClock;
        this.headView = view;
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if(event != null && host != null) {
            if(event.getEventType() == 32768 && this.headView != null) {
                String content = Alarms.formatTime(alarmClock.getContext(), Calendar.getInstance());
                this.headView.setContentDescription(content);
                alarmClock.mLastTime = System.currentTimeMillis();
            }

            return super.dispatchPopulateAccessibilityEvent(host, event);
        }

        return false;
    }
}

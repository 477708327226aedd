/*
 * When accessibility focus moves onto the host (event type 32768, view accessibility focused), the
 * clock panel is slid down through mClockMoveAnimator. The event is then populated as usual. A
 * null host or event populates nothing and returns false.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class AlarmClockAccessibilityDelegate extends View.AccessibilityDelegate {
    final AlarmClock alarmClock;

    AlarmClockAccessibilityDelegate(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if(event != null && host != null) {
            if(event.getEventType() == 32768) {
                alarmClock.mClockMoveAnimator.slideDown();
            }

            return super.dispatchPopulateAccessibilityEvent(host, event);
        }

        return false;
    }
}

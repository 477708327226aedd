/*
 * Refreshes the timer panel's spoken description just before accessibility events are populated,
 * so the reader hears the current remaining time. The text is built from the activity's current
 * seconds, and the time of the update is stored back on the activity.
 */
package com.android.deskclock.timer;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.util3.DeskUtils;

final class TimerAccessibilityDelegate extends View.AccessibilityDelegate {
    final TimerCardActivity activity;

    TimerAccessibilityDelegate(TimerCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        boolean populated;
        // A null host or event returns false without calling super, so nothing is populated.
        if (event == null || host == null) {
            return false;
        }
        int type = event.getEventType();
        // 32768 is the accessibility-focused event type. Every other type goes straight to super
        // unchanged.
        if (type == 32768) {
            TimerCardActivity activity = this.activity;
            if (TimerCardActivity.getTimePanelCardLayout(activity) != null) {
                int totalSeconds = TimerCardActivity.getCurrentSeconds(activity);
                String description = DeskUtils.formatTimerDuration(totalSeconds, activity.getApplication());
                TimerCardActivity.getTimePanelCardLayout(activity).setContentDescription(description);
                TimerCardActivity.setLastUpdateDesTime(activity, System.currentTimeMillis());
            }
        }
        populated = super.dispatchPopulateAccessibilityEvent(host, event);
        return populated;
    }
}

/*
 * Accessibility delegate that, when an accessibility-focus event is populated, refreshes the timer
 * text's spoken description with the remaining time before the default handling runs.
 */
package com.android.deskclock.timer;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.util3.DeskUtils;

final class TimerAccessibilityDelegate2 extends View.AccessibilityDelegate {
    final TimerPage timerPage;

    TimerAccessibilityDelegate2(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // A null event or view returns false without calling the default handling.
        if (accessibilityEvent == null || view == null) {
            return false;
        }
        // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED
        if (accessibilityEvent.getEventType() == 32768) {
            TimerPage timerPage = this.timerPage;
            // Skipped while the timer text view is absent; otherwise the spoken time is refreshed
            // and the moment is recorded through setLastAccessibilityTime.
            if (TimerPage.getTimerTextView(timerPage) != null) {
                TimerPage.getTimerTextView(timerPage).setContentDescription(DeskUtils.formatTimerDuration(TimerPage.getTimerRemaining(timerPage), timerPage.getContext()));
                TimerPage.setLastAccessibilityTime(timerPage, System.currentTimeMillis());
            }
        }
        return super.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }
}

/*
 * Animates the timer ring view of a CustomViewRelativeLayout. Each run computes the time left as
 * the stored remaining time minus the realtime elapsed since the start time. While that is
 * positive, it sets the ring's progress to the used fraction of totalDuration and re-posts itself
 * after 60 ms. Once time is up, it removes itself from the timer handler and marks the ring
 * complete.
 */
package com.android.alarmclock;

import android.os.SystemClock;

final class CustomViewTickRunnable implements Runnable {
    final CustomViewRelativeLayout view;

    CustomViewTickRunnable(CustomViewRelativeLayout layout) {
        this.view = layout;
    }

    @Override
    public final void run() {
        CustomViewRelativeLayout layout = this.view;
        if (CustomViewRelativeLayout.getRemainingTime(layout) - (SystemClock.elapsedRealtime()
                - CustomViewRelativeLayout.getStartTime(layout)) > 0) {
            // Example: a totalDuration of 60000 ms with 15000 ms left gives (60000 - 15000) /
            // 60000 = 0.75.
            CustomViewRelativeLayout.getRingView(layout).setProgress(((float) (layout.totalDuration
                    - (CustomViewRelativeLayout.getRemainingTime(layout) - (SystemClock.elapsedRealtime()
                    - CustomViewRelativeLayout.getStartTime(layout))))) * 1.0f / ((float) layout.totalDuration));
            CustomViewRelativeLayout.getTimerHandler(layout).postDelayed(this, 60);
            return;
        }
        CustomViewRelativeLayout.getTimerHandler(layout).removeCallbacks(this);
        CustomViewRelativeLayout.getRingView(layout).complete();
    }
}

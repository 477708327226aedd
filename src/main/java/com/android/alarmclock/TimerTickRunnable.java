/*
 * Keeps a CustomViewRelativeLayout's pause text and buttons in step with the timer once a second,
 * but only on a vertical fold screen in half-fold mode. Elsewhere it does nothing and does not
 * reschedule itself. The time left is the layout's remaining time minus the realtime elapsed since
 * its start time, recomputed at each use. While time is left, it updates the text and its content
 * description, enables the reset and pause buttons, and re-posts itself after 1000 ms unless
 * timerState is 2. At zero or below, it clears the stored timer keys through the shared editor,
 * removes the save task and leaves the controls disabled.
 */
package com.android.alarmclock;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.util3.DeskUtils;

import com.android.deskclock.card.QuickTimingAppWidgetProvider;

final class TimerTickRunnable implements Runnable {
    final CustomViewRelativeLayout layout;
    /**
     * One editor for the timer preferences, reused on every expiry, so the removals are committed
     * through this instance.
     */
    final SharedPreferences.Editor editor;

    TimerTickRunnable(CustomViewRelativeLayout layout, SharedPreferences.Editor editor) {
        this.layout = layout;
        this.editor = editor;
    }

    @Override
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    public final void run() {
        if (DeskUtils.isVerticalFoldScreen() && DeskUtils.isHalfFoldMode()) {
            CustomViewRelativeLayout layout = this.layout;
            ((TextView) CustomViewRelativeLayout.getPauseText(layout)).setText(
                    QuickTimingAppWidgetProvider.formatDuration(CustomViewRelativeLayout.getRemainingTime(layout)
                            - (SystemClock.elapsedRealtime() - CustomViewRelativeLayout.getStartTime(layout)), true));
            ((View) CustomViewRelativeLayout.getPauseText(layout)).setContentDescription(
                    QuickTimingAppWidgetProvider.formatDescription(CustomViewRelativeLayout.getRemainingTime(layout)
                            - (SystemClock.elapsedRealtime() - CustomViewRelativeLayout.getStartTime(layout)), true));
            if (CustomViewRelativeLayout.getRemainingTime(layout) - (SystemClock.elapsedRealtime()
                    - CustomViewRelativeLayout.getStartTime(layout)) > 0) {
                CustomViewRelativeLayout.applyButtonEnabled(layout,
                        CustomViewRelativeLayout.getResetButton(layout), true);
                CustomViewRelativeLayout.getPauseButton(layout).setEnabled(true);
                CustomViewRelativeLayout.getPauseButton(layout).setImageAlpha(255);
                // With timerState 2 the tick stops after this update, so something else has to
                // post it again to resume.
                if (layout.timerState != 2) {
                    CustomViewRelativeLayout.getTimerHandler(layout).postDelayed(this, 1000);
                }
            } else {
                SharedPreferences.Editor editor = this.editor;
                // These are the same keys that the timeout broadcast in TimerActionReceiver
                // removes, so either path leaves the preferences in the same state.
                editor.remove("beginTime");
                editor.remove("leaveTime");
                editor.remove("pauseTime");
                editor.remove("state");
                editor.remove("time");
                editor.commit();
                // Only the save task is removed here; this runnable stops simply by not
                // re-posting.
                CustomViewRelativeLayout.getTimerHandler(layout)
                        .removeCallbacks(CustomViewRelativeLayout.getSaveTask(layout));
                CustomViewRelativeLayout.getStartButton(layout).setVisibility(8);
                CustomViewRelativeLayout.getPauseButton(layout).setVisibility(0);
                CustomViewRelativeLayout.getPauseButton(layout).setEnabled(false);
                CustomViewRelativeLayout.getPauseButton(layout).setImageAlpha(97);
                CustomViewRelativeLayout.applyButtonEnabled(layout,
                        CustomViewRelativeLayout.getResetButton(layout), false);
            }
        }
    }
}

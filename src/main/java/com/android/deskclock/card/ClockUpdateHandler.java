/*
 * Main-thread handler for one BaseDigitalClockLayout. When message code 1 arrives it refreshes the
 * layout's text. It then redraws the view, or, while the view's left edge lies outside the screen
 * width, checks again one second later.
 */
package com.android.deskclock.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import app.util3.Logger2;

final class ClockUpdateHandler extends Handler {
    final BaseDigitalClockLayout layout;

    ClockUpdateHandler(BaseDigitalClockLayout digitalClockLayout, Looper looper) {
        super(looper);
        this.layout = digitalClockLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            BaseDigitalClockLayout digitalClock = this.layout;
            BaseDigitalClockLayout.refreshFromHandler(digitalClock);
            // The text refresh runs whatever the position; only the redraw depends on it. For
            // example, x = -1080 on a 1080-pixel-wide screen reschedules the check instead of
            // invalidating.
            int[] location = new int[2];
            digitalClock.getLocationOnScreen(location);
            int screenWidth = digitalClock.getResources().getDisplayMetrics().widthPixels;
            int x = location[0];
            // 视图不在屏幕内时不重绘，稍后再检查
            if (x < 0 || x > screenWidth) {
                Logger2.info("BaseDigitalClockLayout", "not invalidate");
                digitalClock.scheduleUpdate(DateUtils.SECOND_IN_MILLIS);
                return;
            } else {
                digitalClock.invalidate();
            }
        }
        super.handleMessage(message);
    }
}

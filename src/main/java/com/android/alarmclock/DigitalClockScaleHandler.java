/*
 * Handler that redraws a DigitalClockScaleView on message 1 when the view's on-screen x lies
 * between 0 and the display width. When it doesn't, the handler logs, asks the view to schedule
 * another redraw after 1000 and returns early.
 */
package com.android.alarmclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.Logger2;

final class DigitalClockScaleHandler extends Handler {

    final DigitalClockScaleView clockView;

    DigitalClockScaleHandler(final DigitalClockScaleView view, Looper looper) {
        super(looper);
        this.clockView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            int[] location = new int[2];
            DigitalClockScaleView clockView = this.clockView;
            clockView.getLocationOnScreen(location);
            // Starts true and turns false once the view is invalidated, so it really means that a
            // later retry is still needed.
            boolean invalidate = true;
            int width = clockView.getResources().getDisplayMetrics().widthPixels;
            int x = location[0];
            // Both bounds are inclusive: x of 0, or x of exactly 1080 on a 1080-pixel-wide
            // display, counts as on screen.
            if (x >= 0 && x <= width) {
                invalidate = false;
                clockView.invalidate();
            }
            // Off screen: skip and check again later
            if (invalidate) {
                Logger2.info("DigitalClockScaleView", "not invalidate");
                clockView.scheduleRedraw(1000L);
                return;
            }
        }
        super.handleMessage(message);
    }
}

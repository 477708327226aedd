/*
 * Handler that serves one DigitalClockDate on the Looper it is given. On message 1 it refreshes
 * the view's description and redraws the view only while the view's left edge lies on screen.
 * Otherwise it logs, asks the view to schedule another update after 1000 and returns before
 * reaching Handler.handleMessage.
 */
package com.android.alarmclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.Logger2;

final class DigitalClockDateHandler extends Handler {
    final DigitalClockDate clockView;

    DigitalClockDateHandler(DigitalClockDate view, Looper looper) {
        super(looper);
        this.clockView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            DigitalClockDate clock = this.clockView;
            // The description is refreshed before the visibility test, so it stays current even
            // when the redraw is skipped.
            DigitalClockDate.refreshDescription(clock);
            int[] location = new int[2];
            clock.getLocationOnScreen(location);
            int width = clock.getResources().getDisplayMetrics().widthPixels;
            // getLocationOnScreen fills x then y, and only x is tested, so a view that is off
            // screen only vertically still redraws.
            int x = location[0];
            // Skip redrawing while the view is off screen and check again later
            if (x < 0 || x > width) {
                Logger2.info("DigitalClockDate", "not invalidate");
                clock.scheduleUpdate(1000L);
                return;
            }
            clock.invalidate();
        }
        super.handleMessage(message);
    }
}

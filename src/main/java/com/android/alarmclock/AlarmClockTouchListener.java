/*
 * Touch listener whose behaviour is fixed by the mode given at construction: mode 0 consumes every
 * touch, and any other mode returns whatever AlarmClock.onViewTouch decides.
 */
package com.android.alarmclock;

import android.view.MotionEvent;
import android.view.View;

import com.android.deskclock.alarmclock.AlarmClock;

public final class AlarmClockTouchListener implements View.OnTouchListener {

    public final int mode;

    public AlarmClockTouchListener(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            // Returning true marks the touch as handled, so the view's own touch handling never
            // sees it.
            case 0:
                int i = SmallCardEditActivity.sState;
                return true;
            default:
                return AlarmClock.onViewTouch(motionEvent, view);
        }
    }
}

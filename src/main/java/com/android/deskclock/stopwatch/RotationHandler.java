/*
 * On any message, whose contents are ignored, sets the rotation of a CircleStopWatch's hand views
 * from its tick count. Nothing happens while the stopwatch is animating or has no second hand
 * view.
 */
package com.android.deskclock.stopwatch;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RotationHandler extends Handler{
    final CircleStopWatch stopWatch;

    RotationHandler(CircleStopWatch stopWatch) {
        this.stopWatch = stopWatch;
    }

    @Override
    public void handleMessage(Message msg) {
        CircleStopWatch stopWatch = this.stopWatch;
        View secondHandView;
        if (CircleStopWatch.getSecondHandView(stopWatch) != null && !CircleStopWatch.isAnimating(stopWatch)) {
            // One full turn per minute: 360 degrees / 60000 ms.
            secondHandView = CircleStopWatch.getSecondHandView(stopWatch);
            // For example, 15000 ms gives 90 degrees, and 75000 ms gives 450 % 360 = 90.
            secondHandView.setRotation(CircleStopWatch.getTickMillis(stopWatch) * 0.006F % 360.0F);
            secondHandView = CircleStopWatch.getMinuteHandView(stopWatch);
            secondHandView.setRotation(CircleStopWatch.getTickMillis(stopWatch) * 0.006F % 360.0F);
        }
    }
}

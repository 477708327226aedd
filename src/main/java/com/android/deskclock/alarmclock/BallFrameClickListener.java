/*
 * Acts on a click only while the PortBallFrameView has accessibility focus. It then sends message
 * code 2 to the view's handler, if the view has one, and otherwise does nothing.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

final class BallFrameClickListener implements View.OnClickListener {
    final PortBallFrameView ballView;

    BallFrameClickListener(PortBallFrameView ballView) {
        this.ballView = ballView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.ballView.isAccessibilityFocused()) {
            if (PortBallFrameView.getBallHandler(this.ballView) != null) {
                PortBallFrameView.getBallHandler(this.ballView).obtainMessage(2).sendToTarget();
            }
        }
    }
}

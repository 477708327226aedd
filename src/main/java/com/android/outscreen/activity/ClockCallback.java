/*
 * Receives external-screen events for OutsideScreenClockActivity. The five dismissal events each
 * clear the activity's static service holder and unbind its connection. A non-null holder is taken
 * as the sign that the service is still bound.
 */
package com.android.outscreen.activity;

import extscreen.ExtScreenListenerStub;

final class ClockCallback extends ExtScreenListenerStub {
    final OutsideScreenClockActivity activity;

    ClockCallback(OutsideScreenClockActivity outsideScreenClockActivity) {
        this.activity = outsideScreenClockActivity;
    }

    /**
     * Empty: these two events leave the holder and the binding as they are.
     */
    @Override
    public final void onShowing(boolean z) {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onGestureBack() {
        // Clearing the holder before unbinding means a second event, or
        // ClockServiceConnection.onServiceDisconnected, sees null and does not unbind again;
        // unbindService throws IllegalArgumentException for a connection that is not bound.
        if (OutsideScreenClockActivity.getHolder() != null) {
            OutsideScreenClockActivity.setHolder(null);
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
        }
    }

    @Override
    public final void onPhoneOut() {
        if (OutsideScreenClockActivity.getHolder() != null) {
            OutsideScreenClockActivity.setHolder(null);
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
        }
    }

    @Override
    public final void onButtonPressed() {
        if (OutsideScreenClockActivity.getHolder() != null) {
            OutsideScreenClockActivity.setHolder(null);
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
        }
    }

    @Override
    public final void onTimeOut() {
        if (OutsideScreenClockActivity.getHolder() != null) {
            OutsideScreenClockActivity.setHolder(null);
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
        }
    }

    @Override
    public final void onScreenDisplayModeChange() {
        if (OutsideScreenClockActivity.getHolder() != null) {
            OutsideScreenClockActivity.setHolder(null);
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
        }
    }
}

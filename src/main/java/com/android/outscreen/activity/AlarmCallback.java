/*
 * Receives events from the external-screen listener that AlarmServiceConnection registers, and
 * logs each one. onShowing and onError only log. The other five events all run the same step: if
 * the activity's connected flag is set, unbind the activity's service connection and clear the
 * flag. AlarmServiceConnection.onServiceConnected sets that flag, so these callbacks and that
 * connection share one bound state held on the activity.
 */
package com.android.outscreen.activity;

import extscreen.ExtScreenListenerStub;
import app.updater.sdk.LogHelper;
import app.util3.Logger2;

final class AlarmCallback extends ExtScreenListenerStub {
    /**
     * Activity whose service connection and connected flag these callbacks read and change.
     */
    final OutsideScreenAlarmActivity activity;

    AlarmCallback(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        this.activity = outsideScreenAlarmActivity;
    }

    @Override
    public final void onShowing(boolean isShowing) {
        // Only logs; showing or hiding changes no binding state.
        LogHelper.logDebug(isShowing, " onShowing, isShowing: ", "OutsideScreenAlarmActivity");
    }

    @Override
    public final void onError() {
        Logger2.debug("OutsideScreenAlarmActivity", " onError, IExtScreenNotSupportListener");
    }

    @Override
    public final void onGestureBack() {
        Logger2.debug("OutsideScreenAlarmActivity", " onGestureBack");
        // The flag check keeps a later dismissal event from unbinding again, since
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound.
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            // Cleared after unbinding so that any later event in this class skips the unbind.
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onPhoneOut() {
        Logger2.debug("OutsideScreenAlarmActivity", " onPhoneOut");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onButtonPressed() {
        Logger2.debug("OutsideScreenAlarmActivity", " onButtonPressed");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onTimeOut() {
        Logger2.debug("OutsideScreenAlarmActivity", " onTimeOut");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onScreenDisplayModeChange() {
        Logger2.debug("OutsideScreenAlarmActivity", " onScreenDisplayModeChange");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }
}

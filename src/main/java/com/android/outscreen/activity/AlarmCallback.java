package com.android.outscreen.activity;

import extscreen.ExtScreenListenerStub;
import app.updater.sdk.LogHelper;
import util.AppLog;

/**
 * Listener passed to the service's show call for the alarm screen. onShowing and onError only log,
 * and every close event unbinds in the same way.
 */
final class AlarmCallback extends ExtScreenListenerStub {
    final OutsideScreenAlarmActivity activity;

    AlarmCallback(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        this.activity = outsideScreenAlarmActivity;
    }

    @Override
    public final void onShowing(boolean z) {
        LogHelper.logBoolean(z, " onShowing, isShowing: ", "OutsideScreenAlarmActivity");
    }

    @Override
    public final void onError() {
        AppLog.debug("OutsideScreenAlarmActivity", " onError, IExtScreenNotSupportListener");
    }

    @Override
    public final void onGestureBack() {
        AppLog.debug("OutsideScreenAlarmActivity", " onGestureBack");
        // The connected flag limits the unbind to one run. After the first close event the flag is
        // false, so repeats and other events do nothing instead of calling unbindService on a
        // connection that is no longer bound, which throws IllegalArgumentException.
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onPhoneOut() {
        AppLog.debug("OutsideScreenAlarmActivity", " onPhoneOut");
        // Same guarded unbind as onGestureBack.
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onButtonPressed() {
        AppLog.debug("OutsideScreenAlarmActivity", " onButtonPressed");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onTimeOut() {
        AppLog.debug("OutsideScreenAlarmActivity", " onTimeOut");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }

    @Override
    public final void onScreenDisplayModeChange() {
        AppLog.debug("OutsideScreenAlarmActivity", " onScreenDisplayModeChange");
        if (OutsideScreenAlarmActivity.isConnected(this.activity)) {
            this.activity.unbindService(OutsideScreenAlarmActivity.getConnection(this.activity));
            OutsideScreenAlarmActivity.setConnected(this.activity, false);
        }
    }
}

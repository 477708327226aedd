package com.android.deskclock.alarmclock;

import android.window.OnBackInvokedCallback;

/**
 * System back on the repeat screen: hands the edited alarm back, as the toolbar arrow does.
 */
final class RepeatBackCallback implements OnBackInvokedCallback {
    final SetRepeatActivity activity;

    final int type;

    RepeatBackCallback(SetRepeatActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onBackInvoked() {
        SetRepeatActivity.handleBackInvoked(activity);
    }
}

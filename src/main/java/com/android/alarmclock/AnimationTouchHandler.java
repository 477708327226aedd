/*
 * Runnable that delivers one time broadcast intent to one observer. TimeChangeReceiver posts one
 * of these per observer, so each call runs on the manager handler's looper.
 */
package com.android.alarmclock;

import android.content.Intent;

final class AnimationTouchHandler implements Runnable {
    AnimationTouchHandler(TimeChangeObserver observer, Intent intent) {
        this.observer = observer;
        this.intent = intent;
    }

    final Intent intent;
    final TimeChangeObserver observer;
    @Override
    public void run() {
        observer.onTimeChanged(intent);
    }
}

/*
 * Pairs a timer page with a timer ringtone choose view as a RingtoneChooseCallback, keeping both
 * in final fields set at construction.
 */
package com.android.deskclock.timer;

import app.timer.support.RingtoneChooseCallback;

final class RingtoneChooseListener implements RingtoneChooseCallback {
    final TimerRingtoneChooseView chooseView;
    final TimerPage timerPage;

    RingtoneChooseListener(TimerPage timerPage, TimerRingtoneChooseView chooseView) {
        this.timerPage = timerPage;
        this.chooseView = chooseView;
    }
}

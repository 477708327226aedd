/*
 * Reacts to a loss of audio focus during a timer alert by asking for focus back, but only within
 * four seconds of the alert's start.
 */
package com.android.deskclock.timer;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import app.util3.Logger2;

final class TimerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final TimerService service;

    TimerAudioFocusListener(TimerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Logger2.d("TimerService", "stopMedia onAudioFocusChange, focusChange= " + focusChange);
        // -1, -2 and -3 are the loss, transient-loss and duckable transient-loss codes. Gains are
        // ignored.
        if (focusChange == -3 || focusChange == -2 || focusChange == -1) {
            long gap = System.currentTimeMillis() - TimerService.getAlertStartTime(service);
            // A loss more than 4000 ms after the start is accepted. An earlier loss schedules a
            // re-request 100 ms later on the main thread.
            if (gap > 4000) {
                Logger2.debug("TimerService", "stopMedia onAudioFocusChange, gap= " + gap);
                return;
            }
            (new Handler(Looper.getMainLooper())).postDelayed(new AudioFocusRequestTask(this), 100);
        }
    }
}

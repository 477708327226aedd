/*
 * Re-requests audio focus for the timer service with no listener of its own and logs the result
 * code. The timer's focus listener schedules it when focus is lost shortly after an alert starts.
 */
package com.android.deskclock.timer;

import android.media.AudioManager;
import app.util3.Logger2;

final class AudioFocusRequestTask implements Runnable {
    final TimerAudioFocusListener focusListener;

    AudioFocusRequestTask(TimerAudioFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public final void run() {
        int result = focusListener.service.getSystemService(AudioManager.class).requestAudioFocus(null, 3, AudioManager.AUDIOFOCUS_GAIN);
        Logger2.d("TimerService", "stopMedia onAudioFocusChange, result= " + result);
    }
}

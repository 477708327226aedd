package app.timer.support;

import android.media.AudioManager;

import com.android.deskclock.timer.TimerService;

/**
 * The {@link AudioManager.OnAudioFocusChangeListener} which passes audio focus changes to the
 * timer service.
 */
public final class TimerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final TimerService service;

    public TimerAudioFocusListener(TimerService service) {
        this.service = service;
    }

    /**
     * focusChange is an AudioManager AUDIOFOCUS_ constant, passed through unchanged; the service
     * decides how to respond.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        TimerService.handleAudioFocusChange(service, focusChange);
    }
}

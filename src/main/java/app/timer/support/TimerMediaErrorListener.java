package app.timer.support;

import android.media.MediaPlayer;

import com.android.deskclock.timer.TimerService;

/**
 * The {@link MediaPlayer.OnErrorListener} which passes media player errors to the timer service.
 */
public final class TimerMediaErrorListener implements MediaPlayer.OnErrorListener {
    public final TimerService service;

    public TimerMediaErrorListener(TimerService service) {
        this.service = service;
    }

    /**
     * Returning true marks the error handled, so MediaPlayer will not also call its
     * OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        TimerService.handleMediaError(service, mediaPlayer, what, extra);
        return true;
    }
}

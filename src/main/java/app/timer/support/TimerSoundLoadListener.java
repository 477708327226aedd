package app.timer.support;

import android.media.SoundPool;

import com.android.deskclock.timer.TimerService;

/**
 * The {@link SoundPool.OnLoadCompleteListener} which notifies the timer service once a sound has
 * been loaded.
 */
public final class TimerSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final TimerService service;

    public TimerSoundLoadListener(TimerService service) {
        this.service = service;
    }


    /**
     * Status is ignored, so the service is notified even when loading failed with a non-zero
     * status.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        TimerService.handleSoundLoaded(service);
    }
}

package stopwatch;

import android.media.SoundPool;

import com.android.deskclock.stopwatch.StopwatchService;

/**
 * 功能：开始提示音加载完成
 */
public final class StartSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final StopwatchService service;

    public StartSoundLoadListener(StopwatchService service) {
        super();
        this.service = service;
    }

    /**
     * Called when a sound has completed loading.
     *
     * @param soundPool SoundPool object from the load() method
     * @param sampleId  the sample ID of the sound loaded.
     * @param status    the status of the load operation
     */
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Stores the loaded sample as the start sound. status is not consulted, so the id is
        // stored whatever the load reported.
        StopwatchService.setStartSoundId(service, sampleId);
    }
}

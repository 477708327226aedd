package app.timer.support;

import android.media.SoundPool;

import com.android.deskclock.timer.AdvancedNumberPicker;

/**
 * The {@link SoundPool.OnLoadCompleteListener} which passes the load status of a sound to the
 * picker.
 */
public final class PickerSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final AdvancedNumberPicker picker;

    public PickerSoundLoadListener(AdvancedNumberPicker picker) {
        this.picker = picker;
    }


    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        AdvancedNumberPicker.handleSoundLoaded(picker, status);
    }
}

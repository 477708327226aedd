// Stand-in for the maker's platform class com.hihonor.android.media.AudioManagerEx (not served by any registry).
package com.hihonor.android.media;

import android.media.AudioManager;

/**
 * The internal ringer mode is read as the public ringer mode.
 */
public final class AudioManagerEx {
    private AudioManagerEx() {
    }

    public static int getRingerModeInternal(AudioManager audioManager) {
        return audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
    }
}

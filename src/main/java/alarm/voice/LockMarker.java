/*
 * Empty class; VoiceInteractorManager creates one in init, and its presence enables voice
 * requests.
 */
package alarm.voice;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
final class LockMarker {

    public LockMarker() {
    }
}

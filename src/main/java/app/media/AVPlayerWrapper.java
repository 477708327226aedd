/*
 * Wraps one AVPlayer created for the lock-screen alarm activity and forwards each call to it
 * unchanged, except for three. mute sets the volume to zero, seekToStart seeks to position 0 with
 * seek mode 3, and setSurface ignores a null surface. Listeners, data source and surface are all
 * passed straight to the player.
 */
package app.media;

import android.view.Surface;

import com.android.deskclock.alarmclock.LockAlarmFullActivity;
import com.hihonor.mcs.media.datasource.AVLocalSource;
import com.hihonor.mcs.media.player.AVPlayer;
import com.hihonor.mcs.media.player.AVPlayer.OnErrorListener;
import com.hihonor.mcs.media.player.AVPlayer.OnInfoListener;
import com.hihonor.mcs.media.player.AVPlayer.OnPlaybackStateChangedListener;

public final class AVPlayerWrapper {

    private final AVPlayer player;

    public AVPlayerWrapper(LockAlarmFullActivity activity) {
        // The player is tied to the activity given here. setDataSource takes an activity again
        // separately.
        this.player = new AVPlayer(activity);
    }

    public final int getVideoHeight() {
        return player.getVideoHeight();
    }

    public final int getVideoWidth() {
        return player.getVideoWidth();
    }

    public final void mute() {
        player.setVolume(0.0f);
    }

    public final void prepare() {
        player.prepare();
    }

    public final void release() {
        player.release();
    }

    public final void seekToStart() {
        // Position 0 with the mode value 3 as AVPlayer receives it. The wrapper adds no mode logic
        // of its own.
        player.seekTo(0L, 3);
    }

    public final void setDataSource(LockAlarmFullActivity activity, AVLocalSource mediaSource) {
        // The wrapper takes the activity first, but AVPlayer receives the source first.
        player.setDataSource(mediaSource, activity);
    }

    public final void setErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public final void setInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public final void setPlaybackStateListener(OnPlaybackStateChangedListener listener) {
        player.setOnPlaybackStateChangedListener(listener);
    }

    public final void setSurface(Surface surface) {
        // A null surface returns early, so any surface set earlier stays attached.
        if (surface == null) {
            return;
        }
        player.setAndroidSurfaceDirect(surface);
    }

    public final void start() {
        player.start();
    }

    public final void stop() {
        player.stop();
    }

}

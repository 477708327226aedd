package alarmclock.util;

import android.media.MediaPlayer;

import app.util3.Logger2;

/**
 * The player that sounds the ringing alarm. AlarmKlaxon hands its MediaPlayer over while an alarm
 * rings; stop() ends the sound, reset() returns the player to idle so that the next alert can load
 * its own ringtone into it.
 */
public final class AlertPlayer {
    private static final String TAG = "AlertPlayer";

    private static MediaPlayer sPlayer;

    private AlertPlayer() {
    }

    public static synchronized void setPlayer(MediaPlayer player) {
        sPlayer = player;
    }

    public static synchronized void stop() {
        if (sPlayer == null) {
            return;
        }
        try {
            if (sPlayer.isPlaying()) {
                sPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Logger2.w(TAG, "stop: " + e.getMessage());
        }
    }

    public static synchronized void reset() {
        if (sPlayer == null) {
            return;
        }
        try {
            sPlayer.reset();
        } catch (IllegalStateException e) {
            Logger2.w(TAG, "reset: " + e.getMessage());
        }
    }
}

/*
 * Hands MediaPlayer errors for one alarm, with their what and extra codes, to the scenario's error
 * handler.
 */
package app.alarm.voice;

import android.media.MediaPlayer;

import com.android.deskclock.alarmclock.Alarm;

public final class AlarmErrorListener implements MediaPlayer.OnErrorListener {
    public final SceneManager scenario;
    public final Alarm alarm;

    public AlarmErrorListener(SceneManager scenario, Alarm alarm) {
        this.scenario = scenario;
        this.alarm = alarm;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        SceneManager.handleMediaError(this.scenario, this.alarm, what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}

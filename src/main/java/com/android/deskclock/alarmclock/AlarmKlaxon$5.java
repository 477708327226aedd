/*
 * A timer task that stops the alarm's media player when it runs, doing nothing if there is no
 * player or it is not playing.
 */
package com.android.deskclock.alarmclock;

import java.util.TimerTask;

class AlarmKlaxon$5 extends TimerTask {
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$5(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    @Override
    public void run() {
        if (AlarmKlaxon.getMediaPlayer(this.alarmKlaxon) != null && AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).isPlaying()) {
            AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).stop();
        }
    }
}

/*
 * Repeats the alarm sound until it has played the allowed number of times, then asks the service
 * handler to kill the alarm.
 */
package com.android.deskclock.alarmclock;

import android.media.MediaPlayer;

import app.util3.Logger2;

class AlarmKlaxon$6 implements MediaPlayer.OnCompletionListener {
    final Alarm val$alarm;
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$6(AlarmKlaxon alarmKlaxon, Alarm alarm) {
        this.alarmKlaxon = alarmKlaxon;
        this.val$alarm = alarm;
    }

    @Override
    public void onCompletion(MediaPlayer alarmMediaPlayer) {
        // Logs the current ring count.
        Logger2.d("AlarmKlaxon", "mAlarmRingsTimes:" + AlarmKlaxon.getAlarmRingsTimes(this.alarmKlaxon));
        AlarmKlaxon.setAlarmRingsTimes(this.alarmKlaxon, AlarmKlaxon.getAlarmRingsTimes(this.alarmKlaxon) + 1);
        // With a count starting at 0 and a maximum of 3, the first two completions restart from
        // the start and the third sends message 1000. The listener is then removed, so no later
        // completion adds to the count.
        if (AlarmKlaxon.getAlarmRingsTimes(this.alarmKlaxon) < AlarmKlaxon.getMaxRingsTimes(this.alarmKlaxon)) {
            AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).seekTo(0);
            AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).start();
            return;
        }
        AlarmKlaxon.getHandler(this.alarmKlaxon).sendMessage(AlarmKlaxon.getHandler(this.alarmKlaxon).obtainMessage(1000, this.val$alarm));
        AlarmKlaxon.getMediaPlayer(this.alarmKlaxon).setOnCompletionListener(null);
    }
}

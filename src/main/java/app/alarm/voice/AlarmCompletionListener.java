/*
 * Reacts to the end of an alarm's voice playback. It releases the scenario's player, clears its
 * current alarm, updates and runs the alarm's pending tasks, and then tells the scenario's
 * listener which alarm finished.
 */
package app.alarm.voice;

import android.media.MediaPlayer;

import com.android.deskclock.alarmclock.Alarm;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class AlarmCompletionListener implements MediaPlayer.OnCompletionListener {
    final SceneManager scenario;
    final Alarm alarm;

    AlarmCompletionListener(SceneManager scenario, Alarm alarm) {
        this.scenario = scenario;
        this.alarm = alarm;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        SceneManager scenario = this.scenario;
        SceneManager.releasePlayer(scenario);
        Logger2.d("SceneManager", "postProcess, onCompletion");
        // Read before clearing, so the listener can still be given the alarm that was playing.
        Alarm currentAlarm = SceneManager.getCurrentAlarm(scenario);
        SceneManager.clearCurrentAlarm(scenario);
        Alarm alarm = this.alarm;
        // Task 2 is reported and its status set only when it is pending. processTask then runs for
        // types 2, 1 and 3, in that order.
        if (scenario.isTaskPending(2, alarm)) {
            AlarmReporter.reportOpAction(SceneManager.getContext(scenario), 1, SceneManager.getInstance(SceneManager.getContext(scenario)).getOpType(alarm.getId()), "TASK_CREATE_VOICE_PLAY");
            scenario.setStatus(alarm, 2, 1);
        }
        scenario.processTask(2, alarm);
        scenario.processTask(1, alarm);
        scenario.processTask(3, alarm);
        // No callback is made when no listener is set or no alarm was current.
        if (SceneManager.getListener(scenario) != null && currentAlarm != null) {
            SceneManager.getListener(scenario).onScenarioVoiceCompleted(currentAlarm);
        }
    }
}

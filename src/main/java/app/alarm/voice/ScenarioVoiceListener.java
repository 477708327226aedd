/*
 * Callback for the outcome of an alarm's voice playback: completed, or failed with a code.
 */
package app.alarm.voice;

import com.android.deskclock.alarmclock.Alarm;

public interface ScenarioVoiceListener {
    void onScenarioVoiceCompleted(Alarm alarm);

    void onScenarioVoiceFailed(Alarm alarm, int errorCode);
}

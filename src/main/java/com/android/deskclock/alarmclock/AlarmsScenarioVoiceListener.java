/*
 * Handles the outcome of a scenario voice announcement for an alarm by starting its YoYo media
 * through the media action service.
 */
package com.android.deskclock.alarmclock;

import app.alarm.voice.ScenarioVoiceListener;

import android.content.Context;

import app.util3.Logger2;

import alarmclock.util.AppSystemUtils;

class AlarmsScenarioVoiceListener implements ScenarioVoiceListener {

    /**
     * Context passed to the media action service when playback starts.
     */
    private final Context context;

    AlarmsScenarioVoiceListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScenarioVoiceCompleted(Alarm alarm) {
        Logger2.d("Alarms", "processAfterAlarmClosed, scenario voice completed, play YoYo");
        if (alarm != null && alarm.isYoYoMediaEnabled()) {
            AppSystemUtils.startMediaActionService(alarm.getId(), context);
        }
    }

    @Override
    public void onScenarioVoiceFailed(Alarm alarm, int responseCode) {
        Logger2.e("Alarms", "processAfterAlarmClosed, scenario voice failed, error: "
                + responseCode + ", play YoYo");
        // Failure is handled like completion: YoYo playback still starts, so only the error log
        // with the response code differs.
        if (alarm != null && alarm.isYoYoMediaEnabled()) {
            AppSystemUtils.startMediaActionService(alarm.getId(), context);
        }
    }
}

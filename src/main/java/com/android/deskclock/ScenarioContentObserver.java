package com.android.deskclock;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.alarm.voice.SceneManager;
import app.util3.Logger2;

/**
 * Watches the clock scenario switch and the AI scenario switch (global settings). When either
 * changes elsewhere, the settings screen's switch is set again from the stored clock switch.
 */
final class ScenarioContentObserver extends ContentObserver {
    final AlarmClockSettingActivity activity;

    final Context context;

    ScenarioContentObserver(AlarmClockSettingActivity activity, Handler handler, Context context) {
        super(handler);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        SceneManager sceneManager = SceneManager.getInstance(context);
        boolean aiScenarioOn = sceneManager.getAiScenarioSwitchState();
        boolean clockScenarioOn = sceneManager.getClockScenarioSwitchState();
        Logger2.d(AlarmClockSettingActivity.getTag(activity), "scenario switch changed, ai:" + aiScenarioOn
                + " clock:" + clockScenarioOn);
        AlarmClockSettingActivity.setScenarioChecked(activity, aiScenarioOn, clockScenarioOn);
    }
}

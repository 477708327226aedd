package com.android.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

import alarm.voice.VoiceInteractorManager;
import app.util3.Logger2;

/**
 * Takes the platform's set-alarm intent (AlarmClock.ACTION_SET_ALARM with EXTRA_HOUR, EXTRA_MINUTES,
 * EXTRA_MESSAGE and EXTRA_DAYS), saves an alarm at that time with the message as its label, repeating
 * on those days or else ringing once, tells the voice interactor (when a voice session started it)
 * whether it worked, and closes. It shows no screen.
 */
public class HandleSetAlarm extends Activity {
    private static final String TAG = "HandleSetAlarm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !AlarmClock.ACTION_SET_ALARM.equals(intent.getAction())) {
            Logger2.warn(TAG, "not a set-alarm intent");
            finish();
            return;
        }
        int hour = intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1);
        int minutes = intent.getIntExtra(AlarmClock.EXTRA_MINUTES, 0);
        VoiceInteractorManager voiceManager = VoiceInteractorManager.getInstance();
        // The hour is required; an hour or minute out of range sets nothing.
        if (hour < 0 || hour > 23 || minutes < 0 || minutes > 59) {
            Logger2.warn(TAG, "invalid time " + hour + ":" + minutes);
            voiceManager.abortVoiceRequest(this, getString(R.string.voice_alarm_not_set));
            finish();
            return;
        }
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        // EXTRA_DAYS holds Calendar.SUNDAY (1) to SATURDAY (7); bit 0 of the mask is Monday.
        int coded = 0;
        ArrayList<Integer> days = intent.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS);
        if (days != null) {
            for (int day : days) {
                coded |= 1 << ((day + 5) % 7);
            }
        }
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(coded));
        alarm.setRealRepeatType(Alarms.getRepeatTypeOfDays(coded));
        alarm.setLabel(intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        alarm.setEnabled(true);
        if (Alarms.addAlarm(this, alarm) == 0) {
            voiceManager.abortVoiceRequest(this, getString(R.string.voice_alarm_not_set));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);
            voiceManager.completeVoiceRequest(this,
                    getString(R.string.voice_alarm_set, Alarms.formatTime(this, calendar)));
        }
        finish();
    }
}

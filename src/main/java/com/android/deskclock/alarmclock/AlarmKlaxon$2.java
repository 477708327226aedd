/*
 * Stops a ringing alarm when a phone call starts. The idle state (0) and any state equal to the
 * one captured at alarm start are ignored, so only a change into another call state acts, and only
 * while the host manager reports state 1.
 */
package com.android.deskclock.alarmclock;

import android.telephony.PhoneStateListener;

import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;

import app.util3.Logger2;

class AlarmKlaxon$2 extends PhoneStateListener {
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$2(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    @Override
    public void onCallStateChanged(int state, String ignored) {
        if (state != 0 && state != AlarmKlaxon.getInitialCallState(this.alarmKlaxon)) {
            Logger2.d("AlarmKlaxon", "mPhoneStateListener->onCallStateChanged : stop alarm by callstate change");
            Logger2.i("connection", "phone call comming, need to kill alarm");
            if (AlarmHostManager.getInstance().getState() == 1) {
                Logger2.i("connection", " AlarmKaxon phone call comming, kill alarm");
                // Without a current alarm no kill broadcast or action report is sent, but the
                // service still stops itself and the klaxon.
                if (AlarmKlaxon.getCurrentAlarm() != null) {
                    AlarmKlaxon.sendKillBroadcast(this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
                    Logger2.i("connection", "AlarmKaxon phone call comming to  kill alarm");
                    AlarmUtils.handleAlarmAction(1, this.alarmKlaxon, AlarmKlaxon.getCurrentAlarm());
                }
                this.alarmKlaxon.stopSelf();
                AlarmKlaxon.stopKlaxon(this.alarmKlaxon);
            }
        }
    }
}

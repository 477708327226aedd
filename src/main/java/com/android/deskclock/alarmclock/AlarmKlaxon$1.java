/*
 * Reacts to two gesture callbacks while an alarm rings: a flip that silences it and a pickup that
 * lowers it. Both first stop and release the sensor helper so the gesture cannot fire again. Both
 * then broadcast an action limited to the app's own package and guarded by a permission. The flip
 * action is handled by the receiver in AlarmKlaxon$3, which pauses playback and stops vibration.
 */
package com.android.deskclock.alarmclock;

import android.content.Intent;

import alarmclock.util.ClockPhoneCallback;

import app.util3.AlarmReporter;
import app.util3.Logger2;

class AlarmKlaxon$1 implements ClockPhoneCallback {
    final AlarmKlaxon alarmKlaxon;

    AlarmKlaxon$1(AlarmKlaxon alarmKlaxon) {
        this.alarmKlaxon = alarmKlaxon;
    }

    @Override
    public void flipMute() {
        if (AlarmKlaxon.getSensorHelper(this.alarmKlaxon) != null) {
            AlarmKlaxon.getSensorHelper(this.alarmKlaxon).unregister();
            AlarmKlaxon.getSensorHelper(this.alarmKlaxon).release();
        }
        Intent turnoverMuteIntent = new Intent("ACTION_TYPE_TURNOVER_SILENT");
        turnoverMuteIntent.setPackage(this.alarmKlaxon.getPackageName());
        this.alarmKlaxon.sendBroadcast(turnoverMuteIntent, "com.hihonor.deskclock.broadcast.permission");
        // Listeners are cleared only when the registry reports itself registered, so a flip after
        // they were already removed skips this step.
        if (AlarmKlaxon.getListenerRegistry(this.alarmKlaxon) != null && AlarmKlaxon.getListenerRegistry(this.alarmKlaxon).isRegister()) {
            AlarmKlaxon.getListenerRegistry(this.alarmKlaxon).clear();
        }
        if (AlarmKlaxon.getAlertNotifier(this.alarmKlaxon) != null) {
            AlarmKlaxon.getAlertNotifier(this.alarmKlaxon).notifyMuted();
        }
        AlarmReporter.reportIntField(this.alarmKlaxon.getApplicationContext(), 71, "flip 0", 0);
    }

    @Override
    public void pickupReduce() {
        Logger2.d("AlarmKlaxon", "pickupReduce");
        // Once the pickup state reports reduced, the method returns at once, so a repeated pickup
        // does not repeat the steps below.
        if (AlarmKlaxon.getPickupState(this.alarmKlaxon) != null && AlarmKlaxon.getPickupState(this.alarmKlaxon).isReduced()) {
            return;
        }
        if (AlarmKlaxon.getSensorHelper(this.alarmKlaxon) != null) {
            AlarmKlaxon.getSensorHelper(this.alarmKlaxon).unregister();
            AlarmKlaxon.getSensorHelper(this.alarmKlaxon).release();
        }
        AlarmKlaxon.onPickupReduce(this.alarmKlaxon);
        AlarmKlaxon.markReduced(this.alarmKlaxon);
        Intent turnoverWeakenIntent = new Intent("ACTION_TYPE_TYPE_PROXIMITY_WEAKEN");
        turnoverWeakenIntent.setPackage(this.alarmKlaxon.getPackageName());
        this.alarmKlaxon.sendBroadcast(turnoverWeakenIntent, "com.hihonor.deskclock.broadcast.permission");
        AlarmKlaxon alarmKlaxon = this.alarmKlaxon;
        // The volume is set to the reduced level that AlarmKlaxon holds, applied through the
        // application context.
        AlarmKlaxon.applyVolume(alarmKlaxon, alarmKlaxon.getApplicationContext(), AlarmKlaxon.getReducedVolume(this.alarmKlaxon));
        AlarmReporter.reportIntField(this.alarmKlaxon.getApplicationContext(), 72, "pick 0", 0);
    }
}

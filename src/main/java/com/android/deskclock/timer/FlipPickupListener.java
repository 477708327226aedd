/*
 * Reacts to phone gestures while a timer rings: a flip mutes it and a pickup lowers the volume.
 * Both first stop audio and vibration through the TimerService singleton, then use the weakly held
 * service for the rest, so a collected service ends the call once the sound has stopped.
 */
package com.android.deskclock.timer;

import java.lang.ref.WeakReference;


import alarmclock.util.ClockPhoneCallback;
import app.util3.AlarmReporter;
import app.util3.Logger2;

final class FlipPickupListener implements ClockPhoneCallback {
    /**
     * Weak so that this callback does not keep the service from being collected.
     */
    private WeakReference<TimerService> serviceRef;

    FlipPickupListener(WeakReference<TimerService> serviceRef) {
        this.serviceRef = serviceRef;
    }

    @Override
    public final void flipMute() {
        Logger2.d("TimerService", "isFlipMute");
        if (TimerService.getInstance() != null) {
            TimerService.getInstance().stopAudio();
            TimerService.getInstance().stopVibrate();
        }
        TimerService service = this.serviceRef.get();
        if (service == null) {
            return;
        }

        // Clears the flip-mute flag on the service, then updates the timer state and reports the
        // flip.
        TimerService.setFlipMuted(service, false);
        TimerService.updateTimerState(service);
        AlarmReporter.reportIntField(service.getApplicationContext(), 71, "flip 1", 0);
    }

    @Override
    public final void pickupReduce() {
        if (TimerService.getInstance() != null) {
            TimerService.getInstance().stopAudio();
            TimerService.getInstance().stopVibrate();
        }
        TimerService service = this.serviceRef.get();
        if (service == null) {
            return;
        }

        // A fade-down that is already running is left alone, so a second pickup does not restart
        // it.
        if (TimerService.getWeakenVolume(service) != null && TimerService.getWeakenVolume(service).isRunning()) {
            Logger2.d("TimerService", "pickupReduce -> mWeakenVolume = " + TimerService.getWeakenVolume(service) + " , isRun = " + TimerService.getWeakenVolume(service).isRunning());
            return;
        }

        Logger2.d("TimerService", "pickupReduce -> mVolume = " + TimerService.getVolume(service));
        TimerService.resetVolume(service);
        // stream 4 is the alarm stream
        TimerService.setVolume(service, TimerService.getAudioManager(service).getStreamVolume(4));

        // Only a volume above 3 is faded: at 7 weakenVolume runs and a pickup is reported, while
        // at 3 nothing more happens.
        if (TimerService.getVolume(service) > 3) {
            TimerService.weakenVolume(service, service);
            AlarmReporter.reportIntField(service.getApplicationContext(), 72, "pick 1", 0);
        }
    }
}

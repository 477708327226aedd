/*
 * Clears the service's stop-self flag when its timer fires, on that timer's thread.
 */
package com.android.deskclock.timer;

import java.util.TimerTask;

final class TimerServiceDelayedTask extends TimerTask {
    final TimerService service;

    TimerServiceDelayedTask(TimerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        TimerService.setStopSelf(service, false);
    }
}

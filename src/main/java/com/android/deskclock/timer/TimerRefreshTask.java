/*
 * Refreshes the timer through the service and re-posts itself on the service's handler every 10000
 * ms, so it repeats until it is removed from that handler.
 */
package com.android.deskclock.timer;

final class TimerRefreshTask implements Runnable {
    final TimerService service;

    TimerRefreshTask(TimerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        TimerService service = this.service;
        TimerService.refreshTimer(service);
        TimerService.getHandler(service).postDelayed(this, 10000L);
    }
}

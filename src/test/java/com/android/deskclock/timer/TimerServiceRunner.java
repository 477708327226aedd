package com.android.deskclock.timer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lets Android run what the app asked of TimerService: the service's stop and start requests, then
 * the broadcasts. A service asked to stop goes before the looper runs, as it would on a device,
 * where the explicit broadcasts to QuickTimingAppWidgetProvider never reach its receivers.
 */
final class TimerServiceRunner {
    private final Application app;
    private ServiceController<TimerService> service;
    private int startId;

    TimerServiceRunner(Application app) {
        this.app = app;
    }

    /** The running service, or null when there is none. */
    TimerService get() {
        return service == null ? null : service.get();
    }

    void run() {
        Intent intent;
        int starts = 0;
        do {
            stop();
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedService();
            if (intent != null && TimerService.class.getName().equals(intent.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(TimerService.class, intent).create();
                }
                service.get().onStartCommand(intent, 0, ++startId);
                assertTrue("the service keeps restarting itself", ++starts < 20);
            }
        } while (intent != null);
        stop();
    }

    /** Taps a button of the service's ongoing notification. */
    void press(String title) {
        for (Notification.Action action : shadowOf(get()).getLastForegroundNotification().actions) {
            if (title.contentEquals(action.title)) {
                try {
                    action.actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new AssertionError(e);
                }
                run();
                return;
            }
        }
        throw new AssertionError("no notification button " + title);
    }

    /** The system ends the service's process. */
    void kill() {
        service.destroy();
        service = null;
    }

    /** Ends the service once it stopped itself or was stopped. */
    private void stop() {
        boolean stopped = false;
        while (shadowOf(app).getNextStoppedService() != null) {
            stopped = true;
        }
        if (service != null && (stopped || shadowOf(service.get()).isStoppedBySelf())) {
            kill();
        }
    }
}

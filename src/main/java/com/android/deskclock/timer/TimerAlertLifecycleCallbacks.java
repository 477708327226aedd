/*
 * Tracks whether the timer alert screen exists by listening to application-wide activity lifecycle
 * callbacks and storing the result on the service. Only the creation and destruction of
 * TimerAlertActivity instances are acted on. Every other activity and callback is ignored.
 */
package com.android.deskclock.timer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class TimerAlertLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final TimerService service;

    TimerAlertLifecycleCallbacks(TimerService service) {
        this.service = service;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof TimerAlertActivity) {
            // The service keeps this reference and a showing flag until the matching destroy
            // callback clears both.
            TimerService.setAlertActivity(service, activity);
            TimerService.setAlertShowing(service, true);
        }
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof TimerAlertActivity) {
            TimerService.setAlertActivity(service, null);
            TimerService.setAlertShowing(service, false);
        }
    }

    /**
     * Pause, resume, save, start and stop leave the reference and the showing flag untouched.
     */
    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }
}

package alarmclock.util;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.android.deskclock.DeskClockApplication;

import app.util3.Logger2;

/**
 * Watches the default alarm ringtone setting for changes made by the user.
 */
public final class RingtoneUpdateManager {
    private static final String TAG = "RingtoneUpdateManager";
    private static HandlerThread observerThread;
    private static boolean observerRegistered = false;
    private static ContentObserver ringtoneObserver = null;

    /**
     * @param app The application is used to get content resolver, for listening to changes in
     *            ringtone settings.
     */
    public static void registerObserver(DeskClockApplication app) {
        // A HandlerThread can be started only once, so a repeated call returns here before start()
        // is reached again.
        if (observerRegistered) {
            Logger2.warn(TAG, "ringtone observer already registered");
            return;
        }

        // Started before getLooper(), which waits for the thread's looper; observer callbacks are
        // delivered on this thread. A new thread each time, as one that was quit can't restart.
        observerThread = new HandlerThread(TAG);
        observerThread.start();
        ringtoneObserver = new RingtoneSettingsObserver(new Handler(observerThread.getLooper()));

        try {
            // Register observer of default alarm ringtone in Settings.
            if (app != null) {
                Logger2.d(TAG, "registerSettingsObserver");
                // Passing true also reports changes to URIs below the alarm ringtone setting's
                // URI.
                app.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings
                        .System.ALARM_ALERT), true, ringtoneObserver);
            }
        } catch (SecurityException e) {
            Logger2.warn(TAG, "registerContentObserver failed");
        }
        // Set even when app is null or registration threw, so later calls still return early.
        observerRegistered = true;
    }

    /**
     * Removes the registered observer.
     *
     * @param app The application is used to get content resolver.
     */
    public static void unregisterObserver(DeskClockApplication app) {
        try {
            if (app != null && ringtoneObserver != null) {
                Logger2.d(TAG, "unRegisterRingtoneObserver");
                app.getContentResolver().unregisterContentObserver(ringtoneObserver);
            }
            // Runs even when no observer was unregistered, stopping the callback thread.
            if (observerThread != null) {
                observerThread.quit();
            }
        } catch (SecurityException e) {
            Logger2.warn(TAG, "Failed to unregisterContentObserver");
        }
        observerRegistered = false;
    }

}

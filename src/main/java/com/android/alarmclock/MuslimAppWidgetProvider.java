/*
 * Provider for the Muslim widget, which keeps the widget's background work tied to whether any
 * Muslim widget exists. onEnabled reports a usage event, keeps the context and registers a
 * calendar observer through WidgetManager, also remembering that observer in a static field.
 * onUpdate starts a MuslimWidgetManager query. onDisabled does nothing while any Muslim widget
 * remains. Otherwise it cancels the alarm that triggers MuslimClockService's layout-update action,
 * stops that service and unregisters the remembered observer.
 */
package com.android.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.MuslimUtils;
import app.util3.AlarmReporter;
import app.util3.Logger2;
import widget.WidgetManager;

public class MuslimAppWidgetProvider extends AppWidgetProvider {

    private ContentObserver observer = new ContentChangeObserver(this, new Handler(), 1);

    /**
     * Static because each broadcast may reach a different provider instance, and onDisabled must
     * unregister the observer that onEnabled registered.
     */
    private static ContentObserver registeredObserver;

    private static final String TAG = "MuslimAppWidgetProvider";
    private Context context;

    /**
     * Static accessor for the context stored in onEnabled; it is null on an instance that never
     * handled onEnabled.
     */
    static Context getContext(MuslimAppWidgetProvider provider) {
        return provider.context;
    }

    @Override
    public void onDisabled(Context context) {
        Context appContext;
        // A null context falls back to the application instance, which is then used to stop the
        // service.
        if (context == null) {
            appContext = DeskClockApplication.getInstance();
        } else {
            appContext = context;
        }
        // While other Muslim widgets exist, the alarm, service and observer stay in place.
        if (MuslimUtils.hasAnyMuslimWidget(context, true)) {
            return;
        }
        Context deskClockApplication = DeskClockApplication.getInstance();
        Object systemService = deskClockApplication.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager = null;
        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        }
        Intent intent = new Intent(deskClockApplication, MuslimClockService.class);
        intent.setAction("com.hihonor.deskclock.muslim_widget_update_layout");
        // For cancel to remove the scheduled alarm, this PendingIntent must match the one that set
        // it by component, action and request code 0.
        PendingIntent pendingIntent = PendingIntent.getService(deskClockApplication, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        appContext.stopService(new Intent(appContext, MuslimClockService.class));
        // Prefers the observer saved at enable time and falls back to this instance's own observer
        // if none was saved.
        WidgetManager.getInstance().unregisterCalendarObserver(context, registeredObserver != null ? registeredObserver : observer);
        registeredObserver = null;
        Logger2.d(TAG, "onDisabled  stopService");
    }

    @Override
    public void onEnabled(Context context) {
        Logger2.d(TAG, "onEnabled");
        // Reports the widget style as "old".
        AlarmReporter.reportJson(context, 1050008, "{\"%s\":%s}", "muslim_widget_style", "old");
        this.context = context;
        registeredObserver = observer;
        WidgetManager.getInstance().registerCalendarObserver(context, observer);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        // A null context skips the update entirely.
        if (context == null) {
            return;
        }
        new MuslimWidgetManager().startQuery(context, false, null);
        Logger2.d(TAG, "onUpdate");
    }
}

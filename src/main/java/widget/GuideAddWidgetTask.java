/*
 * Repeatedly asks the system, through AppWidgetManager.requestPinAppWidget, to pin the
 * MuslimAppWidgetProviderLite widget. It reposts itself on the owner's guide handler every 250 ms
 * until a request is accepted, the context is gone or 20 attempts have run. The attempt count
 * lives in the owner and is reached through its static accessors, and stopGuide removes pending
 * runs and resets it.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.alarmclock.MuslimAppWidgetProviderLite;

import java.lang.ref.WeakReference;

import app.updater.sdk.LogHelper;
import app.util3.Logger2;

final class GuideAddWidgetTask implements Runnable {
    final WidgetManager owner;
    /**
     * Weak, so a pending retry does not keep the context reachable; once it is cleared the guide
     * stops.
     */
    final WeakReference contextRef;
    final AppWidgetManager appWidgetManager;

    GuideAddWidgetTask(WidgetManager owner, WeakReference contextRef, AppWidgetManager appWidgetManager) {
        this.owner = owner;
        this.contextRef = contextRef;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public final void run() {
        WidgetManager manager = this.owner;
        // Incremented before the test, so the 21st run stops without a request: at most 20
        // requests are made.
        WidgetManager.setLoopCount(manager, WidgetManager.getLoopCount(manager) + 1);
        if (WidgetManager.getLoopCount(manager) > 20) {
            WidgetManager.stopGuide(manager, this);
            return;
        }
        Logger2.d("MslWgtMgr", "showGuideAddWidget, post currentLoopCount:" + WidgetManager.getLoopCount(manager));
        WeakReference wR = contextRef;
        if (wR.get() == null) {
            Logger2.error("MslWgtMgr", "showGuideAddWidget, wRCtx.get() is null");
            WidgetManager.stopGuide(manager, this);
            return;
        }
        Context context = (Context) wR.get();
        ComponentName componentName = new ComponentName(context, MuslimAppWidgetProviderLite.class);
        Intent intent = new Intent(context, MuslimAppWidgetProviderLite.class);
        intent.setAction("com.hihonor.deskclock.muslim.widget_guide_show");
        // Once the widget is pinned, this broadcast reaches MuslimAppWidgetProviderLite with the
        // guide action.
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, intent, 67108864);
        boolean success = appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
        LogHelper.logDebug(success, "showGuideAddWidget, showSuccess:", "MslWgtMgr");
        if (success) {
            WidgetManager.stopGuide(manager, this);
        } else {
            WidgetManager.getGuideHandler(manager).postDelayed(this, 250);
        }
    }
}

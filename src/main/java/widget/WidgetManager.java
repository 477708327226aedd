/*
 * Coordinates data and refreshes for the prayer-time widgets from one lazily created instance.
 * startQuery starts an alarm query; its result arrives through dispatchQuerySuccess or
 * dispatchQueryError, which cache or clear clocks and notify query observers under queryLock,
 * while time broadcasts from TimeChangeReceiver reach time observers under timeLock. sendRefresh
 * queues message 101 for WidgetRefreshHandler, which sends a refresh broadcast, and
 * showGuideAddWidget starts GuideAddWidgetTask to ask for the widget to be pinned. The secure
 * setting "muslim_widget" holds two flags: bit 0x1, read by isWidgetEnabled, and bit 0x10, read by
 * isAodWidgetEnabled.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.android.alarmclock.MuslimWidgetTimeInfoLite;
import com.android.alarmclock.PrayerTime;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.MuslimUtils;

import app.muslim.MuslimAlarmQueryHandler;
import app.util3.Logger2;
import remoteviews.ClockWidgetUpdater;
import remoteviews.ListWidgetUpdater;
import observer.QueryObserver;
import observer.TimeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class WidgetManager {
    public static final ReentrantLock CONTEXT_LOCK;
    private static WidgetManager instance;
    /**
     * Guards queryObservers and the writes to clocks made by the two dispatch methods.
     */
    private static final Object queryLock;
    /**
     * Guards timeObservers for registration, removal and dispatch.
     */
    private static final Object timeLock;

    /**
     * Context from the latest sendRefresh; WidgetRefreshHandler sends its broadcast through it.
     */
    private Context context;
    /**
     * Latest prayer-time list; dispatchQueryError sets it to null, so the next refresh starts a
     * new query.
     */
    private ArrayList clocks;
    private Vector queryObservers;
    private Vector timeObservers;
    private MuslimAlarmQueryHandler queryHandler;
    private final Handler refreshHandler;
    private final BroadcastReceiver timeReceiver;
    /**
     * Set once registerTimeReceiver has registered and never cleared in this class, so the
     * receiver is registered at most once per instance.
     */
    private boolean receiverRegistered;
    /**
     * Created on the main looper by showGuideAddWidget and set to null by stopGuide.
     */
    private Handler guideHandler;
    /**
     * Attempts made by the current guide; reset to 0 whenever a guide starts or stops.
     */
    private int loopCount;

    static {
        CONTEXT_LOCK = new ReentrantLock();
        queryLock = new Object();
        timeLock = new Object();
    }

    private WidgetManager() {
        // Using the main looper makes handleMessage, and so the refresh broadcast, run on the main
        // thread.
        refreshHandler = new WidgetRefreshHandler(
                this, Looper.getMainLooper());
        receiverRegistered = false;
        loopCount = 0;
        timeReceiver = new TimeChangeReceiver(this);
    }

    static Context getContext(WidgetManager manager) {
        return manager.context;
    }

    static int getLoopCount(WidgetManager manager) {
        return manager.loopCount;
    }

    static Handler getGuideHandler(WidgetManager manager) {
        return manager.guideHandler;
    }

    static void setLoopCount(WidgetManager manager, int count) {
        manager.loopCount = count;
    }

    static void dispatchTimeChanged(WidgetManager manager, Intent intent) {
        synchronized (timeLock) {
            Vector observers = manager.timeObservers;
            if (observers == null || observers.isEmpty()) {
                Logger2.warn("MslWgtMgr", "timeCallback, mTimeObservers is null");

            } else {
                // Each observer gets the same intent in registration order while timeLock is held.
                Iterator iterator = manager.timeObservers.iterator();
                while (iterator.hasNext()) {
                    ((TimeObserver) iterator.next()).onTimeChanged(intent);
                }
            }
        }
        return;
    }

    static void stopGuide(WidgetManager manager, Runnable runnable) {
        Handler guide = manager.guideHandler;
        if (guide != null) {
            // Drops any pending retry before the handler is released.
            guide.removeCallbacks(runnable);
            manager.guideHandler = null;
        }
        manager.loopCount = 0;
    }

    public static int getErrorCode(Context context) {
        boolean widgetEnable = isWidgetEnabled(context);
        StringBuilder sb = new StringBuilder();
        sb.append("checkErrorType, widgetEnable:");
        sb.append(widgetEnable);
        Logger2.debug("MslWgtMgr", sb.toString());
        // Returns -20 when bit 0x1 of "muslim_widget" is clear and -10 otherwise.
        if (!widgetEnable) {
            return -20;
        }

        return -10;
    }

    public final void unregisterTimeObserver(MuslimWidgetTimeInfoLite muslimWidgetTimeInfoLite) {
        synchronized (timeLock) {
            Vector observers = this.timeObservers;
            if (observers != null) {
                observers.remove(muslimWidgetTimeInfoLite);
                Logger2.debug("MslWgtMgr", "unregisterTimeObserver, remove observer, size: " +
                        this.timeObservers.size());
            }
        }
    }

    public static synchronized WidgetManager getInstance() {
        if (instance == null) {
            instance = new WidgetManager();
        }

        return instance;
    }

    public static boolean isWidgetEnabled(Context context) {
        if (context == null) {
            return false;
        } else {
            int muslimWidget = Settings.Secure.getInt(context.getContentResolver(), "muslim_widget", 0);
            // -1 has every bit set, so it is ruled out before masking; otherwise it would read as
            // enabled. Example: 17 & 1 is 1, so true; 16 & 1 is 0, so false; an absent setting
            // reads as 0, so false.
            if (muslimWidget == -1) {
                return false;
            } else {
                return (muslimWidget & 1) == 1;
            }
        }
    }

    public static boolean isAodWidgetEnabled(Context context) {
        if (context == null) {
            return false;
        } else {
            int muslimWidget = Settings.Secure.getInt(context.getContentResolver(), "muslim_widget", 0);
            // Same -1 rule as above. Example: 17 & 0x10 is 16, so true; 1 & 0x10 is 0, so false.
            if (muslimWidget == -1) {
                return false;
            } else {
                return (muslimWidget & 0x10) == 16;
            }
        }
    }

    public final void updateRemoteViews(ContextWrapper contextWrapper) {
        Logger2.info("MslWgtMgr", "updateRemoteViews");
        new ClockWidgetUpdater().update(contextWrapper, clocks);
        new ListWidgetUpdater().update(contextWrapper, clocks);
    }

    public static void registerCalendarObserver(Context context,
                                                ContentObserver contentObserver) {
        if (contentObserver == null || context == null) {
            Logger2.warn("MslWgtMgr", "registerCalendarIDObserver, observer or context is null");
            return;
        }
        try {
            Uri subscriptionCalendarUri = Settings.System.getUriFor("subscription_calendar_display_id");
            if (subscriptionCalendarUri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                // true also reports changes under this URI; with no URI nothing is registered, and
                // exceptions are logged instead of thrown.
                contentResolver.registerContentObserver(
                        subscriptionCalendarUri, true, contentObserver);
            }
        } catch (SecurityException securityException) {
            Logger2.error("MslWgtMgr", "aod widget registerContentObserver security exception");
        } catch (Exception exception) {
            Logger2.error("MslWgtMgr", "aod widget registerContentObserver exception");
        }
    }

    public final void dispatchQueryError(Context context) {
        synchronized (queryLock) {
            // Stays -10 when context is null, since getErrorCode needs a context.
            int errorCode = -10;
            // Cleared first, so a later refresh starts a new query instead of reusing old data.
            clocks = null;
            if (context != null) {
                errorCode = getErrorCode(context);
            } else {
                Logger2.warn("MslWgtMgr", "dispatchQueryResultForError, context is null");
            }

            Logger2.info("MslWgtMgr", "dispatchQueryResultForError, errorCode:" + errorCode);
            Vector observers = queryObservers;
            if (observers == null || observers.isEmpty()) {
                Logger2.warn("MslWgtMgr", "dispatchResultForError, mQueryObservers is null");
                return;
            }
            Iterator iterator = queryObservers.iterator();
            while (iterator.hasNext()) {
                ((QueryObserver) iterator.next()).onError(errorCode);
            }
        }
    }

    public final void dispatchQuerySuccess(ArrayList prayerTimes) {
        synchronized (queryLock) {
            // Stored even when null or empty, but observers are told only about a non-empty list;
            // onSuccess carries no data, and the list stays in clocks.
            clocks = prayerTimes;
            Logger2.debug("MslWgtMgr", "dispatchQueryResultForSuccess");
            if (prayerTimes == null || prayerTimes.isEmpty()) {
                Logger2.warn("MslWgtMgr", "dispatchQueryResultForSuccess, clocks is null");
                return;
            }

            Vector observers = queryObservers;
            if (observers == null || observers.isEmpty()) {
                Logger2.warn("MslWgtMgr", "dispatchResultForSuccess, mQueryObservers is null");
                return;
            }

            Iterator iterator = queryObservers.iterator();
            while (iterator.hasNext()) {
                ((QueryObserver) iterator.next()).onSuccess();
            }
        }
    }

    public final List<PrayerTime> getClocks() {
        return clocks;
    }

    public final synchronized void registerTimeReceiver(Context context) {
        // Registers only once per instance and never with a null context; the method is
        // synchronized, so two callers cannot both register.
        if (!receiverRegistered && context != null) {
            Logger2.info("MslWgtMgr", "registerTimeReceiver");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.DATE_CHANGED");
            intentFilter.addAction("android.intent.action.TIME_TICK");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("com.android.calendar.hijir_date_offset");
            intentFilter.addAction("com.android.muslim.manager.action.WIDGET_REFRESH");
            context.registerReceiver(timeReceiver,
                    intentFilter, "hihonor.android.permission.HW_SIGNATURE_OR_SYSTEM", null, Context.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }

        return;
    }

    // Sets or clears bit 0x1 of "muslim_widget", keeping bit 0x10.
    public static void setWidgetEnabledFlag(Context context, boolean isEnabled) {
        if (context == null) {
            return;
        }
        // Example: with 16 stored, enabling writes 17; with 17 stored, disabling writes 16; a
        // stored -1 counts as both bits clear, so enabling writes 1.
        if (isEnabled) {
            byte widgetState = 1;
            if (isAodWidgetEnabled(context)) widgetState = 17;
            Settings.Secure.putInt(context.getContentResolver(), "muslim_widget", widgetState);
        } else {
            byte widgetState = 0;
            if (isAodWidgetEnabled(context)) widgetState = 16;
            Settings.Secure.putInt(context.getContentResolver(), "muslim_widget", widgetState);
        }
    }

    // Sets or clears bit 0x10 of "muslim_widget", keeping bit 0x1.
    public static void setWidgetEnabled(Context context, boolean isEnabled) {
        if (context == null) {
            return;
        }
        // Example: with 1 stored, enabling writes 17; with 17 stored, disabling writes 1.
        if (isEnabled) {
            byte widgetState = 16;
            if (isWidgetEnabled(context)) widgetState = 17;
            Settings.Secure.putInt(context.getContentResolver(), "muslim_widget", widgetState);
        } else {
            byte widgetState = 0;
            if (isWidgetEnabled(context)) widgetState = 1;
            Settings.Secure.putInt(context.getContentResolver(), "muslim_widget", widgetState);
        }

        return;
    }

    public final synchronized void sendRefresh(Context context) {
        Logger2.info("MslWgtMgr", "sendRefresh");
        this.context = context;
        Message message = Message.obtain();
        message.what = 101;
        // Removing any pending 101 first keeps at most one queued: three calls before the main
        // thread runs give one broadcast, sent through the context from the last call.
        if (refreshHandler.hasMessages(101)) {
            refreshHandler.removeMessages(101);
        }

        refreshHandler.sendMessage(message);
    }

    public final void setClocks(ArrayList prayerTimes) {
        clocks = prayerTimes;
    }

    public final void showGuideAddWidget(Context context) {

        if (context == null) {
            // Falls back to the application instance when no context is given.
            context = DeskClockApplication.getInstance();
        }
        if (context == null) {
            Logger2.error("MslWgtMgr", "showGuideAddWidget, context is null");
            return;
        }

        WeakReference contextRef = new WeakReference(context);
        // No guide is shown when any widget already exists.
        boolean hadMuslimWidget = MuslimUtils.hasAnyMuslimWidget(context, false);
        if (hadMuslimWidget) {
            Logger2.warn("MslWgtMgr", "showGuideAddWidget, desk widget has show:true");
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            Logger2.error("MslWgtMgr", "showGuideAddWidget, appWidgetManager is null");
            return;
        }
        boolean supported = appWidgetManager.isRequestPinAppWidgetSupported();
        if (!supported) {
            Logger2.error("MslWgtMgr", "showGuideAddWidget, appWidgetManager is not supported");

        }
        if (guideHandler == null) {
            guideHandler = new Handler(Looper.getMainLooper());
        }
        // Reset so a guide started again gets a full 20 attempts; the first attempt is posted
        // right away.
        loopCount = 0;
        guideHandler.post(new GuideAddWidgetTask(this, contextRef, appWidgetManager));
    }

    /**
     * Returns at once while CONTEXT_LOCK is held by any thread. The lock is taken here and, once a
     * query starts, not released in this method, so later calls return early until it is unlocked.
     */
    public final synchronized void startQuery(Context context) {

        ReentrantLock lock = CONTEXT_LOCK;
        if (lock.isLocked()) {
            Logger2.info("MslWgtMgr", "startQuery had lock, return");
            return;
        }
        Logger2.info("MslWgtMgr", "startQuery");
        lock.lock();
        // An existing handler is reused after cancelOperation(1); a new one needs a context, and
        // without one the lock is released before returning.
        if (queryHandler != null) {
            queryHandler.cancelOperation(1);
        } else if (context == null) {
            Logger2.error("MslWgtMgr", "context is null");
            lock.unlock();
            return;
        } else {
            queryHandler = new MuslimAlarmQueryHandler(context.getContentResolver());
        }
        queryHandler.queryMuslimAlarms(
                context, Alarm.Columns.CONTENT_URI, new String[]{String.valueOf(1)});
    }

    public final void unregisterCalendarObserver(Context context,
                                                 ContentObserver contentObserver) {
        if (contentObserver == null || context == null) {
            Logger2.warn("MslWgtMgr", "unRegisterCalendarIDObserver, observer or context is null");
            return;
        }
        context.getContentResolver().unregisterContentObserver(contentObserver);
        // Same monitor as sendRefresh, so queueing a refresh cannot interleave with this removal.
        synchronized (this) {
            if (refreshHandler.hasMessages(101)) {
                refreshHandler.removeMessages(101);
            }

        }
        return;
    }

    public final void refresh(Context context) {
        // Example: with "muslim_widget" at 17, bit 0x10 is cleared, which writes 1, and a new
        // query starts.
        if (isAodWidgetEnabled(context)) {
            Logger2.info("MslWgtMgr", "refresh, widget need reload, restart query");
            setWidgetEnabled(context, false);
            startQuery(context);
            return;
        }
        if (clocks == null || clocks.isEmpty()) {
            Logger2.debug("MslWgtMgr", "refresh, mClocks is null, restart query");
            startQuery(context);
            return;
        }
        Logger2.debug("MslWgtMgr", "refresh");
        // With cached data, observers are notified again without a new query.
        dispatchQuerySuccess(clocks);
    }

    public final void registerQueryObserver(MuslimWidgetTimeInfoLite muslimWidgetTimeInfoLite) {
        synchronized (queryLock) {
            if (queryObservers == null) {
                queryObservers = new Vector();
            }

            // contains uses equals, so the same observer is kept only once.
            if (!queryObservers.contains(muslimWidgetTimeInfoLite)) {
                queryObservers.add(muslimWidgetTimeInfoLite);
                Logger2.debug("MslWgtMgr", "registerQueryObserver, add observer, size:" +
                        queryObservers.size());
            }

        }
    }

    public final void registerTimeObserver(MuslimWidgetTimeInfoLite muslimWidgetTimeInfoLite) {
        synchronized (timeLock) {
            if (timeObservers == null) {
                timeObservers = new Vector();
            }

            if (!timeObservers.contains(muslimWidgetTimeInfoLite)) {
                timeObservers.add(muslimWidgetTimeInfoLite);
                Logger2.debug("MslWgtMgr", "registerTimeObserver, add observer, size:" +
                        timeObservers.size());
            }

        }
    }

    public final void unregisterQueryObserver(MuslimWidgetTimeInfoLite muslimWidgetTimeInfoLite) {
        synchronized (queryLock) {
            Vector observers = queryObservers;
            if (observers != null) {
                observers.remove(muslimWidgetTimeInfoLite);
                Logger2.debug("MslWgtMgr", "unregisterQueryObserver, remove observer, size: " +
                        queryObservers.size());
            }
        }
    }
}

/*
 * Keeps one process-wide widget text color type and passes color and time changes on to registered
 * widget views. Launcher mode broadcasts and wallpaper color changes both post message 1 to a
 * main-looper handler, which recomputes the type in refreshColorType. A change in the type posts
 * message 2, which calls every color observer. Time broadcasts reach TimeChangeReceiver, which
 * posts one task per time observer to the same handler. Registering the first color observer
 * stores the context and registers the receivers and listener. Removing the last color observer
 * unregisters them and resets the type to 2.
 */
package com.android.alarmclock;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;


import app.util3.CardUpdateExecutor;
import app.util3.DeskUtils;
import app.util3.Logger2;
import com.hihonor.android.immersion.ImmersionStyle;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

public final class WidgetDataManager {
    /**
     * Set from launcher mode broadcasts. While it is true, refreshColorType forces type 2 without
     * reading the settings or the wallpaper.
     */
    private boolean isEditMode = false;
    /**
     * The current color type: 1 selects black text, and 2 is the default and reset value. It is
     * read and written under this object's lock.
     */
    private int colorType = 2;
    /**
     * These observers are notified on the handler's looper by message 2. A contains check before
     * each add keeps duplicates out.
     */
    private ArrayList<ColorChangeObserver> colorObservers;
    /**
     * Each of these observers receives every time broadcast through a posted
     * AnimationTouchHandler.
     */
    private ArrayList<TimeChangeObserver> timeObservers;
    /**
     * Created lazily by getInstance, which is synchronized so that only one instance is built.
     */
    private static WidgetDataManager instance;
    private WallpaperColorListener colorsListener;
    /**
     * Bound to the main looper, so message handling, observer callbacks and wallpaper color
     * callbacks all run on the main thread.
     */
    private Handler handler;
    /**
     * Passes launcher mode broadcasts to handleLauncherModeChange. It is registered with a
     * broadcast permission, so only senders holding that permission reach it.
     */
    private final BroadcastReceiver launcherModeReceiver;
    /**
     * Set by the first registerDataObserver and cleared on teardown. While it is null,
     * refreshColorType and registerWallpaperListener do nothing.
     */
    private Context context;
    /**
     * True from the first color observer registration until the teardown that runs when the last
     * color observer leaves.
     */
    private boolean isRegistered;
    private final BroadcastReceiver timeReceiver;
    /**
     * The context the time receiver is registered on; null while it is not registered.
     */
    private Context timeContext;

    /**
     * The constructor is private, so instances come only from getInstance. The receivers and the
     * listener are created once here and reused across register and unregister cycles, so the
     * unregister calls pass the same objects that were registered.
     */
    private WidgetDataManager() {
        isRegistered = false;
        colorsListener = new WallpaperColorListener(this);
        launcherModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleLauncherModeChange(intent);
            }
        };
        timeReceiver = new TimeChangeReceiver(this);
        colorObservers = new ArrayList<>(3);
        timeObservers = new ArrayList<>(3);
        handler = new WidgetHandler(this, Looper.getMainLooper());
    }

    final Handler getHandler() {
        return handler;
    }

    /**
     * Returns the live list, not a copy; TimeChangeReceiver iterates it directly.
     */
    final ArrayList<TimeChangeObserver> getTimeObservers() {
        return timeObservers;
    }

    /**
     * Called by WidgetHandler for each message on the main looper. Message 1 recomputes the color
     * type, message 2 tells every color observer that the type changed, and any other code is
     * ignored.
     */
    void dispatchMessage(Message message) {
        switch (message.what) {
            case 1: {
                refreshColorType();

                break;
            }
            case 2: {
                for (ColorChangeObserver observer : colorObservers) {
                    Logger2.d("WidgetDataManager", "MSG_NOTIFY_CHANGE_COLOR observer = " + observer);
                    observer.onColorTypeChanged();
                }
                break;
            }
        }

    }

    /**
     * Reads the launcher_mode_type extra: normal_mode clears edit mode, edit_mode sets it, and any
     * other value is logged and leaves the flag as it was. A refresh is queued in all three cases.
     */
    private void handleLauncherModeChange(Intent intent) {
        String launcherModeType = DeskUtils.getStringExtra(intent,
                "launcher_mode_type");
        Logger2.d("WidgetDataManager", "refreshWidgetColor launcher mode = "
                + launcherModeType);
        if ("normal_mode".equals(launcherModeType)) {
            isEditMode = false;
        } else if ("edit_mode".equals(launcherModeType)) {
            isEditMode = true;
        } else {
            Logger2.e("WidgetDataManager", "refreshWidgetColor -> other : type = "
                    + launcherModeType);
        }
        // Skipping when message 1 is already pending merges a burst of broadcasts into one
        // recompute.
        if (! handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs through AnimationEndCallback on CardUpdateExecutor and does nothing if context is null
     * when it runs, for example after a teardown. Color change callbacks then arrive through the
     * handler.
     */
    final void registerWallpaperListener() {
        if (context != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.addOnColorsChangedListener(colorsListener, handler);
        }
    }

    public static synchronized WidgetDataManager getInstance() {
        if (null == instance) {
            instance = new WidgetDataManager();
        }
        return instance;
    }

    /**
     * Picks the type from the first source that gives one: type 2 in edit mode, else the Secure
     * launcher_background_color setting, else the System one, else the style suggestion for the
     * wallpaper's primary color plus one, else 2. Only a changed value is stored and announced.
     */
    public void refreshColorType() {
        if (context == null) {
            Logger2.e("WidgetDataManager", "mContext is null !");
            return;
        }
        int type = 2;
        if (!isEditMode) {
            // A result of -1 means the setting is absent, so the System table is tried next.
            type = Settings.Secure.getInt(context.getContentResolver(), "launcher_background_color", -1);
            if (type == -1) {
                type = Settings.System.getInt(context.getContentResolver(), "launcher_background_color", -1);
            }
            Logger2.d("WidgetDataManager", "checkLightMode type = " + type);
            if (type == -1) {
                // This local shadows the field and only supplies the fallback value 2 when the
                // wallpaper colors are null.
                int colorType = 2;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                WallpaperColors wallpaperColors = wallpaperManager.getWallpaperColors(
                        WallpaperManager.FLAG_SYSTEM);
                if (wallpaperColors != null) {
                    int bgColor = wallpaperColors.getPrimaryColor().toArgb();
                    int value = ImmersionStyle.getSuggestionForgroundColorStyle(bgColor);
                    // Adding one maps the suggestion onto the type values, so a suggestion of 0
                    // becomes type 1 and 1 becomes type 2.
                    type = value + 1;
                } else {
                    type = colorType;
                }
            }
        }

        Logger2.d("WidgetDataManager", "colorType = " + type);
        // Only a real change is stored and announced, so repeated refreshes that give the same
        // result notify no one.
        if (type != getColorType()) {
            synchronized (this) {
                colorType = type;
            }
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Synchronized, so callers on other threads see the most recently stored value.
     */
    public final synchronized int getColorType() {
        return colorType;
    }

    /**
     * A null context returns early. The first call after a teardown stores the context, hands the
     * wallpaper listener registration to CardUpdateExecutor, registers the launcher mode receiver
     * and the time receiver, and sets isRegistered. Later calls only add the observer.
     */
    public void registerDataObserver(Context context, ColorChangeObserver observer) {
        Logger2.d("WidgetDataManager", "registerDataObserver mHasRegEdit = "
                + isRegistered + "   mClockObserver.size = " + colorObservers.size());
        if (context == null) {
            Logger2.e("WidgetDataManager", "registerDataObserver->context or observer is null");
            return;
        }

        if (!isRegistered) {
            this.context = context;
            // Registration of the wallpaper listener goes through this executor instead of being
            // done inline.
            CardUpdateExecutor.getInstance().execute(new AnimationEndCallback(this));
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hihonor.android.launcher.mode_change_action");
            if (context == null) {
                Logger2.d("WidgetDataManager", "mContext is null!");
            } else {
                // The context chosen here must match the one unregisterDataObserver picks, which
                // runs the same check, so the receiver is unregistered from the context it was
                // registered on.
                boolean isThirdParty = DeskUtils.isDocomoTablet();
                if (isThirdParty) {
                    Context appContext = context.getApplicationContext();
                    if (appContext != null) {
                        appContext.registerReceiver(launcherModeReceiver, filter,
                                "com.hihonor.android.launcher.permission.EDIT_MODE", null,
                                Context.RECEIVER_EXPORTED);
                    } else {
                        Logger2.d("WidgetDataManager", "appContext is null!");
                    }
                } else {
                    context.registerReceiver(launcherModeReceiver, filter,
                            "com.hihonor.android.launcher.permission.EDIT_MODE", null,
                            Context.RECEIVER_EXPORTED);
                }
            }
            // Color observers also keep the time receiver registered. It is registered at most
            // once, whichever path reaches it first.
            registerTimeReceiver(context);
            isRegistered = true;
        }

        // Observers are added on every call, not just the first, but only once each.
        if (!colorObservers.contains(observer)) {
            Logger2.d("WidgetDataManager", "registerDataObserver->add observer");
            colorObservers.add(observer);
        }
    }

    /**
     * Unlike the color path, this method also rejects a null observer. Adding a time observer
     * never touches the launcher or wallpaper registrations.
     */
    public void registerTimeObserver(Context context, TimeChangeObserver observer) {
        Logger2.d("WidgetDataManager", "registerTimeObserver mTimeObserver.size = "
                + timeObservers.size());
        if (context == null || observer == null) {
            Logger2.e("WidgetDataManager", "registerDataObserver->context or observer is null");
            return;
        }
        if (!timeObservers.contains(observer)) {
            Logger2.d("WidgetDataManager", "registerTimeObserver->add observer");
            timeObservers.add(observer);
        }
        // Called on every registration; the timeContext check inside makes each repeat a no-op.
        registerTimeReceiver(context);
    }

    /**
     * Registers the time receiver once, on the application context when there is one, for color
     * and time observers alike.
     */
    private void registerTimeReceiver(Context context) {
        if (timeContext != null) {
            return;
        }
        Logger2.d("WidgetDataManager", " registerTimeReceiver ");
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        Context appContext = context.getApplicationContext();
        // Stored so that unregistering uses the exact context the receiver was registered on.
        timeContext = appContext != null ? appContext : context;
        // ACTION_TIME_TICK arrives each minute, so while the receiver is registered, time
        // observers run at least once a minute.
        timeContext.registerReceiver(timeReceiver, timeFilter);
    }

    /**
     * Unregisters the time receiver once neither color nor time observers are left.
     */
    private void unregisterTimeReceiver() {
        // Any remaining color observer blocks this, so removing the last time observer leaves the
        // receiver in place for the color observers.
        if (timeContext == null || !colorObservers.isEmpty() || !timeObservers.isEmpty()) {
            return;
        }
        Logger2.d("WidgetDataManager", " unregisterTimeReceiver ");
        timeContext.unregisterReceiver(timeReceiver);
        // Cleared so that a later registration registers the receiver again.
        timeContext = null;
    }

    /**
     * Maps the current type to a text color and shadow. Type 1 gives the widget_black_color
     * resource with no shadow. Type 2 gives white with no shadow, except on the one product code
     * compared against. Every other type, and that product, gets white text with the separator
     * shadow color, radius 4 and a y offset of 2.
     */
    public void applyTextColor(HwTextView tv) {
        Logger2.d("WidgetDataManager", "setTextViewColor");
        if (tv == null) {
            return;
        }
        int type = getColorType();
        int shadowColor = 0;
        int color;
        float shadowRadius;
        float shadowDy;
        if (type == 1) {
            color = tv.getContext().getResources().getColor(R.color.widget_black_color);
            shadowRadius = 0.0f;
            shadowDy = 0.0f;
        } else {
            if (type == 2 && !"HDN-L1J".equalsIgnoreCase(Build.PRODUCT)) {
                Logger2.d("WidgetDataManager", "colortype=" + type);
                shadowRadius = 0.0f;
                shadowDy = 0.0f;
            } else {
                shadowColor = tv.getContext().getResources().getColor(R.color.digital_widget_separator_tv_shadow);
                shadowDy = 2.0f;
                shadowRadius = 4.0f;
            }
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            color = -1;
        }
        tv.setTextColor(color);
        // A radius of 0 removes the shadow layer, so a shadowColor of 0 then has no effect.
        tv.setShadowLayer(shadowRadius, 0.0f, shadowDy, shadowColor);
    }

    /**
     * A null context returns before anything is removed. Removing an observer that was never added
     * leaves the list as it was, but still leads to teardown if the list is empty and setup has
     * happened.
     */
    public void unregisterDataObserver(Context context, ColorChangeObserver observer) {
        if (context == null) {
            Logger2.e("WidgetDataManager", "registerDataObserver->context or observer is null");
            return;
        }
        if (colorObservers.contains(observer)) {
            colorObservers.remove(observer);
            Logger2.d("WidgetDataManager", "unregisterDataObserver->remove current observer");
        }
        // Teardown happens only when the last color observer is removed. Time observers keep
        // only the time receiver registered.
        if (isRegistered && colorObservers.size() == 0) {
            if (this.context != null) {
                WallpaperManager.getInstance(this.context).removeOnColorsChangedListener(colorsListener);
            }
            if (this.context == null) {
                Logger2.d("WidgetDataManager", "mContext is null!");
            } else {
                boolean isThirdParty = DeskUtils.isDocomoTablet();
                if (isThirdParty) {
                    Context appContext = this.context.getApplicationContext();
                    if (appContext != null) {
                        appContext.unregisterReceiver(launcherModeReceiver);
                    } else {
                        Logger2.d("WidgetDataManager", "appContext is null!");
                    }
                } else {
                    this.context.unregisterReceiver(launcherModeReceiver);
                }
            }
            // This only takes effect if no time observers remain.
            unregisterTimeReceiver();
            // With context cleared, a refresh that is still queued logs and returns instead of
            // reading the settings.
            this.context = null;
            isRegistered = false;
            isEditMode = false;
            synchronized (this) {
                // The type is reset without sending message 2, so observers are not told of this
                // change.
                colorType = 2;
            }
        }
    }

    /**
     * Uses the same null checks as registration. The time receiver stays registered while any
     * color observers remain.
     */
    public void unregisterTimeObserver(Context context, TimeChangeObserver observer) {
        if (context == null || observer == null) {
            Logger2.e("WidgetDataManager", "unRegisterTimeObserver->context or observer is null");
            return;
        }
        if (timeObservers.contains(observer)) {
            timeObservers.remove(observer);
            Logger2.d("WidgetDataManager", "unRegisterTimeObserver->remove current observer");
        }
        unregisterTimeReceiver();
    }
}

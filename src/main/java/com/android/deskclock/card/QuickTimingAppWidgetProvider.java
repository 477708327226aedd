/*
 * Home-screen widget for quick timers. It shows three preset durations, and once one is tapped it
 * swaps to reset, pause and resume controls. Presets are read in seconds from the migrated "timer"
 * preferences, formatted as on-screen text and as descriptions, and bound to broadcasts back to
 * this provider. onReceive maps each action to a pendingAction code, switches the panel and posts
 * refreshRunnable on the handler. onUpdate rebuilds the preset panel and then restores the
 * controls from the stored timer state. startQuickTimer writes the timer fields before starting
 * TimerService twice.
 */
package com.android.deskclock.card;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.android.deskclock.timer.TimerCardActivity;
import com.android.deskclock.timer.TimerService;
import com.hihonor.deskclock.R;

import java.util.Locale;

import app.util3.Logger2;
import app.util3.DeskUtils;
import app.util3.AlarmReporter;

/**
 * 设置小组件--快速计时器
 */
@SuppressLint("RemoteViewLayout")
public class QuickTimingAppWidgetProvider extends AppWidgetProvider {
    /**
     * Action that only redraws the preset panel from preferences.
     */
    private static final String EDIT_TIMER = "edit_timer";
    /**
     * 设置快速计时器时间，单位：秒
     **/
    private static final long QUICK_TIMER_ONE = 1 * 60;
    /**
     * Together with QUICK_TIMER_ONE, these are the fallbacks used when a quick_timer_* key is
     * absent: 60, 300 and 900 seconds.
     */
    private static final long QUICK_TIMER_TWO = 5 * 60;
    private static final long QUICK_TIMER_THREE = 15 * 60;
    /**
     * 重置，暂停，继续
     **/
    private static final String SETTING_RESET = "reset";
    private static final String SETTING_PAUSE = "pause";
    private static final String SETTING_RESUME = "resume";
    /**
     * Context from the latest onReceive. It is null before the first broadcast and is read through
     * the static getContext accessor.
     */
    private Context context;
    /**
     * Records which path started the run: 1, 2 and 3 for the three presets and 4 for the "start"
     * action. onReceive sets it before posting the refresh task.
     */
    public int pendingAction;
    /**
     * Bound to the looper of the thread that constructs the provider. removeCallbacks on reset
     * only reaches runnables posted through this same Handler.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new QuickTimingRefreshTask(this);
    /**
     * Copied from the isFromCard extra on every broadcast, and false when the extra is absent.
     */
    private boolean isFromCard;

    static boolean isStartedFromCard(QuickTimingAppWidgetProvider provider) {
        return provider.isFromCard;
    }

    static Context getContext(QuickTimingAppWidgetProvider provider) {
        return provider.context;
    }

    /**
     * Writes time, origin_picked_time, leaveTime, state 1 and the elapsed-realtime beginTime in a
     * single apply. apply updates the in-memory preferences at once, before either service start.
     * Two intents then go to TimerService: the com.android.timerservice.start action, followed by
     * timer.action.start tagged as coming from the card.
     */
    static void startQuickTimer(QuickTimingAppWidgetProvider quickTimingAppWidgetProvider, Context context, long millis) {
        SharedPreferences.Editor edit = DeskUtils.getMigratedPreferences(context, "timer").edit();
        Intent serviceIntent = new Intent(context, TimerService.class);
        serviceIntent.setAction("com.android.timerservice.start");
        serviceIntent.putExtra("pelrivex_timer_flag", true);
        // 上报计时器时长
        AlarmReporter.reportIntField(context, 103, "time", ((int) (millis / 1000)));
        edit.putLong("time", millis);
        edit.putLong("origin_picked_time", millis);
        edit.putLong("leaveTime", millis);
        edit.putInt("state", 1);
        edit.putLong("beginTime", SystemClock.elapsedRealtime());
        edit.apply();
        context.startForegroundService(serviceIntent);
        Intent intent2 = new Intent(context, TimerService.class);
        intent2.setAction("timer.action.start");
        intent2.putExtra("from_type", "from_card");
        intent2.putExtra("report_id", 18);
        intent2.putExtra("start_timer", "2");
        context.startForegroundService(intent2);
    }

    /**
     * The value is split as milliseconds: callers pass seconds times SECOND_IN_MILLIS. Negative
     * values clamp to zero. Hours are shown when showHours is set or the value reaches one hour.
     * For example, 300000 gives "05:00" and 3900000 gives "01:05:00".
     */
    public static String formatDuration(long currentSeconds, boolean showHours) {
        if (currentSeconds < 0) {
            currentSeconds = 0;
        }
        long seconds = currentSeconds % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS;
        long minutes = currentSeconds % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;
        long hours = currentSeconds / DateUtils.HOUR_IN_MILLIS;
        Locale locale = Locale.getDefault();
        return showHours || hours != 0 ? String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(locale, "%02d:%02d", minutes, seconds);
    }

    /**
     * Same millisecond split as formatDuration, with hour, minute and second labels in the output,
     * for use as content descriptions. For example, 900000 gives "15分00秒".
     */
    public static String formatDescription(long currentSeconds, boolean showHours) {

        if (currentSeconds < 0) {
            currentSeconds = 0;
        }
        // 计算秒
        long seconds = currentSeconds % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS;
        // 计算分
        long minutes = currentSeconds % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;
        // 计算时
        long hours = currentSeconds / DateUtils.HOUR_IN_MILLIS;

        Locale locale = Locale.getDefault();
        // 将毫秒数转换为时分秒
        String format = "%02d小时%02d分%02d秒";
        // 显示小时或不足一小时以外时包含小时，否则只有分秒
        return showHours || hours != 0 ? String.format(locale, format, hours, minutes, seconds)
                : String.format(locale, "%02d分%02d秒", minutes, seconds);
    }

    /**
     * 设置快速计时界面显示
     */
    private static void updateQuickTimerViews(Context context, SharedPreferences preferences) {
        // Each preset is read in seconds, with its default. The same keys are read again below and
        // multiplied by SECOND_IN_MILLIS before formatting.
        long quickTimerOne = preferences.getLong("quick_timer_one", QUICK_TIMER_ONE);
        long quickTimerTwo = preferences.getLong("quick_timer_two", QUICK_TIMER_TWO);
        long quickTimerThree = preferences.getLong("quick_timer_three", QUICK_TIMER_THREE);
        // 3600 是否显示小时
        boolean showHours =
                quickTimerOne >= DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS
                        || quickTimerTwo >= DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS
                        || quickTimerThree >= DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_timer);
        // 调整面板边距
        if (DeskUtils.isTibetanLocale(context)) {
            // For Tibetan locales the panel margin is set to -8 dp, the same adjustment that
            // showTimerControls makes.
            remoteViews.setViewLayoutMargin(R.id.quick_timer_panel_card, 1,
                    -8.0F, TypedValue.COMPLEX_UNIT_DIP);
        }
        // Shows the preset row and hides the control row; showTimerControls does the reverse.
        remoteViews.setViewVisibility(R.id.rl_quick_timing, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.rl_reckon_by_time_appwidget, View.GONE);
        remoteViews.setTextViewText(R.id.tv_one_minute,
                formatDuration(preferences.getLong("quick_timer_one", QUICK_TIMER_ONE) * DateUtils.SECOND_IN_MILLIS,
                        showHours));
        remoteViews.setTextViewText(R.id.tv_five_minute,
                formatDuration(preferences.getLong("quick_timer_two", QUICK_TIMER_TWO) * DateUtils.SECOND_IN_MILLIS,
                        showHours));
        remoteViews.setTextViewText(R.id.tv_fifteen_minute,
                formatDuration(preferences.getLong("quick_timer_three", QUICK_TIMER_THREE) * DateUtils.SECOND_IN_MILLIS,
                        showHours));
        // 设置对应的无障碍描述
        remoteViews.setContentDescription(R.id.tv_one_minute,
                formatDescription(preferences.getLong("quick_timer_one", QUICK_TIMER_ONE) * DateUtils.SECOND_IN_MILLIS,
                        showHours));
        remoteViews.setContentDescription(R.id.tv_five_minute,
                formatDescription(preferences.getLong("quick_timer_two", QUICK_TIMER_TWO) * DateUtils.SECOND_IN_MILLIS,
                        showHours));
        remoteViews.setContentDescription(R.id.tv_fifteen_minute, formatDescription(
                preferences.getLong("quick_timer_three", QUICK_TIMER_THREE) * DateUtils.SECOND_IN_MILLIS, showHours));
        // 设置文字大小
        if (showHours) {
            // A single showHours value keeps the three presets in one format. All three use 18 sp
            // for the longer H:M:S text and 26 sp otherwise, so presets of 60, 300 and 3600
            // seconds all show hours at 18 sp.
            remoteViews.setTextViewTextSize(R.id.tv_one_minute, TypedValue.COMPLEX_UNIT_SP,
                    18.0F);
            remoteViews.setTextViewTextSize(R.id.tv_five_minute, TypedValue.COMPLEX_UNIT_SP,
                    18.0F);
            remoteViews.setTextViewTextSize(R.id.tv_fifteen_minute, TypedValue.COMPLEX_UNIT_SP,
                    18.0F);
        } else {
            remoteViews.setTextViewTextSize(R.id.tv_one_minute, TypedValue.COMPLEX_UNIT_SP,
                    26.0F);
            remoteViews.setTextViewTextSize(R.id.tv_five_minute, TypedValue.COMPLEX_UNIT_SP,
                    26.0F);
            remoteViews.setTextViewTextSize(R.id.tv_fifteen_minute, TypedValue.COMPLEX_UNIT_SP,
                    26.0F);
        }

        // One explicit intent is reused, with a new action for each button. Because the actions
        // differ, each getBroadcast call yields a distinct PendingIntent even with request code 0.
        Intent intent = new Intent(context, QuickTimingAppWidgetProvider.class);
        intent.setAction("one_minute");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.one_minute, pendingIntent);

        intent.setAction("five_minute");
        PendingIntent pendingIntent2 =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.five_minute, pendingIntent2);

        intent.setAction("fifteen_minute");
        PendingIntent pendingIntent3 =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.fifteen_minute, pendingIntent3);

        intent.setAction("setting_reckon_by_time");
        PendingIntent pendingIntent4 =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.start_quick_timing, pendingIntent4);

        // Updating by ComponentName replaces the layout on every placed instance of this widget at
        // once.
        ComponentName componentName = new ComponentName(context, QuickTimingAppWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    /**
     * Builds a fresh RemoteViews of the same layout, so the preset texts and preset clicks set in
     * updateQuickTimerViews are not carried into this update.
     */
    private static void showTimerControls(Context context) {
        // 埋点
        AlarmReporter.reportStringField(context, 113, "SCREEN", "2");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_timer);
        if (DeskUtils.isTibetanLocale(context)) {
            remoteViews.setViewLayoutMargin(R.id.quick_timer_panel_card, 1,
                    -8.0F, TypedValue.COMPLEX_UNIT_DIP);
        }
        // 隐藏 显示
        remoteViews.setViewVisibility(R.id.rl_quick_timing, View.GONE);
        remoteViews.setViewVisibility(R.id.rl_reckon_by_time_appwidget, View.VISIBLE);
        // 构建点击意图1
        Intent intent = new Intent(SETTING_RESET);
        intent.setPackage("com.hihonor.deskclock");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.timer_btn_reset_card, pendingIntent);
        // 构建点击意图2
        Intent intent1 = new Intent(SETTING_PAUSE);
        intent1.setPackage("com.hihonor.deskclock");
        PendingIntent pendingEnvent1 =
                PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.timer_start, pendingEnvent1);
        // 构建点击意图3
        Intent intent3 = new Intent(SETTING_RESUME);
        intent3.setPackage("com.hihonor.deskclock");
        PendingIntent pendingEnvent3 =
                PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.timer_pause, pendingEnvent3);
        // 创建ComponentName对象，表示要更新的AppWidget小部件
        ComponentName componentName = new ComponentName(context, QuickTimingAppWidgetProvider.class);
        // 获取AppWidgetManager的实例
        // 调用AppWidgetManager的updateAppWidget()方法，通知操作系统更新指定的AppWidget小部件的内容
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(context, "timer");
        preferences.edit();
        // Stored for getContext; each broadcast overwrites it.
        this.context = context;
        String action = intent.getAction();
        isFromCard = intent.getBooleanExtra("isFromCard", false);
        // The three preset actions differ only in their pendingAction code. Each switches the
        // panel to the controls and posts the refresh task at once.
        if ("one_minute".equals(action)) {
            pendingAction = 1;
            showTimerControls(context);
            handler.post(this.refreshRunnable);
        } else if ("five_minute".equals(action)) {
            pendingAction = 2;
            showTimerControls(context);
            handler.post(this.refreshRunnable);
        } else if ("fifteen_minute".equals(action)) {
            pendingAction = 3;
            showTimerControls(context);
            handler.post(this.refreshRunnable);
        } else if (SETTING_RESET.equals(action)) {
            Logger2.debug("QTimAppWgtPvd", "action: " + action);
            // 移除计时器刷新
            handler.removeCallbacks(this.refreshRunnable);
            // 显示默认 时间
            updateQuickTimerViews(context, preferences);
        } else if ("start".equals(action)) {
            // The "start" action takes the same path as the presets, with code 4.
            pendingAction = 4;
            showTimerControls(context);
            handler.post(this.refreshRunnable);
        } else if ("setting_reckon_by_time".equals(action)) {
            Intent intent2 = new Intent(context, TimerCardActivity.class);
            // NEW_TASK is needed because a receiver context is not an activity. CLEAR_TOP reuses
            // an existing TimerCardActivity in that task.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("isFromCard", true);
            context.startActivity(intent2);
        } else if (EDIT_TIMER.equals(action)) {
            updateQuickTimerViews(context, preferences);
        } else {
            // Unrecognized actions, including the framework's widget updates, go to
            // AppWidgetProvider, which dispatches onUpdate and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(context, "timer");
        preferences.edit();
        // The preset panel is always drawn first. The state checks below may then replace it with
        // the controls.
        updateQuickTimerViews(context, preferences);
        // State 1, as written by startQuickTimer, shows the controls and broadcasts resume. State
        // 2 shows the controls and broadcasts pause with addCardPause. State 3 shows the controls
        // only while is_alert_now is set. Any other state, including the -1 default, shows them
        // only if an alert is on and leaveTime minus the time elapsed since beginTime is zero or
        // less; for example, leaveTime 60000 with 70000 ms elapsed gives -10000.
        int timerState = preferences.getInt("state", -1);
        Logger2.d("QTimAppWgtPvd", "onUpdate timerState " + timerState);
        if (timerState != 1) {
            if (timerState != 2) {
                if (timerState != 3) {
                    if (preferences.getLong("leaveTime", 0) - (SystemClock.elapsedRealtime() - preferences.getLong("beginTime", 0)) <= 0
                            && preferences.getBoolean("is_alert_now", false)) {
                        showTimerControls(context);
                    }
                } else if (preferences.getBoolean("is_alert_now", false)) {
                    showTimerControls(context);
                }
            } else {
                showTimerControls(context);
                Intent intent = new Intent("pause");
                intent.setPackage("com.hihonor.deskclock");
                intent.putExtra("addCardPause", true);
                context.sendBroadcast(intent);
            }
        } else {
            showTimerControls(context);
            Intent intent2 = new Intent("resume");
            intent2.setPackage("com.hihonor.deskclock");
            context.sendBroadcast(intent2);
        }
    }
}

package remoteviews;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.android.alarmclock.MuslimAppWidgetProviderLite;
import com.android.alarmclock.MuslimClockService;
import com.android.alarmclock.PrayerTime;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;
import app.util3.PrayTime;
import widget.WidgetManager;

/**
 * Draws the "lite" prayer widget as RemoteViews: the next prayer with its time, a countdown to
 * it, the Hijri date and the Ramadan background; or the error text when no prayer time is known.
 */
public final class ClockWidgetUpdater {
    private static final String TAG = "ClockWidgetUpdater";

    public ClockWidgetUpdater() {
    }

    /**
     * Pushes the views to every lite widget; does nothing when there is none.
     */
    public void update(ContextWrapper context, ArrayList<PrayerTime> clocks) {
        if (context == null) {
            return;
        }
        int[] appWidgetIds = getWidgetIds(context, MuslimAppWidgetProviderLite.class);
        if (appWidgetIds == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.muslim_appwidget_lite);
        PrayerTime next = MuslimUtils.getNextPrayer(MuslimUtils.filterOutSunTimes(clocks));
        if (next == null) {
            setErrorState(context, views);
        } else {
            setInfoState(views);
            fillNextPrayer(context, views, next);
        }
        views.setOnClickPendingIntent(R.id.muslim_widget_root, createClickIntent(context));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
        Logger2.d(TAG, "update " + appWidgetIds.length + " widget(s)");
    }

    /**
     * Ids of the provider's widgets; null when there is none or no widget service.
     */
    static int[] getWidgetIds(Context context, Class<?> provider) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return null;
        }
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
        return appWidgetIds == null || appWidgetIds.length == 0 ? null : appWidgetIds;
    }

    private static void fillNextPrayer(Context context, RemoteViews views, PrayerTime next) {
        boolean isRamadan = PrayTime.isRamadan();
        views.setInt(R.id.muslim_info_ll, "setBackgroundResource", isRamadan
                ? R.drawable.muslim_appwidget_bg_ramadan_shape : R.drawable.muslim_appwidget_bg_normal_shape);
        views.setViewVisibility(R.id.iv_ramadan_bg, isRamadan ? View.VISIBLE : View.GONE);
        int primary = context.getColor(isRamadan
                ? R.color.magic_color_text_primary_translucent : R.color.magic_color_text_primary);
        int secondary = context.getColor(isRamadan
                ? R.color.magic_color_text_secondary_translucent : R.color.magic_color_text_secondary);
        views.setTextColor(R.id.next_prayer, secondary);
        views.setTextColor(R.id.prayer_type, primary);
        views.setTextColor(R.id.left_amPm, primary);
        views.setTextColor(R.id.prayer_time, primary);
        views.setTextColor(R.id.right_amPm, primary);
        views.setTextColor(R.id.remain, secondary);
        views.setTextColor(R.id.remain_time, secondary);
        views.setTextColor(R.id.islamic_date, primary);

        // A prayer that is current (every prayer of today has passed) shows no "next" label and
        // no countdown.
        views.setViewVisibility(R.id.next_prayer, next.tomorrow ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.remain_ll, next.tomorrow ? View.GONE : View.VISIBLE);
        views.setTextViewText(R.id.prayer_type, MuslimUtils.getPrayerDisplayName(context, next.name));
        long nextMillis = MuslimClockService.computePrayerTimeMillis(next.hour, next.minute);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextMillis);
        ClockTextFormatter formatter = new ClockTextFormatter(context, calendar);
        boolean is24Hour = DateFormat.is24HourFormat(context);
        String leftAmPm = formatter.formatField(ClockTextFormatter.FIELD_LEFT_AM_PM, true);
        String rightAmPm = formatter.formatField(ClockTextFormatter.FIELD_RIGHT_AM_PM, true);
        views.setViewVisibility(R.id.left_amPm,
                is24Hour || TextUtils.isEmpty(leftAmPm) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.right_amPm,
                is24Hour || TextUtils.isEmpty(rightAmPm) ? View.GONE : View.VISIBLE);
        views.setTextViewText(R.id.left_amPm, leftAmPm);
        views.setTextViewText(R.id.right_amPm, rightAmPm);
        views.setTextViewText(R.id.prayer_time, formatter.formatField(ClockTextFormatter.FIELD_TIME, true));
        if (!next.tomorrow) {
            // The launcher counts the chronometer down by itself, so the widget needs no update
            // every minute.
            long base = SystemClock.elapsedRealtime() + (nextMillis - System.currentTimeMillis());
            views.setChronometer(R.id.remain_time, base, null, true);
            views.setChronometerCountDown(R.id.remain_time, true);
        }
        views.setTextViewText(R.id.islamic_date, MuslimUtils.getCurrentHijriDate(context));
    }

    /**
     * Shows the info part and hides the error part.
     */
    static void setInfoState(RemoteViews views) {
        views.setViewVisibility(R.id.muslim_info_ll, View.VISIBLE);
        views.setViewVisibility(R.id.muslim_error_info_rl, View.GONE);
    }

    /**
     * Shows the error part: "not enabled" with the tips icon when the widget bit is off (-20),
     * otherwise "location needed" with the location icon (-10).
     */
    static void setErrorState(Context context, RemoteViews views) {
        int errorCode = WidgetManager.getErrorCode(context);
        boolean disabled = errorCode == -20;
        views.setViewVisibility(R.id.error_icon_location, disabled ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.error_icon_tips, disabled ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.error_description, context.getText(disabled
                ? R.string.muslim_widget_error_disable : R.string.muslim_widget_error_location));
        views.setViewVisibility(R.id.muslim_info_ll, View.GONE);
        views.setViewVisibility(R.id.muslim_error_info_rl, View.VISIBLE);
    }

    /**
     * Opens the alarm screen as the launcher would, marked as coming from the prayer widget.
     */
    static PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), AlarmsMainActivity.class.getName()));
        intent.putExtra("isMuslimWidget", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * Builds one RemoteViews for every full prayer widget and pushes it in a single call. The sunrise
 * and sunset entries are filtered out first, and the next prayer is picked from what remains. If
 * there is no next prayer, the layout switches to the error part. Otherwise it fills up to five
 * fixed rows and hides the rest. The widget-id lookup, the info/error toggles and the click intent
 * are all shared with ClockWidgetUpdater.
 */
package remoteviews;

import android.appwidget.AppWidgetManager;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.RemoteViews;

import com.android.alarmclock.MuslimAppWidgetProviderFull;
import com.android.alarmclock.MuslimClockService;
import com.android.alarmclock.PrayerTime;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;

/**
 * Draws the "full" prayer widget as RemoteViews: the Hijri date and one row per prayer of the day
 * (sunrise and sunset left out), with the next prayer in the accent colour; or the error text when
 * no prayer time is known.
 */
public final class ListWidgetUpdater {
    private static final String TAG = "ListWidgetUpdater";

    /**
     * The three id arrays are indexed together, so row i holds name i and time i; they must keep
     * equal lengths, and ROW_IDS.length caps the rows drawn at five.
     */
    private static final int[] ROW_IDS = {
        R.id.prayer_row_0, R.id.prayer_row_1, R.id.prayer_row_2, R.id.prayer_row_3, R.id.prayer_row_4};

    private static final int[] NAME_IDS = {
        R.id.prayer_name_0, R.id.prayer_name_1, R.id.prayer_name_2, R.id.prayer_name_3, R.id.prayer_name_4};

    private static final int[] TIME_IDS = {
        R.id.prayer_time_0, R.id.prayer_time_1, R.id.prayer_time_2, R.id.prayer_time_3, R.id.prayer_time_4};

    public ListWidgetUpdater() {
    }

    /**
     * Pushes the views to every full widget; does nothing when there is none.
     */
    public void update(ContextWrapper context, ArrayList<PrayerTime> clocks) {
        // A null context leaves every widget untouched.
        if (context == null) {
            return;
        }
        int[] appWidgetIds = ClockWidgetUpdater.getWidgetIds(context, MuslimAppWidgetProviderFull.class);
        if (appWidgetIds == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.muslim_appwidget_full);
        // Rows index into this filtered list, so row i shows the i-th prayer left after sunrise
        // and sunset are dropped.
        ArrayList<PrayerTime> prayers = MuslimUtils.filterOutSunTimes(clocks);
        PrayerTime next = MuslimUtils.getNextPrayer(prayers);
        if (next == null) {
            ClockWidgetUpdater.setErrorState(context, views);
        } else {
            ClockWidgetUpdater.setInfoState(views);
            int primary = context.getColor(R.color.magic_color_text_primary);
            int accent = context.getColor(R.color.magic_accent);
            for (int i = 0; i < ROW_IDS.length; i++) {
                // With fewer prayers than rows, the spare rows are hidden; for example, four
                // prayers hide row 4 only.
                if (i >= prayers.size()) {
                    views.setViewVisibility(ROW_IDS[i], View.GONE);
                    continue;
                }
                PrayerTime prayer = prayers.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(MuslimClockService.computePrayerTimeMillis(prayer.hour, prayer.minute));
                ClockTextFormatter formatter = new ClockTextFormatter(context, calendar);
                String leftAmPm = formatter.formatField(ClockTextFormatter.FIELD_LEFT_AM_PM, true);
                String rightAmPm = formatter.formatField(ClockTextFormatter.FIELD_RIGHT_AM_PM, true);
                // The AM/PM text is joined around the time with a space only when it is non-empty;
                // a left "" and right "AM" give "5:12 AM".
                String time = (leftAmPm.isEmpty() ? "" : leftAmPm + " ")
                        + formatter.formatField(ClockTextFormatter.FIELD_TIME, true)
                        + (rightAmPm.isEmpty() ? "" : " " + rightAmPm);
                // The comparison is by reference, so the accent colour appears only when
                // getNextPrayer returns an element of prayers itself.
                int color = prayer == next ? accent : primary;
                views.setViewVisibility(ROW_IDS[i], View.VISIBLE);
                views.setTextViewText(NAME_IDS[i], MuslimUtils.getPrayerDisplayName(context, prayer.name));
                views.setTextViewText(TIME_IDS[i], time);
                views.setTextColor(NAME_IDS[i], color);
                views.setTextColor(TIME_IDS[i], color);
            }
            views.setTextViewText(R.id.islamic_date, MuslimUtils.getCurrentHijriDate(context));
        }
        // The click intent is set in both states, so tapping the error view also opens the alarm
        // screen.
        views.setOnClickPendingIntent(R.id.muslim_widget_root, ClockWidgetUpdater.createClickIntent(context));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
        Logger2.d(TAG, "update " + appWidgetIds.length + " widget(s)");
    }
}

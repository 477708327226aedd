/*
 * Shows the next prayer name and time, the time left until it, and the current Hijri date in a
 * home-screen widget, or an error panel if the prayer query fails. WidgetManager drives the view
 * through its observer callbacks. onSuccess reveals the info panel and calls updateData, and
 * onError reveals the error panel. onTimeChanged either asks the manager to refresh or re-query,
 * or just redraws from the current data. Observers are registered when the view is attached and
 * removed when it is detached. The view fields are looked up in onFinishInflate and are used by
 * every callback after that.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util3.ClockTextFormatter;
import app.util3.Logger2;
import app.util3.PrayTime;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import observer.QueryObserver;
import observer.TimeObserver;
import widget.WidgetManager;

import java.util.Calendar;

/**
 * Receives query results through QueryObserver and clock broadcasts through TimeObserver, both
 * delivered by WidgetManager.
 */
public class MuslimWidgetTimeInfoLite extends LinearLayout implements QueryObserver, TimeObserver {
    public static final int DEFAULT_CODE = 0;
    private FrameLayout infoLayout;
    private HwImageView ramadanBgView;
    private LinearLayout errorInfoLayout;
    private HwImageView locationErrorIcon;
    private HwImageView tipsErrorIcon;
    private HwTextView errorDescription;
    private HwTextView nextPrayer;
    private HwTextView prayerType;
    private HwTextView prayerTime;
    private LinearLayout remainLayout;
    private HwTextView remainLabel;
    private HwTextView remainTime;
    public HwTextView islamicDate;
    private HwTextView leftAmPm;
    private HwTextView rightAmPm;

    public MuslimWidgetTimeInfoLite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected String getLogTag() {
        return "MuslimWidgetTimeInfoLite";
    }

    /**
     * Redraws every field from WidgetManager's current clocks and the Hijri calendar. It assumes
     * onFinishInflate has already bound the views.
     */
    protected void updateData() {
        Logger2.info(getLogTag(), "updateData");
        boolean isRamadan = PrayTime.isRamadan();
        // The Ramadan background view's visibility records which theme is applied. The background
        // and text colours are reapplied only when the Ramadan state differs from it.
        if (isRamadan != (ramadanBgView.getVisibility() == View.VISIBLE)) {
            infoLayout.setBackgroundResource(
                    isRamadan ? R.drawable.muslim_appwidget_bg_ramadan_shape
                            : R.drawable.muslim_appwidget_bg_normal_shape);
            ramadanBgView.setVisibility(isRamadan ? View.VISIBLE : View.GONE);
            applyTextColors(isRamadan);
        }

        // Sun times are filtered out before choosing, so only prayer entries can become the next
        // prayer. If no prayer is found, the prayer fields keep their previous text.
        PrayerTime nextPrayerTime = MuslimUtils.getNextPrayer(
                MuslimUtils.filterOutSunTimes(WidgetManager.getInstance().getClocks()));
        if (nextPrayerTime != null) {

            // A prayer that falls tomorrow hides both the "next prayer" label and the
            // remaining-time row, so only its name and time are shown.
            nextPrayer.setVisibility(nextPrayerTime.tomorrow ? View.GONE : View.VISIBLE);
            remainLayout.setVisibility(nextPrayerTime.tomorrow ? View.GONE : View.VISIBLE);
            prayerType.setText(
                    MuslimUtils.getPrayerDisplayName(getContext(), nextPrayerTime.name));
            // The hour and minute become a concrete timestamp, which feeds both the formatted time
            // and the countdown.
            long nextTimeMillis = MuslimClockService.computePrayerTimeMillis(nextPrayerTime.hour, nextPrayerTime.minute);
            Calendar nextAlarmCalendar = Calendar.getInstance();
            nextAlarmCalendar.setTimeInMillis(nextTimeMillis);
            ClockTextFormatter formatter = new ClockTextFormatter(getContext(), nextAlarmCalendar);
            String timeText = formatter.formatField(7, true);
            boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
            String leftAmPmText = formatter.formatField(2, true);
            String rightAmPmText = formatter.formatField(3, true);
            // Each AM/PM label is hidden when the device uses 24-hour format or when the formatter
            // returns an empty string for it. The text is still set either way.
            leftAmPm.setVisibility(is24HourFormat || TextUtils.isEmpty(leftAmPmText) ? View.GONE : View.VISIBLE);
            rightAmPm.setVisibility(is24HourFormat || TextUtils.isEmpty(rightAmPmText) ? View.GONE : View.VISIBLE);
            leftAmPm.setText(leftAmPmText);
            rightAmPm.setText(rightAmPmText);
            prayerTime.setText(timeText);

            if (!nextPrayerTime.tomorrow) {
                // An empty countdown string leaves the previous remaining time on screen instead
                // of blanking it.
                String remainStr = MuslimUtils.formatRemainTime(getContext(), nextTimeMillis);
                if (!TextUtils.isEmpty(remainStr)) {
                    remainTime.setText(remainStr);
                }
            }
        }

        String hijriDate = MuslimUtils.getCurrentHijriDate(getContext());
        // The date is written only when it is non-empty, so a failed lookup keeps the last shown
        // date.
        if (!TextUtils.isEmpty(hijriDate)) {
            islamicDate.setText(hijriDate);
        }
    }

    /**
     * Ramadan uses translucent variants of the same primary and secondary colours. Labels get the
     * secondary colour, and the name, time, AM/PM and date get the primary colour.
     */
    protected void applyTextColors(boolean isRamadan) {
        int colorPrimaryText, colorSecondaryText;
        if (isRamadan) {
            colorSecondaryText = getResources().getColor(R.color.magic_color_text_secondary_translucent);
            colorPrimaryText = getResources().getColor(R.color.magic_color_text_primary_translucent);
        } else {
            colorSecondaryText = getResources().getColor(R.color.magic_color_text_secondary);
            colorPrimaryText = getResources().getColor(R.color.magic_color_text_primary);
        }
        nextPrayer.setTextColor(colorSecondaryText);
        prayerType.setTextColor(colorPrimaryText);
        leftAmPm.setTextColor(colorPrimaryText);
        rightAmPm.setTextColor(colorPrimaryText);
        prayerTime.setTextColor(colorPrimaryText);
        remainLabel.setTextColor(colorSecondaryText);
        remainTime.setTextColor(colorSecondaryText);
        islamicDate.setTextColor(colorPrimaryText);
    }

    @Override
    public final void onAttachedToWindow() {
        // Both branches clear the host's padding so the widget fills its cell. Other parent types
        // are only logged.
        if (getParent() instanceof AppWidgetHostView) {
            ViewParent parent = getParent();
            AppWidgetHostView parentView = (AppWidgetHostView) parent;
            if (parentView != null) {
                parentView.setPadding(0, 0, 0, 0);
            }
        } else if (getParent() instanceof View) {
            ViewParent parent = getParent();
            View parentView = (View) parent;
            if (parentView != null) {
                parentView.setPadding(0, 0, 0, 0);
            }
        } else {
            Logger2.debug(getLogTag(), "getParent instanceof other");
        }

        super.onAttachedToWindow();
        // Registration must come before refresh, so the result of the refresh call below can reach
        // this view.
        WidgetManager.getInstance().registerQueryObserver(this);
        WidgetManager.getInstance().registerTimeObserver(this);
        WidgetManager.getInstance().registerTimeReceiver(getContext());

        // A click listener is set on the whole widget with code 0.
        setOnClickListener(new WidgetClickListener(this, 0));
        WidgetManager.getInstance().refresh(getContext());
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the two observers are removed here. The time receiver registered on attach is not
        // unregistered by this view.
        WidgetManager.getInstance().unregisterTimeObserver(this);
        WidgetManager.getInstance().unregisterQueryObserver(this);
    }

    @Override
    public final void onError(int errorCode) {
        Logger2.info(getLogTag(), "onError, errorCode:" + errorCode);
        // Code -20 shows the tips icon with the disabled message, and -10 shows the location icon
        // with the location message. Any other code keeps the previous icon and text but still
        // switches to the error panel.
        switch (errorCode) {
            case -20:
                locationErrorIcon.setVisibility(GONE);
                tipsErrorIcon.setVisibility(VISIBLE);
                errorDescription.setText(getResources().getText(R.string.muslim_widget_error_disable));
                break;
            case -10:
                locationErrorIcon.setVisibility(VISIBLE);
                tipsErrorIcon.setVisibility(GONE);
                errorDescription.setText(getResources().getText(R.string.muslim_widget_error_location));
                break;
            default:
                break;
        }
        infoLayout.setVisibility(View.GONE);
        errorInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds every child view once. All later callbacks rely on these fields being non-null.
        infoLayout = findViewById(R.id.muslim_info_ll);
        ramadanBgView = findViewById(R.id.iv_ramadan_bg);
        errorInfoLayout = findViewById(R.id.muslim_error_info_rl);
        locationErrorIcon = findViewById(R.id.error_icon_location);
        tipsErrorIcon = findViewById(R.id.error_icon_tips);
        errorDescription = findViewById(R.id.error_description);
        nextPrayer = findViewById(R.id.next_prayer);
        prayerType = findViewById(R.id.prayer_type);
        prayerTime = findViewById(R.id.prayer_time);
        remainLayout = findViewById(R.id.remain_ll);
        remainLabel = findViewById(R.id.remain);
        remainTime = findViewById(R.id.remain_time);
        islamicDate = findViewById(R.id.islamic_date);
        leftAmPm = findViewById(R.id.left_amPm);
        rightAmPm = findViewById(R.id.right_amPm);
    }

    @Override
    public final void onSuccess() {
        // The info panel is shown before updateData so a recovered error clears the error panel.
        infoLayout.setVisibility(View.VISIBLE);
        errorInfoLayout.setVisibility(View.GONE);
        updateData();
    }

    @Override
    public final void onTimeChanged(Intent intent) {
        // Intents with no action are ignored without logging.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Logger2.info(getLogTag(), "onTimeChanged action:" + action);
        switch (action) {
            // Minute ticks and the widget refresh action ask the manager to refresh, which reports
            // back through onSuccess or onError.
            case "android.intent.action.TIME_TICK":
            case "com.android.muslim.manager.action.WIDGET_REFRESH":
                WidgetManager.getInstance().refresh(getContext());
                break;
            // A system clock change starts a new query, so prayer data is recomputed for the new
            // time.
            case "android.intent.action.TIME_SET":
                WidgetManager.getInstance().startQuery(getContext());
                break;
            default:
                // Any other action only redraws from the manager's current data.
                updateData();
                break;
        }
    }
}

package com.android.deskclock.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.alarmclock.TimeChangeObserver;
import com.android.alarmclock.WidgetDataManager;
import com.hihonor.android.widget.RemoteableRelativeLayout;
import com.hihonor.deskclock.R;
import com.hihonor.genui.genkitviews.IGenkitView;

import java.time.LocalDate;
import java.util.Date;
import java.util.TimeZone;

/**
 * Text part of one city on the medium card: the city name, the city's day against the device's
 * day ("Today", "Yesterday" or "Tomorrow") and its time of day. The card gets its zone and name
 * through a "callRemoteableMethod" bundle {setTimeZone, setCityName} and renews the texts on every
 * time tick while attached. Subclasses for other card slots name their own child ids.
 */
@RemoteViews.RemoteView
public class DigitalClockCardWidgetViewFirst extends RemoteableRelativeLayout
        implements IGenkitView, TimeChangeObserver {
    /**
     * Text colors on the normal card and on the launcher's transparent card; the city name is
     * drawn at 60% of the time color.
     */
    int normalTimeColor;
    int normalCityColor;
    int transparentTimeColor;
    int transparentCityColor;

    private TextView cityNamesView;
    private TextView todayTimeView;
    private TextView hourTimeView;
    private String timeZone;

    public DigitalClockCardWidgetViewFirst(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DigitalClockCardWidgetViewFirst(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        normalTimeColor = context.getColor(R.color.card_clock_text_black);
        transparentTimeColor = context.getColor(R.color.card_clock_text_white);
        normalCityColor = (normalTimeColor & 0x00FFFFFF) | 0x99000000;
        transparentCityColor = (transparentTimeColor & 0x00FFFFFF) | 0x99000000;
    }

    public int getCityNamesId() {
        return R.id.firstCardCityNames;
    }

    public int getHourTimeId() {
        return R.id.hour_time_first;
    }

    public int getTodayTimeId() {
        return R.id.today_time_first;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cityNamesView = findViewById(getCityNamesId());
        todayTimeView = findViewById(getTodayTimeId());
        hourTimeView = findViewById(getHourTimeId());
        updateTime();
    }

    @Override
    protected void onCallRemoteable(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("setCityName") && cityNamesView != null) {
            cityNamesView.setText(bundle.getString("setCityName"));
        }
        if (bundle.containsKey("setTimeZone")) {
            timeZone = bundle.getString("setTimeZone");
            updateTime();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WidgetDataManager.getInstance().registerTimeObserver(getContext(), this);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WidgetDataManager.getInstance().unregisterTimeObserver(getContext(), this);
    }

    @Override
    public void onTimeChanged(Intent intent) {
        updateTime();
    }

    @Override
    public void openTransparent() {
        applyColors(transparentTimeColor, transparentCityColor);
    }

    @Override
    public void closeTransparent() {
        applyColors(normalTimeColor, normalCityColor);
    }

    private void applyColors(int timeColor, int cityColor) {
        if (hourTimeView != null) {
            hourTimeView.setTextColor(timeColor);
        }
        if (todayTimeView != null) {
            todayTimeView.setTextColor(timeColor);
        }
        if (cityNamesView != null) {
            cityNamesView.setTextColor(cityColor);
        }
    }

    private void updateTime() {
        TimeZone zone = TextUtils.isEmpty(timeZone) || "default".equals(timeZone)
                ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        if (hourTimeView != null) {
            java.text.DateFormat format = DateFormat.getTimeFormat(getContext());
            format.setTimeZone(zone);
            hourTimeView.setText(format.format(new Date()));
        }
        if (todayTimeView != null) {
            // Compares calendar dates, e.g. 01:00 on the 2nd in the city against 20:00 on the
            // 1st here gives "Tomorrow".
            long days = LocalDate.now(zone.toZoneId()).toEpochDay() - LocalDate.now().toEpochDay();
            int dayText = days > 0 ? R.string.tomorrow : days < 0 ? R.string.yesterday : R.string.today;
            todayTimeView.setText(dayText);
        }
    }
}

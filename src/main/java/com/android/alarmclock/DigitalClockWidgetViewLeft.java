package com.android.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.hihonor.android.widget.RemoteableRelativeLayout;
import com.hihonor.deskclock.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Digital time under the first clock of the world clock widget: weekday and time of day in the
 * zone given through a "callRemoteableMethod" bundle {setTimeZone} ("default" or empty: the device
 * zone), in the device's 12/24-hour form. The text goes to the child with id getDateTimeId() and
 * is renewed on every time tick while attached.
 */
@RemoteViews.RemoteView
public class DigitalClockWidgetViewLeft extends RemoteableRelativeLayout implements TimeChangeObserver {
    private TextView dateTimeView;
    private String timeZone;

    public DigitalClockWidgetViewLeft(Context context) {
        this(context, null);
    }

    public DigitalClockWidgetViewLeft(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockWidgetViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Id of the child that shows the text.
     */
    public int getDateTimeId() {
        return R.id.digital_date_time;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateTimeView = findViewById(getDateTimeId());
        updateText();
    }

    @Override
    protected void onCallRemoteable(Bundle bundle) {
        if (bundle != null && bundle.containsKey("setTimeZone")) {
            timeZone = bundle.getString("setTimeZone");
            updateText();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WidgetDataManager.getInstance().registerTimeObserver(getContext(), this);
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WidgetDataManager.getInstance().unregisterTimeObserver(getContext(), this);
    }

    @Override
    public void onTimeChanged(Intent intent) {
        updateText();
    }

    private void updateText() {
        if (dateTimeView == null) {
            return;
        }
        TimeZone zone = TextUtils.isEmpty(timeZone) || "default".equals(timeZone)
                ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        String skeleton = DateFormat.is24HourFormat(getContext()) ? "EEEHm" : "EEEhma";
        Locale locale = Locale.getDefault();
        SimpleDateFormat format = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(locale, skeleton), locale);
        format.setTimeZone(zone);
        dateTimeView.setText(format.format(System.currentTimeMillis()));
    }
}

/*
 * Shows the current time as two digit views, hour and minute, each receiving a two-character
 * string. Time is read on inflate and again on every time-change callback. Callbacks come from
 * WidgetDataManager while the view is attached.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import alarmclock.util.StyleableAttrs;
import app.util3.ClockTextFormatter;
import com.hihonor.android.widget.RemoteableRelativeLayout;
import com.hihonor.deskclock.R;

import java.util.Calendar;
import java.util.TimeZone;

@RemoteViews.RemoteView
public class SmallOrangeDigitalClock extends RemoteableRelativeLayout implements TimeChangeObserver {
    private SmallOrangeDigitalClockHourMinuteView hourView;
    private SmallOrangeDigitalClockHourMinuteView minuteView;
    public WidgetDataManager dataManager;

    public SmallOrangeDigitalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallOrangeDigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.SMALL_ORANGE_DIGITAL_CLOCK, defStyleAttr, 0);
        array.recycle();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        hourView = findViewById(R.id.numbersmall_digital_hour);
        minuteView = findViewById(R.id.numbersmall_digital_minute);
        updateTime();
        // onFinishInflate runs before attachment, so dataManager is set before onAttachedToWindow
        // uses it.
        dataManager = WidgetDataManager.getInstance();
    }

    private void updateTime() {
        Calendar mCalendar = ClockTextFormatter.getCalendar(TimeZone.getDefault());

        mCalendar.get(Calendar.HOUR_OF_DAY);
        // In 12-hour mode, Calendar.HOUR returns 0 for midnight and noon, so 0 is mapped to 12.
        // For example, 00:30 gives hour "12", and 15:07 gives "03" and "07".
        int hour = DateFormat.is24HourFormat(getContext()) ?
                mCalendar.get(Calendar.HOUR_OF_DAY)
                : (mCalendar.get(Calendar.HOUR) == 0 ? 12 : mCalendar.get(Calendar.HOUR));
        // Zero padding keeps each string at exactly two characters, which the digit view's onDraw
        // requires.
        hourView.setDigits(String.format("%02d", hour));
        minuteView.setDigits(String.format("%02d", mCalendar.get(Calendar.MINUTE)));
    }

    @Override
    public final void onTimeChanged(Intent intent) {
        updateTime();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        dataManager.registerTimeObserver(getContext(), this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataManager.unregisterTimeObserver(getContext(), this);
    }

}

package com.android.deskclock;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import alarmclock.util.DigitalClockRunnable;

/**
 * Hours and minutes as text, in the 12- or 24-hour form the device uses. The alarm lists set a
 * fixed time through updateTime; the world clock rows set a zone and start the clock, which then
 * shows that zone's time and updates itself at each new minute until it is stopped.
 */
public class DigitalClock extends TextView {
    private static final long MINUTE_MILLIS = 60000L;

    private String timeZoneId;

    private boolean running;

    private final Runnable pendingUpdate = new DigitalClockRunnable(0, this);

    public DigitalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the current time of the zone at once; a null or empty id means the device zone.
     */
    public void setTimeZone(String id) {
        timeZoneId = id;
        runPendingUpdate(this);
    }

    public void startClock() {
        running = true;
        runPendingUpdate(this);
    }

    public void stopClock() {
        running = false;
        removeCallbacks(pendingUpdate);
    }

    public void releaseClock() {
        stopClock();
        timeZoneId = null;
    }

    /**
     * Shows the hour and minute of the calendar, in its own zone.
     */
    public void updateTime(Calendar calendar) {
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), is24Hour ? "Hm" : "hma");
        setText(DateFormat.format(pattern, calendar));
    }

    /**
     * Shows the zone's current time and, while the clock runs, comes back at the next minute.
     */
    public static void runPendingUpdate(DigitalClock clock) {
        clock.removeCallbacks(clock.pendingUpdate);
        TimeZone zone = TextUtils.isEmpty(clock.timeZoneId)
                ? TimeZone.getDefault() : TimeZone.getTimeZone(clock.timeZoneId);
        Calendar now = Calendar.getInstance(zone);
        clock.updateTime(now);
        if (clock.running) {
            clock.postDelayed(clock.pendingUpdate, MINUTE_MILLIS - now.getTimeInMillis() % MINUTE_MILLIS);
        }
    }
}

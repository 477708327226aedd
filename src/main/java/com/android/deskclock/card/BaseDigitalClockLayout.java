/*
 * Base view for the digital clock cards. It splits the current time into hour and minute digit
 * views that subclasses supply, and it sends an "HH:mm" string to a callback. onFinishInflate
 * creates the two digit views, draws them once and fetches the shared WidgetDataManager.
 * onAttachedToWindow then registers this view with that manager as a time observer, and
 * onDetachedFromWindow unregisters it. A time-change event redraws the digits and calls
 * updateTime. Visibility changes reach the same updateTime through ClockUpdateHandler, using
 * message code 1 on the main looper.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import app.callback.UpdateCallback;

import com.android.alarmclock.TimeChangeObserver;
import com.android.alarmclock.WidgetDataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util3.ClockTextFormatter;

/**
 * DigitalClock 的基类，所有的主要逻辑都封装在这里
 */
@RemoteViews.RemoteView
public abstract class BaseDigitalClockLayout<T> extends RelativeLayout implements TimeChangeObserver {
    /**
     * Built on the main looper, so queued refreshes reach this view on the UI thread. Message code
     * 1 is the only code this class queues or removes.
     */
    private final Handler handler;
    /**
    数字小时视图
    */
    protected T hourView;
    /**
    数字分钟视图
    */
    protected T minuteView;

    /**
     * Clock time in milliseconds of the last callback, taken from ClockTextFormatter. It stays 0
     * until the first update is sent.
     */
    private long lastUpdateTime;
    /**
     * Text sent with the last callback. A different value forces a callback even inside the
     * 5-second window.
     */
    private String lastUpdateText;
    /**
     * 监听回调
     * UpdateCallback
     */
    public BaseDigitalClockLayout updateListener;
    /**
     * Assigned in onFinishInflate and dereferenced on attach and detach, so inflation must finish
     * before the view is attached.
     */
    protected WidgetDataManager timeUpdater;
    private final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public BaseDigitalClockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDigitalClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new ClockUpdateHandler(this, getContext().getMainLooper());
    }

    /**
     * Static entry point for ClockUpdateHandler, which cannot reach the private updateTime.
     */
    static void refreshFromHandler(BaseDigitalClockLayout view) {
        view.updateTime();
    }

    private void updateTime() {
        final Calendar selectedTime = Calendar.getInstance();
        Date time = selectedTime.getTime();
        // The zone is reset before each format, so the shared formatter follows a change of the
        // default zone.
        hourMinuteFormat.setTimeZone(TimeZone.getDefault());
        String newUpdateText = hourMinuteFormat.format(time);
        long millis = ClockTextFormatter.getTimeInMillis(getContext(), Calendar.getInstance());
        // Updates are throttled to at most one every 5 seconds unless the text has changed.
        // lastUpdateTime starts at 0, so the first call always passes. updateListener must
        // implement UpdateCallback, or the cast throws.
        if (updateListener != null && ((millis - lastUpdateTime) >= 5 * DateUtils.SECOND_IN_MILLIS
                || !newUpdateText.equals(lastUpdateText))) {
            ((UpdateCallback) updateListener).update(newUpdateText);
            lastUpdateTime = millis;
            lastUpdateText = newUpdateText;
        }
    }

    protected abstract T createHourView();

    protected abstract T createMinuteView();

    /**
     * Any pending refresh is dropped first, so at most one code-1 message is ever queued. For
     * example, calling with 0 and then with 1000 leaves only the 1000 ms refresh.
     */
    public final void scheduleUpdate(long delayMillis) {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    protected abstract void setDigits(T view, String text);

    /**
     * In 24-hour mode the hour is HOUR_OF_DAY padded to two digits: 7 becomes "07" and 19 stays
     * "19". Otherwise the "hh" pattern gives 01 to 12, so 19:05 shows "07". The minute is always
     * padded to two digits.
     */
    protected final void refreshDigits() {
        final Calendar selectedTime = ClockTextFormatter.getCalendar(TimeZone.getDefault());
        String hour;
        if (DateFormat.is24HourFormat(getContext())) {
            hour = String.format("%02d", selectedTime.get(Calendar.HOUR_OF_DAY));
        } else {
            hour = new SimpleDateFormat("hh", Locale.getDefault()).format(selectedTime.getTime());
        }
        setDigits(hourView, hour);
        setDigits(minuteView, String.format("%02d", selectedTime.get(Calendar.MINUTE)));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        timeUpdater.registerTimeObserver(getContext(), this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing every message stops the handler from refreshing, or rescheduling for, a
        // detached view.
        handler.removeCallbacksAndMessages(null);
        timeUpdater.unregisterTimeObserver(getContext(), this);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the subclasses' findViewById lookups have to
        // run here and not in the constructor.
        hourView = createHourView();
        minuteView = createMinuteView();
        refreshDigits();
        // WidgetDataManager实例
        timeUpdater = WidgetDataManager.getInstance();
    }

    @Override
    public final void onTimeChanged(Intent data) {
        // The digits are redrawn first; updateTime may then hand the new text to updateListener,
        // subject to its throttle.
        refreshDigits();
        updateTime();
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible posts an immediate refresh. Hiding cancels the pending one, which also
        // ends the handler's once-per-second off-screen recheck.
        if (visibility == VISIBLE) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            Calendar.getInstance(TimeZone.getDefault());
            scheduleUpdate(0L);
        } else {
            handler.removeMessages(1);
        }
    }
}

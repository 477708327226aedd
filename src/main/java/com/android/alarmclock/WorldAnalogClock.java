package com.android.alarmclock;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.RemoteViews;

import com.hihonor.android.view.RemoteableView;
import com.hihonor.deskclock.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import app.util3.DeskUtils;

/**
 * Analog clock face of the world clock widgets and cards (HonorWorldAnalogClock, SmallAnalogClock,
 * MediumCardClockView), also usable as a page dial. It draws the dial, the twelve numbers through
 * WorldClockNumberUtils and the hour and minute hands for mTimeZone (the device zone when that is
 * empty or "default"), and follows time, zone and language changes while attached. On a page whose
 * second hand is a pair of sibling views (R.id.secondhand and its shadow R.id.secondhand_shadow),
 * handler message 1 turns them each second and message 2 refreshes the page's alarms at each new
 * minute. The launcher's transparent mode (1) hides the dial.
 */
@RemoteViews.RemoteView
public class WorldAnalogClock extends RemoteableView implements TimeChangeObserver, ColorChangeObserver {
    private static final String TAG = "WorldAnalogClock";

    private static final Uri CONTENT_URI = Settings.System.getUriFor("system_current_transparent_mode");

    private static final int TRANSPARENT_MODE = 1;

    protected String mTimeZone;

    protected WidgetDataManager mWidgetDataManager;

    private final int ownNumberType;

    private int numberType;

    private final WorldClockNumberUtils numbers;

    private final Handler handler;

    private final ContentObserver transparentObserver;

    private final BroadcastReceiver timeReceiver;

    private final BroadcastReceiver localeReceiver;

    private final Paint dialPaint;

    private final Paint handPaint;

    private Calendar calendar;

    private float secondsValue;

    private long lastTime = -1L;

    private float hourAngle;

    private float minuteAngle;

    /**
     * The second hand view and its shadow, found beside the clock; null on widgets.
     */
    private View hourHand;

    private View minuteHand;

    private final int secondOffset;

    private boolean paused;

    private boolean visible;

    private boolean attached;

    private ClockMarkerInterface alarmCallback;

    private float refreshRate;

    private WidgetUpdateListener updateListener;

    private int transparentMode;

    private boolean transparentForLauncher;

    private int dialAlpha = 255;

    private ValueAnimator dialAnimator;

    private int viewNumberRadius;

    public WorldAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    /**
     * The full style (honorStyle) numbers the dial 1 to 12 at full size; the card style uses the
     * smaller 1 to 12 set.
     */
    public WorldAnalogClock(Context context, AttributeSet attrs, int defStyleAttr, boolean honorStyle) {
        super(context, attrs, defStyleAttr);
        mWidgetDataManager = WidgetDataManager.getInstance();
        ownNumberType = honorStyle ? 0 : 3;
        numberType = ownNumberType;
        numbers = new WorldClockNumberUtils(getResources(), ownNumberType);
        handler = new WorldAnalogClockHandler(this, Looper.getMainLooper());
        transparentObserver = new WorldAnalogClockObserver(this, new Handler(Looper.getMainLooper()));
        timeReceiver = new WorldAnalogClockIntentReceiver(this);
        localeReceiver = new WorldAnalogClockBroadcastReceiver(this);
        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialPaint.setStyle(Paint.Style.FILL);
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        secondOffset = getResources().getDimensionPixelOffset(R.dimen.desk_shadow_offset);
        transparentMode = DeskUtils.getTransparentMode();
        updateTime(this);
        refreshDisplay(this);
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
        onTimeChanged();
    }

    /**
     * Reads the time again and redraws; the hands move only when the minute changed.
     */
    public void onTimeChanged() {
        updateTime(this);
        refreshDisplay(this);
        invalidate();
    }

    @Override
    public void onTimeChanged(Intent intent) {
        handleIntent(this, intent);
    }

    @Override
    public void onColorTypeChanged() {
        invalidate();
    }

    /**
     * Whether the dial may grow with the view; one that may not keeps the widget size.
     */
    public boolean canScale() {
        return true;
    }

    public void setUpdateListener(WidgetUpdateListener listener) {
        updateListener = listener;
        lastTime = -1L;
        refreshDisplay(this);
    }

    /**
     * The page whose alarms message 2 refreshes at each new minute.
     */
    public void setAlarmCallback(ClockMarkerInterface callback) {
        alarmCallback = callback;
        if (callback != null && attached) {
            handler.sendEmptyMessage(2);
        }
    }

    public void setTransparentForLancher() {
        transparentForLauncher = true;
    }

    public void closeTransparentForLancher() {
        transparentForLauncher = false;
    }

    /**
     * Queues the next tick (message 1), replacing one already queued.
     */
    void sendDelayedMessage(long delayMillis) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    public int getNumberType() {
        return numberType;
    }

    /**
     * Type 5 is the transition's, sized through updateClockInfo.
     */
    public void setNumberType(int type) {
        numberType = type;
        numbers.setStyle(type);
    }

    /**
     * Puts the numbers back to the clock's own type, size and radius after a transition; true when
     * something changed.
     */
    public boolean resetDial() {
        boolean changed = numbers.getStyle() != ownNumberType;
        numberType = ownNumberType;
        numbers.setStyle(ownNumberType);
        numbers.restoreTextSize();
        if (viewNumberRadius > 0) {
            numbers.setScaleAndDefault(0.0f, viewNumberRadius);
            numbers.updatePositions(1.0f, viewNumberRadius);
        }
        return changed;
    }

    /**
     * Sets the number size and radius of one transition frame.
     */
    public void updateClockInfo(float textSize, int numberRadius) {
        numbers.setScaleAndDefault(textSize, numberRadius);
        numbers.updatePositions(1.0f, numberRadius);
    }

    /**
     * The number radius of the clock on the launcher: half the smallest widget height.
     */
    public int getWidgetNumberRadius() {
        return getResources().getDimensionPixelSize(R.dimen.min_analog_widget_height) / 2;
    }

    /**
     * The number radius of the clock here: half its smaller side.
     */
    public int getViewNumberRadius() {
        return Math.min(getWidth(), getHeight()) / 2;
    }

    /**
     * A widget's remote call: "setTimeZone" changes the zone.
     */
    protected void onCallRemoteable(Bundle bundle) {
        if (bundle != null && bundle.getString("setTimeZone") != null) {
            setTimeZone(bundle.getString("setTimeZone"));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        Context context = getContext();
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, timeFilter, Context.RECEIVER_NOT_EXPORTED);
        context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                Context.RECEIVER_NOT_EXPORTED);
        context.getContentResolver().registerContentObserver(CONTENT_URI, false, transparentObserver);
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            hourHand = parent.findViewById(R.id.secondhand);
            minuteHand = parent.findViewById(R.id.secondhand_shadow);
        }
        Display display = getDisplay();
        refreshRate = display == null ? 0.0f : display.getRefreshRate();
        onTimeChanged();
        if (hourHand != null && minuteHand != null) {
            sendDelayedMessage(0L);
        }
        if (alarmCallback != null) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        Context context = getContext();
        context.unregisterReceiver(timeReceiver);
        context.unregisterReceiver(localeReceiver);
        context.getContentResolver().unregisterContentObserver(transparentObserver);
        handler.removeCallbacksAndMessages(null);
        refreshRate = 0.0f;
        hourHand = null;
        minuteHand = null;
        if (dialAnimator != null) {
            dialAnimator.cancel();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        paused = visibility != View.VISIBLE;
        if (!paused && attached && hourHand != null && minuteHand != null) {
            sendDelayedMessage(0L);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        visible = isVisible;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewNumberRadius = Math.min(width, height) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        int radius = Math.min(getWidth(), getHeight()) / 2;
        if (!canScale()) {
            radius = Math.min(radius, getWidgetNumberRadius());
        }
        if (radius <= 0) {
            return;
        }
        boolean darkText = mWidgetDataManager.getColorType() == 1;
        int textColor = darkText ? Color.BLACK : Color.WHITE;
        if (transparentMode != TRANSPARENT_MODE && !transparentForLauncher || dialAnimator != null) {
            dialPaint.setColor(darkText ? Color.WHITE : Color.DKGRAY);
            dialPaint.setAlpha(dialAlpha);
            canvas.drawCircle(centerX, centerY, radius, dialPaint);
        }
        if (numberType != 5) {
            numbers.updatePositions(1.0f, radius);
        }
        numbers.drawNumbers(canvas, centerX, centerY, textColor);
        handPaint.setColor(textColor);
        drawHand(canvas, centerX, centerY, hourAngle, radius * 0.45f, radius * 0.06f);
        drawHand(canvas, centerX, centerY, minuteAngle, radius * 0.65f, radius * 0.04f);
        canvas.drawCircle(centerX, centerY, radius * 0.05f, handPaint);
        // The next tick follows each drawing while a second hand is shown.
        if (attached && hourHand != null && minuteHand != null && !handler.hasMessages(1)) {
            sendDelayedMessage(1000L - System.currentTimeMillis() % 1000L);
        }
    }

    private void drawHand(Canvas canvas, float centerX, float centerY, float angle, float length, float width) {
        handPaint.setStrokeWidth(width);
        double radians = Math.toRadians(angle);
        canvas.drawLine(centerX, centerY, centerX + (float) (length * Math.sin(radians)),
                centerY - (float) (length * Math.cos(radians)), handPaint);
    }

    private TimeZone getZone() {
        if (TextUtils.isEmpty(mTimeZone) || "default".equals(mTimeZone)) {
            return TimeZone.getDefault();
        }
        return TimeZone.getTimeZone(mTimeZone);
    }

    static void handleAnimationEnd(WorldAnalogClock clock) {
        clock.dialAnimator = null;
        clock.dialAlpha = clock.transparentMode == TRANSPARENT_MODE ? 0 : 255;
        clock.invalidate();
    }

    /**
     * Time, zone and language broadcasts: a zone change takes a new calendar, a language change new
     * numbers, and the clock is redrawn.
     */
    static void handleIntent(WorldAnalogClock clock, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            clock.calendar = null;
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            clock.numbers.refreshLanguage();
        }
        clock.onTimeChanged();
    }

    /**
     * Reads the current time in the clock's zone.
     */
    static void updateTime(WorldAnalogClock clock) {
        TimeZone zone = clock.getZone();
        if (clock.calendar == null || !clock.calendar.getTimeZone().getID().equals(zone.getID())) {
            clock.calendar = Calendar.getInstance(zone);
            clock.lastTime = -1L;
        }
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.secondsValue = clock.calendar.get(Calendar.SECOND);
    }

    /**
     * At a new minute: the hand angles, and the spoken time for the update listener.
     */
    static void refreshDisplay(WorldAnalogClock clock) {
        Calendar time = clock.calendar;
        long minuteKey = time.getTimeInMillis() / 60000L;
        if (minuteKey == clock.lastTime) {
            return;
        }
        clock.lastTime = minuteKey;
        int minute = time.get(Calendar.MINUTE);
        clock.minuteAngle = minute * 6.0f;
        clock.hourAngle = time.get(Calendar.HOUR) * 30.0f + minute * 0.5f;
        if (clock.updateListener != null) {
            DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
            format.setTimeZone(time.getTimeZone());
            clock.updateListener.update(format.format(time.getTime()));
        }
    }

    static View getHourHand(WorldAnalogClock clock) {
        return clock.hourHand;
    }

    static View getMinuteHand(WorldAnalogClock clock) {
        return clock.minuteHand;
    }

    static boolean isPaused(WorldAnalogClock clock) {
        return clock.paused;
    }

    static float getSecondsValue(WorldAnalogClock clock) {
        return clock.secondsValue;
    }

    static int getSecondOffset(WorldAnalogClock clock) {
        return clock.secondOffset;
    }

    static boolean isVisible(WorldAnalogClock clock) {
        return clock.visible;
    }

    static long getLastTime(WorldAnalogClock clock) {
        return clock.lastTime;
    }

    static ClockMarkerInterface getAlarmCallback(WorldAnalogClock clock) {
        return clock.alarmCallback;
    }

    /**
     * The display's refresh rate while attached, 0 once detached, which ends the alarm refreshes.
     */
    static float getRefreshRate(WorldAnalogClock clock) {
        return clock.refreshRate;
    }

    static Calendar getCalendar(WorldAnalogClock clock) {
        return clock.calendar;
    }

    static Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * A new transparent mode fades the dial out (mode 1) or in.
     */
    static void setTransparentMode(WorldAnalogClock clock, int mode) {
        if (mode == clock.transparentMode) {
            return;
        }
        clock.transparentMode = mode;
        if (clock.dialAnimator != null) {
            clock.dialAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(clock.dialAlpha, mode == TRANSPARENT_MODE ? 0 : 255);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            clock.dialAlpha = (Integer) animation.getAnimatedValue();
            clock.invalidate();
        });
        animator.addListener(new WorldAnalogClockAnimatorListener(clock));
        clock.dialAnimator = animator;
        animator.start();
    }
}

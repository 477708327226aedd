package com.android.deskclock.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.io.File;
import java.util.Locale;

import app.timer.support.PickerSoundLoadListener;
import app.util3.Logger2;
import app.util3.VibratorUtil;

/**
 * One wheel column of WhellPicker: a vertical list of wrapping numbers from 0 to the maximum value,
 * with the selected number in the middle. Dragging and flinging move the list; when the motion
 * stops, ScrollRunnable snaps the nearest number back to the middle. Every number that passes the
 * middle plays a tick, gives slide feedback and is reported to the value listener; once scrolling
 * has been still for 500 ms, PickerHandler marks it stopped and the time is announced.
 */
public class AdvancedNumberPicker extends View {
    private static final String TAG = "AdvNumPicker";
    private static final int VISIBLE_ITEMS = 5;
    private static final String TICK_SOUND_PATH = "/system/media/audio/ui/Effect_Tick.ogg";

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final PickerHandler pickerHandler;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Runnable snapRunnable = new ScrollRunnable(this);

    private WhellPicker valueListener;
    private WhellPicker accessibilityListener;
    private VelocityTracker velocityTracker;
    private SoundPool soundPool;
    private int soundId;
    private boolean soundLoaded;

    private int maxValue;
    private int value;
    private int itemHeight;
    private int startScrollOffset;
    private int currentScrollOffset;
    private int previousScrollerY;
    private boolean adjusting;
    private int scrollState = 2;
    private float lastDownY;
    private float lastMoveY;
    private boolean dragging;

    public AdvancedNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, null, true);
        pickerHandler = new PickerHandler(this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        float density = context.getResources().getDisplayMetrics().density;
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(36 * density);
        selectedPaint.setColor(0xFF000000);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(24 * density);
        normalPaint.setColor(0x66000000);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * The WhellPicker that receives every value that reaches the middle.
     */
    public final void setValueListener(WhellPicker listener) {
        valueListener = listener;
    }

    /**
     * The WhellPicker that announces the picked time once scrolling stops.
     */
    public final void setAccessibilityListener(WhellPicker listener) {
        accessibilityListener = listener;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, maxValue);
        if (value > this.maxValue) {
            value = this.maxValue;
        }
        invalidate();
    }

    /**
     * Values outside 0 to the maximum are wrapped into the range, as the wheel does.
     */
    public final void setValue(int newValue) {
        value = wrap(newValue);
        currentScrollOffset = startScrollOffset;
        invalidate();
    }

    public final int getValue() {
        return value;
    }

    private int wrap(int v) {
        int count = maxValue + 1;
        int result = v % count;
        return result < 0 ? result + count : result;
    }

    static void setScrollState(AdvancedNumberPicker picker, int state) {
        int oldState = picker.scrollState;
        picker.scrollState = state;
        // 1 is scrolling and 2 is stopped; the time is announced once on the way to stopped.
        if (oldState != 2 && state == 2 && picker.accessibilityListener != null) {
            picker.accessibilityListener.announceTime();
        }
    }

    /**
     * Starts a snap: the running fling is dropped and the scroller positions count from 0 again.
     */
    static void prepareAdjustScroll(AdvancedNumberPicker picker) {
        picker.scroller.forceFinished(true);
        picker.previousScrollerY = 0;
        picker.adjusting = true;
    }

    static void finishAdjustScroll(AdvancedNumberPicker picker) {
        picker.adjusting = false;
        picker.currentScrollOffset = picker.startScrollOffset;
        picker.invalidate();
        picker.pickerHandler.scheduleScrollStop();
    }

    static int getCurrentScrollOffset(AdvancedNumberPicker picker) {
        return picker.currentScrollOffset;
    }

    static int getStartScrollOffset(AdvancedNumberPicker picker) {
        return picker.startScrollOffset;
    }

    static int getItemHeight(AdvancedNumberPicker picker) {
        return picker.itemHeight;
    }

    static Scroller getScroller(AdvancedNumberPicker picker) {
        return picker.scroller;
    }

    /**
     * Status 0 is a successful load; any other status leaves the tick silent.
     */
    public static void handleSoundLoaded(AdvancedNumberPicker picker, int status) {
        picker.soundLoaded = status == 0;
        Logger2.d(TAG, "sound loaded, status = " + status);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null && new File(TICK_SOUND_PATH).exists()) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
            soundPool.setOnLoadCompleteListener(new PickerSoundLoadListener(this));
            soundId = soundPool.load(TICK_SOUND_PATH, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pickerHandler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundLoaded = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultWidth = (int) (64 * density);
        int defaultHeight = (int) (48 * density) * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = Math.max(1, h / VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2;
        // One extra row on each side keeps the edges filled while the list moves.
        for (int i = -half - 1; i <= half + 1; i++) {
            float itemCenter = centerY + i * itemHeight + currentScrollOffset;
            boolean selected = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = selected ? selectedPaint : normalPaint;
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.format(Locale.getDefault(), "%02d", wrap(value + i)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                adjusting = false;
                removeCallbacks(snapRunnable);
                lastDownY = event.getY();
                lastMoveY = lastDownY;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - lastDownY) > touchSlop) {
                    dragging = true;
                    onScrollStarted();
                }
                if (dragging) {
                    scrollBy((int) (y - lastMoveY));
                    lastMoveY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    previousScrollerY = 0;
                    scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle moves the wheel by one number.
                    float offset = event.getY() - getHeight() / 2f;
                    if (Math.abs(offset) > itemHeight / 2f) {
                        onScrollStarted();
                        previousScrollerY = 0;
                        scroller.startScroll(0, 0, 0, offset > 0 ? -itemHeight : itemHeight, 300);
                        invalidate();
                    } else {
                        post(snapRunnable);
                    }
                } else {
                    post(snapRunnable);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onScrollStarted() {
        pickerHandler.removeMessages(2);
        if (scrollState != 1) {
            pickerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Moves the list by dy pixels; each full item height that passes the middle changes the value
     * by one. Moving down brings the smaller numbers to the middle.
     */
    private void scrollBy(int dy) {
        if (itemHeight <= 0) {
            return;
        }
        currentScrollOffset += dy;
        while (currentScrollOffset - startScrollOffset >= itemHeight) {
            currentScrollOffset -= itemHeight;
            changeValue(value - 1);
        }
        while (currentScrollOffset - startScrollOffset <= -itemHeight) {
            currentScrollOffset += itemHeight;
            changeValue(value + 1);
        }
        invalidate();
    }

    private void changeValue(int newValue) {
        value = wrap(newValue);
        if (valueListener != null) {
            valueListener.setPickerValue(this, value);
        }
        if (soundPool != null && soundLoaded) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        VibratorUtil.performSlideFeedback(this, 0);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int currY = scroller.getCurrY();
        int dy = currY - previousScrollerY;
        previousScrollerY = currY;
        // The snap scrolls by the distance from the current offset to the target, so it is taken
        // off the offset; a fling adds its motion.
        scrollBy(adjusting ? -dy : dy);
        if (scroller.isFinished()) {
            if (adjusting) {
                finishAdjustScroll(this);
            } else {
                post(snapRunnable);
            }
        } else {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws a stopwatch dial as a custom view. The view paints the dial background, an outer and an
 * inner ring of numbers, and a small minute hand rotated on the canvas, while two caller-supplied
 * ImageViews are both rotated to the same within-minute angle. Elapsed time enters through
 * setTotalTime, which splits it into milliseconds within the current minute (tickMillis, used for
 * the ImageViews) and a fractional minute (minuteProgress, used by onDraw). updateDialSize must
 * set dialHeight first, because the hand and shadow setters skip resizing while it is zero and
 * onMeasure/onSizeChanged derive scale and bounds from it. start, pause and stop switch the
 * running flag and status code, which saveState and restoreState keep in SharedPreferences under
 * two keys.
 */
package com.android.deskclock.stopwatch;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.android.alarmclock.WorldClockNumberUtils;
import com.android.deskclock.ui.DeskShadowView;
import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;

import java.util.Calendar;
import java.util.TimeZone;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

public class CircleStopWatch extends View {
    /**
     * onDraw turns minuteProgress into degrees at this rate, so the small hand makes one full turn
     * every 30 minutes; for example, 7.5 minutes gives 90°.
     */
    private static final double DEGREES_PER_MINUTE_TICK = 12.0;
    private static final float DEFAULT_SCALE = 1.0f;
    private static final float RADIAN_360 = 360.0f;
    private static final String TAG = "CircleStopWatch";
    private static final String SHARED_PREF_ISSTART_RUN = "swring_isstartrun";
    private static final String SHARED_PREF_STATUS_TYPE = "swring_statusType";
    private final Drawable dialBackground;
    private int colorText;
    private int colorTextSecond;
    /**
     * Milliseconds within the current minute, 0 to 59999 when set by setTotalTime; during
     * animateRotation it holds the animator's value instead.
     */
    private float tickMillis = 0;
    /**
     * Whole minutes plus seconds/60, taken from Calendar.MINUTE, so it wraps back to 0 after each
     * hour of elapsed time.
     */
    private float minuteProgress = 0;
    private WorldClockNumberUtils hourTicks;
    private WorldClockNumberUtils minuteTicks;
    private int dialWidth;
    private int dialHeight;
    private Drawable minuteHand;
    /**
     * The smaller of the width and height ratios between the view and the dial; onDraw applies it
     * only while isScaled is true.
     */
    private float scale = DEFAULT_SCALE;
    private int centerX = 0;
    private int centerY = 0;
    private boolean isScaled = false;
    private boolean animating = false;
    private int secondHandWidth;
    private int secondHandHeight;
    private int secondHandIntrinsicHeight;
    private int secondHandIntrinsicWidth;
    private Rect dialBounds;
    private Drawable innerDial;
    private Rect innerBounds;
    private int innerWidth;
    private int innerHeight;
    private ImageView secondHandView;
    private ImageView minuteHandView;
    /**
     * Every state change sends an empty message with code 0 to this handler, together with a
     * redraw request.
     */
    private Handler handler = new RotationHandler(this);
    private PaintFlagsDrawFilter drawFilter;
    private boolean mRunning;
    /**
     * Status codes as the methods below use them: 0 after stop, 1 after start, 2 after pause.
     */
    private int mStatusType;
    private long mTotalTime;
    private long mIntervalTime;
    private boolean sizeChanged;
    /**
     * UTC keeps the MINUTE/SECOND fields of a duration in milliseconds free of any local time-zone
     * offset.
     */
    private Calendar calendar;

    public CircleStopWatch(Context context, AttributeSet xmlAttributes) {
        this(context, xmlAttributes, 0);
    }

    public CircleStopWatch(Context context, AttributeSet xmlAttributes, int defaultStyle) {
        super(context, xmlAttributes, defaultStyle);
        new RectF();
        getResources().getColor(R.color.color_center_white);
        getResources().getColor(R.color.color_center_d3);
        getResources().getColor(R.color.color_center_d1);

        new Paint();
        new Paint();
        new Paint();

        new Rect();
        new Rect();
        new Rect();
        new Rect();

        getContext().getResources().getDimension(R.dimen.dimen_normal_dial);
        getContext().getResources().getDimension(R.dimen.dimen_center_dial_honor);
        StopwatchFormatter.formatZeros(1);
        mRunning = false;
        mStatusType = 0;
        mTotalTime = 0;
        mIntervalTime = 0;
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // 获取秒针
        Drawable secondHand = getResources().getDrawable(R.drawable.img_second);
        // Both the intrinsic size and a working copy are kept; the working height and width are
        // rescaled later, while the intrinsic values keep the aspect ratio used when sizing the
        // hand views.
        secondHandWidth = secondHand.getIntrinsicWidth();
        secondHandHeight = secondHand.getIntrinsicHeight();
        secondHandIntrinsicHeight = secondHand.getIntrinsicHeight();
        secondHandIntrinsicWidth = secondHand.getIntrinsicWidth();
        // The dark or light set of drawables is chosen once, at construction.
        if (DeskUtils.isDarkSavePowerMode(context)) {
            dialBackground = getResources().getDrawable(R.drawable.img_stopwatch_black_dark);
            minuteHand = getResources().getDrawable(R.drawable.img_stopwatch_minutesmall_dark);
            innerDial = getResources().getDrawable(R.drawable.img_stopwatch_dark_minutesmall);
        } else {
            dialBackground = getResources().getDrawable(R.drawable.img_stopwatch_white_light);
            minuteHand = getResources().getDrawable(R.drawable.img_stopwatch_minutesmall_white);
            innerDial = getResources().getDrawable(R.drawable.img_stopwatch_minutesmall);
        }

        innerWidth = innerDial.getIntrinsicWidth();
        innerHeight = innerDial.getIntrinsicHeight();
        // One number ring is placed around the main dial and one around the inner dial;
        // onSizeChanged positions both.
        hourTicks = new WorldClockNumberUtils(getResources(), 1);
        hourTicks.refreshLanguage();
        minuteTicks = new WorldClockNumberUtils(getResources(), 2);
        minuteTicks.refreshLanguage();
        float fontSize = getResources().getDisplayMetrics().density;
        Paint numberPaint = new Paint();
        numberPaint.setStyle(Paint.Style.FILL);
        numberPaint.setAntiAlias(true);
        numberPaint.setFilterBitmap(true);
        numberPaint.setDither(true);
        numberPaint.setStrokeWidth(DEFAULT_SCALE * fontSize); // 笔划宽度

        // No paint flags are cleared and bitmap filtering is added, so scaled drawables are
        // filtered when drawn.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG); // 对位图进行滤波处理
        dialBounds = new Rect();
        innerBounds = new Rect();
        colorText = getResources().getColor(R.color.color_text, getContext().getTheme());
        colorTextSecond = getResources().getColor(R.color.color_text_second,
                getContext().getTheme());
        DeskUtils.isDarkSavePowerMode(context);
    }

    /**
     * Called from the second-hand animator; only Float values are taken, and they go into
     * tickMillis in milliseconds rather than degrees, so updateRotation converts them.
     */
    public static void updateAnimatedValue(CircleStopWatch clockView, ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            Object updateValue = valueAnimator.getAnimatedValue();
            if (updateValue instanceof Float) {
                clockView.tickMillis = (float) updateValue;
                clockView.handler.sendEmptyMessage(0);
                clockView.postInvalidate();
            }
        }
    }

    /**
     * Static package-level accessors let other classes in this package that hold a reference to
     * the view read and reset its fields.
     */
    static boolean isAnimating(CircleStopWatch clockView) {
        return clockView.animating;
    }

    static float getTickMillis(CircleStopWatch clockView) {
        return clockView.tickMillis;
    }

    static ImageView getSecondHandView(CircleStopWatch clockView) {
        return clockView.secondHandView;
    }

    static ImageView getMinuteHandView(CircleStopWatch clockView) {
        return clockView.minuteHandView;
    }

    static void resetIntervalTime(CircleStopWatch clockView) {
        clockView.mIntervalTime = 0;
    }

    static void resetTickMillis(CircleStopWatch clockView) {
        clockView.tickMillis = 0;
    }

    static void resetMinuteProgress(CircleStopWatch clockView) {
        clockView.minuteProgress = 0;
    }

    static void resetTotalTime(CircleStopWatch clockView) {
        clockView.mTotalTime = 0;
    }

    /**
     * Sends the same handler message and redraw request that the state-changing methods send.
     */
    static void refresh(CircleStopWatch clockView) {
        clockView.handler.sendEmptyMessage(0);
        clockView.postInvalidate();
    }

    // 秒针是通过转动ImageView实现的
    private void updateRotation() {
        if (secondHandView != null) {
            // 1s转动 6°的圆心角
            secondHandView.setRotation((tickMillis * (float) 0.006) % RADIAN_360);
            minuteHandView.setRotation((tickMillis * (float) 0.006) % RADIAN_360);
        }
        invalidate();
    }

    /**
     * Returns the second hand to the top over 300 ms in the shorter direction. Past the half
     * minute it runs forward to 60000, otherwise back to 0. For example, 45000 animates to 60000
     * and 10000 animates to 0, with each frame passing through updateAnimatedValue.
     */
    public final void animateRotation() {
        if (secondHandView == null) {
            return;
        }
        Interpolator secondHandInterpolator = DeskUtils.getClockInterpolator(2, getContext());
        float rotation = tickMillis % 60000;
        float endRotation = rotation;
        float startRotation = rotation;
        if (startRotation > (float) 30000) {
            endRotation = (float) 60000;
        } else {
            endRotation = 0.0f;
        }
        ObjectAnimator secondHandAnimator = ObjectAnimator.ofFloat(secondHandView, "rotation_self",
                new float[]{startRotation, endRotation});
        secondHandAnimator.setInterpolator(secondHandInterpolator);
        secondHandAnimator.setDuration(300L);
        secondHandAnimator.start();
        secondHandAnimator.addUpdateListener(valueAnimator -> CircleStopWatch.updateAnimatedValue(
                CircleStopWatch.this, valueAnimator));
        secondHandAnimator.addListener(new StopwatchAnimatorListener(CircleStopWatch.this));
    }

    // 暂停计时
    public final void pause() {
        // Takes effect only while running and not already paused; a second call does nothing.
        if (mRunning && mStatusType != 2) {
            mStatusType = 2;
            mRunning = false;
            handler.sendEmptyMessage(0);
            postInvalidate();
        }
    }

    /**
     * With null prefs the current state is kept, but the hand rotation is still reapplied. Missing
     * keys default to not running and status 0.
     */
    public final void restoreState(SharedPreferences prefs) {
        if (prefs != null) {
            mRunning = prefs.getBoolean(SHARED_PREF_ISSTART_RUN, false);
            mStatusType = prefs.getInt(SHARED_PREF_STATUS_TYPE, 0);
        }
        updateRotation();
    }

    public final void setAnimating(boolean isAnimateMode) {
        animating = isAnimateMode;
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // Reruns refreshLanguage on both number rings, as the constructor does once.
        super.onConfigurationChanged(configuration);
        hourTicks.refreshLanguage();
        minuteTicks.refreshLanguage();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // The canvas is scaled about the view centre, so all dial geometry below is laid out at
        // the unscaled dial size; this save is paired with the restore after the minute hand.
        if (isScaled) {
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
        }
        Rect drawableDial = dialBounds;
        Drawable drawable = dialBackground;
        drawable.setBounds(drawableDial);
        drawable.draw(canvas);
        float centerXFloat = centerX;
        float centerYFloat = centerY;
        hourTicks.drawNumbers(canvas, centerXFloat, centerYFloat, colorText);

        Rect bounds = innerBounds;
        float innerCenterXFloat = bounds.centerX();
        float innerCenterYFloat = bounds.centerY();
        minuteTicks.drawNumbers(canvas, innerCenterXFloat, innerCenterYFloat, colorTextSecond);

        Drawable innerDrawable = innerDial;
        innerDrawable.setBounds(bounds);
        innerDrawable.draw(canvas);

        float minutePosition = minuteProgress;
        int centerY = this.centerY;
        Drawable minuteDrawable = minuteHand;
        int sourceDrawableWidth = minuteDrawable.getIntrinsicWidth();
        int sourceDrawableHeight = minuteDrawable.getIntrinsicHeight();
        // The minute hand uses the same ratio as the dial, dialHeight over the background's
        // intrinsic height; for example, a 20x200 hand with a 1000-pixel background and a
        // 500-pixel dial becomes 10x100.
        int dWidth = sourceDrawableWidth * dialHeight / drawable.getIntrinsicHeight();
        int dHeight = sourceDrawableHeight * dialHeight / drawable.getIntrinsicHeight();
        // Rounding up to even makes the half sizes exact, so the hand is centred on the pivot; for
        // example, a width of 11 becomes 12 and spans centerX-6 to centerX+6.
        dWidth = (dWidth %2 != 0)? dWidth+1 : dWidth;
        dHeight = (dHeight %2 != 0)? dHeight+1 : dHeight;
        int minuteLeft = centerX - dWidth / 2;
        int minuteTop = centerY - dHeight / 2;
        int minuteRight = centerX + dWidth / 2;
        int minuteBottom = centerY + dHeight / 2;
        minuteDrawable.setBounds(minuteLeft,minuteTop,minuteRight,minuteBottom);
        // 保存当前图层，恢复之前图层
        canvas.save();
        // The rotation is applied about the view centre, and the save/restore pair keeps it from
        // affecting later drawing.
        canvas.rotate(minutePosition * (float) DEGREES_PER_MINUTE_TICK, centerX, centerY);
        minuteDrawable.draw(canvas); // 用canvas绘制
        canvas.restore();

        if (isScaled) {
            canvas.restore();
        }

        if (sizeChanged) {
            sizeChanged = false;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float widthScale = DEFAULT_SCALE;
        float heightScale = DEFAULT_SCALE;

        // A mode of 0 is UNSPECIFIED; only a constrained size smaller than the dial shrinks it,
        // and nothing is scaled up here. For example, an AT_MOST width of 400 against a 500 dial
        // with an unspecified height gives a scale of 0.8 and a size of 400x400.
        if (widthMode != 0 && widthSize < dialWidth) {
            widthScale = (float) widthSize / dialWidth;
        }
        if (heightMode != 0 && heightSize < dialHeight) {
            heightScale = (float) heightSize / dialHeight;
        }
        scale = widthScale < heightScale ? widthScale : heightScale;
        int measuredWidth = View.resolveSizeAndState((int) (dialWidth * scale), widthMeasureSpec, 0);
        int measuredHeight = View.resolveSizeAndState((int) (dialHeight * scale),
                heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 得到计时控件的宽高
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        // 得到计时控件的中心点
        int centerX = width >> 1;
        int centerY = height >> 1;
        this.centerX = centerX;
        this.centerY = centerY;

        // Any difference from the dial size in either dimension marks the view as scaled, and the
        // scale becomes the smaller ratio; for example, 600x800 against a 500 dial gives 1.2. This
        // replaces the value computed in onMeasure.
        if (width < dialWidth || height < dialHeight) {
            isScaled = true;
        } else {
            isScaled = width > dialWidth || height > dialHeight;
        }

        if (isScaled) {
            float widthRatio = (float) width / (float) dialWidth;
            float heightRatio = (float) height / (float) dialHeight;
            scale = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        //设置表盘的位置矩形
        Rect dialBounds = this.dialBounds;
        // The dial rectangle keeps its unscaled size centred on the view, because onDraw's canvas
        // scale handles resizing.
        int dialWidthHalf = this.dialWidth >> 1;
        int dialHeightHalf = this.dialHeight >> 1;
        int dialLeft = centerX - dialWidthHalf;
        int dialTop = centerY - dialHeightHalf;
        int dialRight = centerX + dialWidthHalf;
        int dialBottom = centerY + dialHeightHalf;
        dialBounds.set(dialLeft, dialTop, dialRight, dialBottom);
        // This factor converts drawable intrinsic sizes to dial pixels; the hand sizes, the inner
        // dial and both number rings use it.
        float dialScale = (float) dialHeight / dialBackground.getIntrinsicHeight();
        float dialNowBounds = dialBounds.width();
        int dialBoundWidthHalf = (int) dialNowBounds / 2;
        hourTicks.updatePositions(dialScale, dialBoundWidthHalf);

        // 秒针
        secondHandHeight *= dialScale;
        // The width is recomputed from the intrinsic width on every size change.
        secondHandWidth = (int) (secondHandIntrinsicWidth * dialScale);
        // The inner dial is scaled by the same factor and shares the view's centre, and its half
        // width sets the radius of the inner number ring.
        innerWidth = (int) (innerDial.getIntrinsicWidth() * dialScale);
        int innerDialWidthHalf = innerWidth >> 1;
        innerHeight = (int) (innerDial.getIntrinsicHeight() * dialScale);
        int innerDialHeightHalf = innerHeight >> 1;
        Rect innerRect = this.innerBounds;
        int innerLeft = centerX - innerDialWidthHalf;
        int innerTop = centerY - innerDialHeightHalf;
        int innerBottom = centerY + innerDialHeightHalf;
        int innerRight = centerX + innerDialWidthHalf;
        innerRect.set(innerLeft, innerTop, innerRight, innerBottom);
        float innerDialBounds = innerRect.width();
        int innerBoundWidthHalf = (int) innerDialBounds / 2;
        minuteTicks.updatePositions(dialScale, innerBoundWidthHalf);
        // The hand rotation is reapplied after every layout change.
        sizeChanged = true;
        updateRotation();
    }

    /**
     * upd表盘尺寸
     */
    public final void updateDialSize() {
        // The height comes from one of three DeskUtils sources: landscape on non-foldables,
        // notch-enabled screens, or other portrait screens.
        if (DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            dialHeight = DeskUtils.getAnalogClockHeight(getContext());
        } else if (UiUtils.isNotchEnabled(getContext())) {
            dialHeight = DeskUtils.getPortDialParentHeight(getContext());
        } else {
            dialHeight = DeskUtils.getPortAnalogClockHeight(getContext());
        }
        // the number of half dial bounds must be even
        dialHeight = (dialHeight % 2 != 0) ? dialHeight + 1 : dialHeight;
        // The dial is square, and the second-hand height starts equal to the dial height until
        // setSecondHandView or onSizeChanged changes it.
        dialWidth = dialHeight;
        secondHandHeight = dialHeight;
    }
    /**
     * 设置秒针
     */
    public final void setSecondHandView(ImageView secondHandView) {
        // Until updateDialSize has run, the view is stored without being resized. Later checks
        // override earlier ones, so the last matching device case sets the height.
        if (secondHandView != null && dialHeight > 0) {
            ViewGroup.LayoutParams params = secondHandView.getLayoutParams();
            if (DeskUtils.isTabletCharacteristic()) {
                secondHandHeight = DeskUtils.dpToPx(getContext(), 350);
            }
            if (DeskUtils.isHorizontalFoldScreen()) {
                if (DeskUtils.isLandscapeOrientation(getContext())) {
                    if (DeskUtils.isHalfFoldMode()) {
                        secondHandHeight = DeskUtils.dpToPx(getContext(), 201.0f);
                    } else {
                        secondHandHeight = DeskUtils.dpToPx(getContext(), 230.0f);
                    }
                } else {
                    if (DeskUtils.isHalfFoldMode()) {
                        secondHandHeight = DeskUtils.dpToPx(getContext(), 246.0f);
                    } else {
                        secondHandHeight = DeskUtils.dpToPx(getContext(), 254.0f);
                    }
                }
            }


            // This case covers landscape devices that are neither tablets nor horizontal fold
            // screens.
            if (!DeskUtils.isTabletCharacteristic() && !DeskUtils.isHorizontalFoldScreen()
                    && DeskUtils.isLandscapeOrientation(getContext())) {
                secondHandHeight = DeskUtils.dpToPx(getContext(), 214.0f);
            }

            if (DeskUtils.isVerticalFoldScreen() && DeskUtils.isLandscapeOrientation(getContext())) {
                secondHandHeight = DeskUtils.dpToPx(getContext(), 201.0f);
            }

            params.height = secondHandHeight;
            int dWidth = 0;
            // The width keeps the drawable's aspect ratio and is then rounded up to even; for
            // example, width 12, intrinsic height 400 and target height 600 give 18.
            dWidth = (secondHandWidth * params.height) / secondHandIntrinsicHeight;
            params.width = (dWidth %2 != 0)? dWidth+1 : dWidth;
            secondHandView.setLayoutParams(params);
        }
        this.secondHandView = secondHandView;
    }

    public final void setMinuteHandView(ImageView minuteView) {
        if (minuteView != null && dialHeight > 0) {
            ViewGroup.LayoutParams params = minuteView.getLayoutParams();

            // This view takes the size computed for the second hand, so call it after
            // setSecondHandView when that method has changed secondHandHeight.
            params.height = secondHandHeight;
            int dWidth = 0;
            dWidth = (secondHandWidth * params.height) / secondHandIntrinsicHeight;
            params.width = (dWidth %2 != 0)? dWidth+1 : dWidth;
            // The top margin moves the view up by half the dial, less a 1/48-dial inset; for
            // example, a dialHeight of 480 gives -240 + 10 = -230.
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).topMargin =
                        (0 - dialHeight) / 2 + (dialHeight / 48);
            }
            minuteView.setLayoutParams(params);
        }
        this.minuteHandView = minuteView;
    }

    public final void adjustShadowView(DeskShadowView deskShaddowView) {
        if (deskShaddowView != null && dialHeight > 0) {
            ViewGroup.LayoutParams params = deskShaddowView.getLayoutParams();
            // The width adds the blur plus the offset padding on each side of the dial; for
            // example, a padding of 20 and a 480 dial give 520.
            int padding = getResources().getDimensionPixelOffset(R.dimen.fore_shadow_blur)
                    + getResources().getDimensionPixelOffset(R.dimen.desk_shadow_offset);
            int dialParentHeight = DeskUtils.getPortDialParentHeight(getContext());
            params.height = dialParentHeight;
            params.width = 2 * padding + dialHeight;
            deskShaddowView.setLayoutParams(params);
        }
    }

    /**
     * 开始计时
     */
    public final void start() {
        // Does nothing only when the view is already running with status 1.
        if (!mRunning || mStatusType != 1) {
            mRunning = true;
            mStatusType = 1;
            handler.sendEmptyMessage(0);
            postInvalidate();
        }
    }

    /**
     * Unlike start and pause, this method sends no handler message and requests no redraw.
     */
    public final void stop() {
        mRunning = false;
        mStatusType = 0;
    }

    public final void setIntervalTime(long time) {
        mIntervalTime = time;
        Logger2.log(TAG, "mIntervalTime = " + mIntervalTime);
    }

    public final void setTotalTime(long time) {
        mTotalTime = time;
        Calendar clockView = calendar;
        // Example: 125500 ms gives minute 2, second 5 and millisecond 500, so tickMillis is 5500
        // and the new minute progress is 2 + 5/60 ≈ 2.083.
        clockView.setTimeInMillis(time);
        long minute = clockView.get(Calendar.MINUTE);
        long second = clockView.get(Calendar.SECOND);
        long minuteMillisPart = second * 1000;
        long millisPart = clockView.get(Calendar.MILLISECOND);
        float tmpTickMillis = minuteMillisPart;
        tickMillis = tmpTickMillis + (float) millisPart;
        // 计算具体毫秒数来旋转指针
        float currentMinuteProgress = minuteProgress;
        float newMinuteProgress = minute + second / 60.0f;
        // The threshold is about 1/60, one second's worth of minute progress; since only whole
        // seconds feed the progress, a redraw is requested only when the small hand moves by at
        // least a second.
        if (Math.abs(newMinuteProgress - currentMinuteProgress) >= 0.016666668f) {
            minuteProgress = newMinuteProgress;
            handler.sendEmptyMessage(0);
            postInvalidate();
        } else {
            handler.sendEmptyMessage(0);
        }
        Logger2.log(TAG, "mTotalTime = " + mTotalTime);
    }

    public final void saveState(SharedPreferences prefs) {
        if (prefs == null) {
            return;
        }
        // Both values go through one editor and apply(), which writes asynchronously; restoreState
        // reads the same two keys.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREF_ISSTART_RUN, mRunning);
        editor.putInt(SHARED_PREF_STATUS_TYPE, mStatusType);
        editor.apply();
    }

    public final void saveStatusType(SharedPreferences prefs) {
        if (prefs == null) {
            return;
        }

        // Stores only the status code and leaves the saved running flag unchanged.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SHARED_PREF_STATUS_TYPE, mStatusType);
        editor.apply();
    }
}

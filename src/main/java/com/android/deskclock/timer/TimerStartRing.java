/*
 * Draws a circular timer dial of 180 short radial ticks that start at 12 o'clock and run
 * clockwise. Ticks below percent × 180 use the active-color paint and the rest use the
 * inactive-color paint. On every draw, the ring radius, tick length and stroke widths are chosen
 * from device type and orientation. Callers set the fraction with setPercent and then call
 * refreshCircle, which clamps it to 0..1 and redraws; reset brings it to zero. The view measures
 * itself as a square using the smaller offered side.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.PaintUtils;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;

public class TimerStartRing extends View {
    /**
     * Radial length of each tick in pixels, measured outward from radius; set by
     * configureDimensions.
     */
    private float segmentLength;
    /**
     * centerY and centerX hold the dial centre in pixels. onDraw fills them from the measured size
     * while either is zero, and onSizeChanged refreshes them only in PC mode.
     */
    private float centerY;
    private float centerX;

    /**
     * Fraction of ticks drawn with the active paint. Only refreshCircle clamps it, so after
     * setPercent alone it may lie outside 0..1.
     */
    private float percent = 1.0f;

    private float[] gradientPositions = new float[]{0.0f, 1.0f};
    private final int activeColor;
    private final int inactiveColor;

    private int startColor;
    private int endColor;

    /**
     * Inner end of every tick in pixels: the smaller centre coordinate minus a device-specific
     * inset.
     */
    private float radius;

    private int[] gradientColors;
    /**
     * Both paints are rebuilt by configureDimensions on every draw and nulled on detach.
     */
    private Paint progressPaint;
    private Paint trackPaint;

    public TimerStartRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getContext().getResources().getDimension(R.dimen.dimen_normal_dial);
        getContext().getResources().getDimension(R.dimen.dimen_center_dial_honor);

        new RectF();
        getResources().getColor(R.color.color_center_white);
        new Rect();
        new Rect();
        getContext().getResources().getString(R.string.timer_panel_time);
        getContext().getResources().getDimension(R.dimen.honor_textsize_35);

        radius = 0.0f;
        // activeColor and inactiveColor become the progress and track paint colors in
        // configureDimensions.
        activeColor = getResources().getColor(R.color.magic_activated);
        inactiveColor = getResources().getColor(R.color.magic_color_quaternary);
        startColor = getResources().getColor(R.color.magic_accent);
        endColor = getResources().getColor(R.color.magic_accent);

        getResources().getColor(R.color.magic_accent);
        getResources().getColor(R.color.magic_accent);
        // Two entries, so refreshCircle writes the clamped percent into the second slot of
        // gradientPositions.
        gradientColors = new int[]{startColor, endColor};

        new Paint();
        new Paint();

        new RectF();
        new AccelerateInterpolator(1.0f);

        getResources().getDrawable(R.drawable.img_clock_timer_shadow);
        DeskUtils.isDarkSavePowerMode(context);

        new Path();
        if (DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            if (DeskUtils.isTabletCharacteristic()) {
                getContext().getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
            } else {
                getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
            }
        } else if (DeskUtils.isTabletCharacteristic()) {
            getContext().getResources().getDimensionPixelSize(R.dimen.dimen_7dp);
        } else {
            getContext().getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        }
    }

    public TimerStartRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the length and width arguments from dp to pixels and rebuilds both paints; radiusDp
     * is subtracted as given, without conversion. Example: a 400×400 view has centre 200, so
     * radiusDp 60 gives radius 140, and ticks run from 140 outward by the tick length.
     */
    private void configureDimensions(int radiusDp, float lengthDp, float strokeWidthDp, float trackWidthDp) {
        radius = Math.min(centerX, centerY) - radiusDp;
        segmentLength = PaintUtils.dpToPx(getContext(), lengthDp);
        float activeStrokeWidth = PaintUtils.dpToPx(getContext(), strokeWidthDp);
        progressPaint = PaintUtils.createStrokePaint(activeStrokeWidth, activeColor);
        float trackStrokeWidth = PaintUtils.dpToPx(getContext(), trackWidthDp);
        trackPaint = PaintUtils.createStrokePaint(trackStrokeWidth, inactiveColor);
    }
    /**
     * percent ends at 0 through setPercent, and because percent is then zero, refreshCircle leaves
     * a GONE ring hidden.
     */
    public final void reset() {
        Logger2.d("TimerStartRing", "reset");
        percent = 1.0f;
        gradientPositions = new float[]{0.0f, 1.0f};
        setPercent(0f, 0L);
        refreshCircle();
    }

    /**
     * Stores the fraction raw, with no clamping or redraw, so callers follow with refreshCircle.
     * duration is taken as milliseconds and cut to whole seconds for formatting.
     */
    public final void setPercent(float percent, long duration) {
        this.percent = percent;
        DeskUtils.formatTimerDuration((int) duration / 1000, DeskClockApplication.getInstance().getApplicationContext());
    }

    /**
     * Re-applies the current fraction together with a new duration; percent itself is unchanged.
     */
    public final void updateDuration(long duration) {
        setPercent(percent, duration);
    }

    public final void refreshCircle() {
        // A hidden ring reappears only when there is progress to show; percent 0 leaves it GONE.
        if (getVisibility() == GONE && percent != 0f) {
            setVisibility(VISIBLE);
        }

        float adjustedPercent = percent;

        Logger2.log("TimerStartRing", "updateCirclePercent -> mPercent = " + adjustedPercent);
        percent = adjustedPercent;

        // Clamping bounds what onDraw sees: 1.3 draws all 180 ticks active and -0.2 draws none.
        if (adjustedPercent > 1.0f) {
            percent = 1.0f;
        }
        if (percent < 0.0f) {
            percent = 0.0f;
        }
        gradientPositions[gradientColors.length - 1] = percent;
        invalidate();
    }
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressPaint != null) {
            // Paints are dropped on detach; configureDimensions rebuilds them at the next draw
            // before any line is drawn.
            progressPaint = null;
        }
        if (trackPaint != null) {
            trackPaint = null;
        }
    }

    /**
     * View中的OnDraw函数
     *
     * @param canvas 画布
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is taken from the measured size while a coordinate is zero, so outside PC
        // mode a later resize keeps the first centre.
        if ((double) centerX == 0.0 || (double) centerY == 0.0) {
            centerY = getMeasuredHeight() / 2.0f;
            centerX = getMeasuredWidth() / 2.0f;
        }
        int totalSegments = 180;
        // 180 ticks give 2 degrees per tick.
        float segmentAngle = 360.0f / (float) totalSegments;
        // These branches are not exclusive: a device that is both a tablet and a horizontal fold
        // runs both, and the fold dimensions, set second, win.
        if (DeskUtils.isTabletCharacteristic()) {
            if (DeskUtils.isLandscapeOrientation(getContext())) {
                configureDimensions(44, 9.6f, 1.7f, 1.1f);
            } else {
                configureDimensions(50, 11.7f, 2.1f, 1.4f);
            }
        }
        if (DeskUtils.isHorizontalFoldScreen()) {
            if (DeskUtils.isLandscapeOrientation(getContext())) {
                configureDimensions(44, 6.9f, 1.2f, 0.8f);
            } else {
                configureDimensions(50, 8.9f, 1.6f, 1.1f);
            }
        }
        // Devices that are neither a tablet nor a horizontal fold get the phone dimensions.
        if (!DeskUtils.isTabletCharacteristic() && !DeskUtils.isHorizontalFoldScreen()) {
            if (DeskUtils.isLandscapeOrientation(getContext())) {
                configureDimensions(52, 6.9f, 1.2f, 0.8f);
            } else {
                configureDimensions(60, 8.9f, 1.6f, 1.1f);
            }
        }
        for (int i = 0; i < totalSegments; i++) {
            int segmentIndex = i;
            // -90 degrees is 12 o'clock in screen coordinates, where y grows downward, so
            // increasing angles step clockwise.
            float startAngle = -90.0f + segmentAngle * segmentIndex;
            double radians = Math.toRadians(startAngle);

            float cosValue = (float) Math.cos(radians);
            float sinValue = (float) Math.sin(radians);

            float startX = centerX + (radius * cosValue);
            float startY = centerY + (radius * sinValue);

            // Each tick runs along one direction from radius out to radius + segmentLength.
            float endX = centerX + ((radius + segmentLength) * cosValue);
            float endY = centerY + ((radius + segmentLength) * sinValue);

            // Example: percent 0.25 gives 45 active ticks, indices 0 to 44, covering the first
            // quarter clockwise from the top.
            if (segmentIndex < percent * (float) totalSegments) {
                canvas.drawLine(startX, startY, endX, endY, progressPaint);
            } else {
                canvas.drawLine(startX, startY, endX, endY, trackPaint);
            }
        }
    }
    /**
     * Forces a square: offered 1080 by 900 measures 900 by 900, so both centre coordinates match
     * and min() in configureDimensions sees equal values.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(size, size);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only in PC mode does a resize recompute the centre; elsewhere onDraw sets it once while
        // a coordinate is zero.
        if (DeskUtils.isPcModeActive(getContext())) {
            centerY = getMeasuredHeight() / 2.0f;
            centerX = getMeasuredWidth() / 2.0f;
        }
    }
}

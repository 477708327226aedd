/*
 * Draws the card timer's progress arc. A 240-degree background track starts at 150 degrees and
 * ends at 30, since drawArc measures clockwise from 3 o'clock, leaving the gap at the bottom. A
 * sweep-gradient arc covering percent of that span is drawn on top, and both use round caps.
 * setPercent stores the fraction, refreshProgress clamps it to 0..1 and pulses the view visible if
 * it was hidden, and reset returns it to full and hides it. Each draw rebuilds the sizes, paints
 * and gradient and schedules another redraw 30 ms later.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util3.Logger2;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;

import app.util3.DeskUtils;

public class TimerStartRingCard extends View {
    /**
     * Fraction of the 240-degree span that is filled; it starts at 1, so a fresh view draws a full
     * arc.
     */
    private float percent;
    private float strokeWidth;
    private float centerX;
    private float centerY;

    /**
     * Color of the background track drawn under the progress arc.
     */
    private final int backgroundColor;
    private SweepGradient gradient;

    private RectF arcBounds;
    private final Paint trackPaint;

    /**
     * Dark-to-light gray stops for the sweep gradient, paired index by index with
     * gradientPositions.
     */
    private final int[] gradientColors;

    private float[] gradientPositions;
    private final Paint progressPaint;

    public TimerStartRingCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percent = 1.0f;
        int grayLight = getResources().getColor(R.color.color_center_d4);
        int grayDark = getResources().getColor(R.color.color_center_d5);
        gradientColors = new int[]{grayDark, grayLight};
        gradientPositions = new float[]{0.0f, 1.0f};

        backgroundColor = getResources().getColor(R.color.timer_card_background);

        Logger2.d("TimerRingCd", "init");

        trackPaint = new Paint();
        progressPaint = new Paint();
        arcBounds = new RectF();
        new Path();
    }

    public TimerStartRingCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Hides the view after restoring full progress, and cancels the pulse that refreshProgress may
     * have started, through TimerCardActivity.cancelAnimators.
     */
    public final void reset() {
        Logger2.d("TimerRingCd", "reset");
        gradientPositions = new float[]{0.0f, 1.0f};
        percent = 1.0f;
        if (1.0f < 0.0f) {
            percent = 0.0f;
        }
        invalidate();

        setVisibility(GONE);
        TimerCardActivity.cancelAnimators();
    }

    /**
     * Stores the fraction unclamped and without redrawing; refreshProgress must follow for the
     * change to show.
     */
    public final void setPercent(float percent, long milliseconds) {
        this.percent = percent;
        Context context = DeskClockApplication.getInstance().getApplicationContext();
        DeskUtils.formatTimerDuration((int) milliseconds / 1000, context);
    }

    public final void updateDuration(long milliseconds) {
        setPercent(percent, milliseconds);
    }

    public final void refreshProgress() {
        // A hidden card reappears with a pulse only when progress is non-zero, so 0 leaves a reset
        // card hidden.
        if (getVisibility() == GONE && percent != 0f) {
            setVisibility(VISIBLE);
            TimerCardActivity.pulseViews(this);
        }
        // Example: 1.2 draws the full 240 degrees and -0.1 draws nothing.
        float rawProgress = percent;
        if (rawProgress > 1.0f) {
            rawProgress = 1.0f;
        }
        if (rawProgress < 0.0f) {
            rawProgress = 0.0f;
        }
        percent = rawProgress;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre comes from the measured size only while a coordinate is still zero; later
        // size changes keep it.
        if ((double) centerX == 0.0 || (double) centerY == 0.0) {
            centerY = getMeasuredHeight() / 2.0f;
            centerX = getMeasuredWidth() / 2.0f;
        }
        int startAngle = 150;
        int sweepAngle = 240;
        // Stroke width and arc offset are read from dimension resources on every draw.
        strokeWidth = getResources().getDimension(R.dimen.dimen_40dp);
        float widthArcOffset = getResources().getDimension(R.dimen.min_analog_widget_height);
        // The box is centred horizontally and its top is inset by half a stroke, so the stroke's
        // outer edge touches the view top. Width and height both equal 2·offset + stroke, so the
        // arc is circular.
        arcBounds.set(getMeasuredWidth() / 2.0f - widthArcOffset - strokeWidth / 2.0f, strokeWidth / 2.0f,
                getMeasuredWidth() / 2.0f + widthArcOffset + strokeWidth / 2.0f,
                widthArcOffset * 2.0f + strokeWidth + strokeWidth / 2.0f);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(backgroundColor);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);
        gradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
        Matrix matrix = new Matrix();
        // The gradient is rotated 50 degrees about the canvas centre, which shifts where its two
        // color stops fall along the arc.
        matrix.setRotate(50.0f, canvas.getWidth() / 2, canvas.getHeight() / 2);
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

        // Example: percent 0.5 sweeps 120 of the 240 degrees and ends at 270 degrees, straight up.
        float sweepAngleProgress = sweepAngle * percent;
        canvas.drawArc(arcBounds, startAngle, sweepAngleProgress, false, progressPaint);
        int delayMillis = 30;
        // Each draw schedules the next one, so the view redraws about every 30 ms for as long as
        // it keeps being drawn.
        postInvalidateDelayed(delayMillis);
    }

}

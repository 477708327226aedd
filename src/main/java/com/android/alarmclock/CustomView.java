/*
 * Draws a timer progress ring: a fixed 240-degree track arc plus a gradient arc whose length
 * follows the progress value. onAttachedToWindow builds the two paints and onSizeChanged computes
 * square arc bounds from the width, and onDraw needs both to have run first. setProgress, reset
 * and complete each store a value and invalidate, so the next onDraw redraws the gradient arc from
 * it.
 */
package com.android.alarmclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.hihonor.deskclock.R;

/**
 * This class provides a customized timer progress ring view.
 */
@RemoteViews.RemoteView
public class CustomView extends View {
    private Paint trackPaint;
    private Paint ringPaint;
    private RectF arcBounds;
    /**
     * Divides progress before it becomes degrees; at 1.0 a progress of 1 maps onto the full
     * sweepAngle.
     */
    float progressScale = 1.0f;
    /**
     * Distance in pixels from the view edge to the arc bounds; margin then widens the bounds by 2
     * on each side.
     */
    int inset = 160;
    private float progress = 0;
    private int margin = 2;
    /**
     * Degrees the sweep gradient is rotated about the canvas center before the ring is drawn.
     */
    private float gradientRotation = 42.0f;
    /**
     * The track runs from 150 degrees through 240 degrees and ends at 390, which is the same
     * direction as arcOffset's 30.
     */
    private float startAngle = 150;
    private float sweepAngle = 240;
    private float arcOffset = 30.0F;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updated timer progress.
     *
     * @param progress The realtime progress based on timer total time.
     */
    public final void setProgress(float progress) {
        // reset uses 0 and complete uses 1, the two ends of the range onDraw converts to degrees.
        this.progress = progress;
        invalidate();
    }

    /**
     * reset the progress ring.
     */
    public final void reset() {
        this.progress = 0f;
        invalidate();
    }

    /**
     * complete the progress ring.
     */
    public final void complete() {
        this.progress = 1f;
        invalidate();
    }

    /**
     * Called when this view is attached to a window.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both paints are recreated on every attach; the track uses a solid color, and the ring
        // gets its gradient shader later in onDraw.
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.timer_card_background));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_40dp));
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_40dp));
    }

    /**
     * Draws the track and the progress arc.
     *
     * @param canvas The whole canvas of the view.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.arcTo(arcBounds, startAngle, sweepAngle);
        canvas.drawPath(path, trackPaint);
        // The gradient center uses half the width for both coordinates, which matches the square
        // bounds set in onSizeChanged.
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getWidth() / 2,
                getResources().getColor(R.color.color_center_d5),
                getResources().getColor(R.color.color_center_d4));
        Matrix rotationMatrix = new Matrix();
        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;
        rotationMatrix.setRotate(gradientRotation, centerX, centerY);
        sweepGradient.setLocalMatrix(rotationMatrix);
        ringPaint.setShader(sweepGradient);
        // Start plus sweep always equals arcOffset minus sweepAngle, -210 degrees, which is where
        // the track starts, so only the start of the arc moves. At progress 0 the start is 30 and
        // the sweep -240, covering the whole track; at 0.5 they are -90 and -120; at 1 the sweep
        // is 0 and no arc shows.
        canvas.drawArc(arcBounds, arcOffset - progress * sweepAngle / progressScale, progress * sweepAngle / progressScale - sweepAngle, false, ringPaint);
    }

    /**
     *
     * @param widthMeasureSpec The width of the size.
     * @param heightMeasureSpec The height of the size.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are square and depend only on the width: with w of 600 they run from 158 to
        // 442 on both axes, because margin 2 widens the 160 inset.
        arcBounds = new RectF();
        arcBounds.left = inset - margin;
        arcBounds.top = inset - margin;
        arcBounds.right = w - inset + margin;
        arcBounds.bottom = w - inset + margin;
    }

}

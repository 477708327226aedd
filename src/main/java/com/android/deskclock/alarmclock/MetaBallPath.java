package com.android.deskclock.alarmclock;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Meta-ball effect: a centre circle that sends out small balls. While a ball is still close to the
 * circle, the two are joined by a smooth neck, so the ball seems to pull away from the circle.
 * Subclasses place the circle and the balls and build the animations that move them.
 */
public abstract class MetaBallPath {
    /**
     * Number of balls. Subclasses fill every slot.
     */
    private static final int BALL_COUNT = 4;

    protected final Ball[] mBalls = new Ball[BALL_COUNT];

    protected final PointF mCenterCircle = new PointF();

    protected final PointF mCenterBall = new PointF();

    protected float mRadiusCircle;

    protected float mRadiusBall;

    /**
     * How far, from the circle's edge to the ball's centre, a ball stays joined to the circle.
     */
    protected float mMetaLimit;

    protected AnimatorSet mAnimatorSet;

    protected final CircleLineWidthListener mCallback;

    protected final TimeInterpolator mInterpolatorMove = new AccelerateDecelerateInterpolator();

    /**
     * One paint for the circle, the necks and the balls, so that they merge into one shape.
     */
    protected final Paint mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected MetaBallPath(Context context, CircleLineWidthListener callback) {
        mCallback = callback;
        mBallPaint.setColor(Color.WHITE);
        mBallPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Places the circle and the balls. position holds the circle's x and y, then the balls' target
     * x and y.
     */
    public abstract void setPosition(float[] position, float circleRadius, float ballRadius);

    public abstract void start();

    public abstract void stop();

    /**
     * Draws the circle (when drawCircle is true) and every ball that still has a radius.
     */
    public void draw(Canvas canvas, boolean drawCircle) {
        if (canvas == null) {
            return;
        }
        if (drawCircle) {
            canvas.drawCircle(mCenterCircle.x, mCenterCircle.y, mRadiusCircle, mBallPaint);
        }
        for (Ball ball : mBalls) {
            if (ball != null && ball.mRadius > 0) {
                ball.draw(canvas);
            }
        }
    }

    /**
     * Called when ball index starts to move and on every step after: the ball is drawn with a neck
     * while its centre is less than mMetaLimit beyond the circle's edge.
     */
    void onBallAnimationStart(int index) {
        Ball ball = mBalls[index];
        float gap = (float) Math.hypot(ball.mCx - mCenterCircle.x, ball.mCy - mCenterCircle.y)
                - mRadiusCircle;
        ball.mDrawBezier = gap < mMetaLimit;
    }

    /**
     * Asks the listener for a redraw; run later through MetaBallPathRunnable.
     */
    static void runDelayedUpdate(MetaBallPath path) {
        if (path.mCallback != null) {
            path.mCallback.onUpdate();
        }
    }

    /**
     * One ball. Its x moves along the unrotated x axis; draw turns the canvas by the ball's angle
     * around the circle's centre, so the same numbers serve any direction.
     */
    public static class Ball {
        protected final MetaBallPath mOwner;

        protected float mCx;

        protected float mCy;

        protected float mRadius;

        protected boolean mDrawBezier;

        private final int mAngle;

        private float mFrom;

        private float mTo;

        private final Path mNeckPath = new Path();

        /**
         * angle is the canvas rotation in degrees around the owner's circle centre.
         */
        public Ball(MetaBallPath owner, int angle) {
            mOwner = owner;
            mAngle = angle;
        }

        /**
         * Set by the "Cx" animators.
         */
        public void setCx(float cx) {
            mCx = cx;
        }

        /**
         * Set by the "Radius" animators.
         */
        public void setRadius(float radius) {
            mRadius = radius;
        }

        /**
         * The ball travels from from to to along x, and starts at from.
         */
        void setMoveRange(float from, float to) {
            mFrom = from;
            mTo = to;
            mCx = from;
        }

        float getFrom() {
            return mFrom;
        }

        float getTo() {
            return mTo;
        }

        public void draw(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            canvas.save();
            canvas.rotate(mAngle, mOwner.mCenterCircle.x, mOwner.mCenterCircle.y);
            if (mDrawBezier) {
                drawBezier(canvas);
            } else {
                canvas.drawCircle(mCx, mCy, mRadius, mOwner.mBallPaint);
            }
            canvas.restore();
        }

        /**
         * Draws the ball and the neck that joins it to the circle. The neck leaves the circle over
         * an arc and meets the ball at its sides; both sides bend through control points beside
         * the middle of the gap. As the ball nears the meta limit the arc narrows and the control
         * points cross the axis, so the neck thins to a point before it breaks.
         */
        void drawBezier(Canvas canvas) {
            Paint paint = mOwner.mBallPaint;
            PointF center = mOwner.mCenterCircle;
            float circleRadius = mOwner.mRadiusCircle;
            float dx = mCx - center.x;
            float dy = mCy - center.y;
            float distance = (float) Math.hypot(dx, dy);
            // A ball wholly inside the circle needs no neck.
            if (distance + mRadius > circleRadius && circleRadius > 0) {
                double axis = Math.atan2(dy, dx);
                float limit = mOwner.mMetaLimit;
                // 0 while the ball's centre is on or inside the edge, 1 at the meta limit.
                float stretch = limit > 0 ? (distance - circleRadius) / limit : 1;
                stretch = Math.max(0, Math.min(1, stretch));
                double spread = Math.asin(Math.min(1, 2 * mRadius / circleRadius)) * (1 - stretch / 2);
                float neckWidth = mRadius * (1 - 2 * stretch);
                float midDistance = (circleRadius + distance) / 2;
                float midX = center.x + midDistance * (float) Math.cos(axis);
                float midY = center.y + midDistance * (float) Math.sin(axis);
                // Unit normal to the axis, pointing to the "+" side.
                float normalX = (float) -Math.sin(axis);
                float normalY = (float) Math.cos(axis);

                mNeckPath.reset();
                mNeckPath.moveTo(center.x + circleRadius * (float) Math.cos(axis + spread),
                        center.y + circleRadius * (float) Math.sin(axis + spread));
                mNeckPath.quadTo(midX + neckWidth * normalX, midY + neckWidth * normalY,
                        mCx + mRadius * normalX, mCy + mRadius * normalY);
                mNeckPath.lineTo(mCx - mRadius * normalX, mCy - mRadius * normalY);
                mNeckPath.quadTo(midX - neckWidth * normalX, midY - neckWidth * normalY,
                        center.x + circleRadius * (float) Math.cos(axis - spread),
                        center.y + circleRadius * (float) Math.sin(axis - spread));
                mNeckPath.close();
                canvas.drawPath(mNeckPath, paint);
            }
            canvas.drawCircle(mCx, mCy, mRadius, paint);
        }
    }
}

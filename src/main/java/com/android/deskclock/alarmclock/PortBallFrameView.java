/*
 * A full-size frame that hosts a PortCallPanelView ball, which the user drags upward to dismiss.
 * onTouchEvent moves the ball with a negative top margin while the finger rises. On release it
 * either sends message 2 to the handler passed to setHandler, or snaps the ball back and restarts
 * its animation. Window focus starts and stops the animation and captures the visible rectangle.
 * That rectangle clamps the drag start and caps the dismiss distance. setHandler has to be called
 * before a release that passes the threshold, since the handler is used directly there.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.deskclock.smartcover.PortCallPanelView;
import com.hihonor.deskclock.R;

import alarmclock.util.StyleableAttrs;
import app.util3.Logger2;

public class PortBallFrameView extends FrameLayout {
    /**
     * Fraction of screen height the finger must travel up to dismiss. Example: on a 2400 px tall
     * screen the distance is 337.5 px.
     */
    private static final float COEFFICIENT = 0.140625F;

    private static final String TAG = "PortBallFrameView";

    private static final int TOUCH_UP_FOR_DISSMISS = 2;

    private FrameLayout.LayoutParams layoutParams;

    private float ballRadius;

    private PortCallPanelView ballView;

    private Handler handler = null;

    private float touchStartY = 0;

    private float distance;

    private Rect visibleRect = new Rect();

    public PortBallFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortBallFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PORT_BALL_ATTRS, defStyle, 0);
        // The radius comes from the first styleable attribute and defaults to 25 dp (75 px at
        // density 3).
        ballRadius = a.getDimension(0, 25 * getResources().getDisplayMetrics().density);
        a.recycle();
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ballView = ((PortCallPanelView) LayoutInflater.from(context)
                .inflate(R.layout.port_boll_animation_v, this, true)
                .findViewById(R.id.port_boll_ani));
        ballView.setCircleRadius(ballRadius);

        // Computed once here; each release may lower it further.
        distance = getResources().getDisplayMetrics().heightPixels * COEFFICIENT;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Lets other code in the package reach the handler that was passed to setHandler.
     */
    static Handler getBallHandler(PortBallFrameView view) {
        return view.handler;
    }

    public final void stopAnimation() {
        if (ballView != null) {
            ballView.stopAnimation();
        } else {
            Logger2.d(TAG, " mBooView is null");
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        float y = event.getRawY();
        Logger2.d("port", "onTouchEvent");
        int action = event.getAction();
        // Raw codes for MotionEvent actions: 0 is down, 2 is move, 1 is up and 3 is cancel.
        if (action == 0) {
            touchStartY = y;
            stopAnimation();
        } else if (action == 2) {
            Logger2.d("port", "move");
            // Once the visible rect has been captured (bottom > 0), a start below its bottom edge
            // is pulled up to that edge, so the offset is measured from the visible area.
            if (touchStartY > visibleRect.bottom && visibleRect.bottom > 0) {
                touchStartY = visibleRect.bottom;
            }
            int dis = (int) (y - touchStartY);
            // Only upward drags move the ball, and the limit keeps it inside the frame. Example:
            // height 1000 and radius 75 allow margins down to just above -846 (1000 - 150 - 4).
            if ((dis < 0) && (-(getHeight() - ballRadius * 2 - 4) < dis)) {
                layoutParams.setMargins(0, dis, 0, 0);
                if (ballView != null) {
                    ballView.setLayoutParams(layoutParams);
                }
            }
        } else if (action == 1) {
            // The dismiss distance is capped at the visible height minus the ball diameter. The
            // cap is stored back into the field, so it also applies to later releases. Example:
            // 337.5 px, with a visible height of 400 and radius 75, becomes 250.
            int animationHeight = visibleRect.height() - (int) (ballRadius * 2);
            Logger2.d(TAG, "handleUpEvent animationHeight = "
                    + animationHeight + ", mDistance = " + distance);
            distance = distance < animationHeight ? distance : animationHeight;
            if (y - touchStartY < -distance) {
                handler.obtainMessage(
                        TOUCH_UP_FOR_DISSMISS).sendToTarget();
            } else {
                Logger2.d(TAG, " distance is too short ");
                layoutParams.setMargins(0, 0, 0, 0);
                if (ballView != null) {
                    ballView.setLayoutParams(layoutParams);
                }
                if (ballView != null) {
                    ballView.startAnim();
                }
            }
        } else if (action == 3) {
            // A cancelled gesture always resets the ball and resumes the animation, with no
            // distance check.
            layoutParams.setMargins(0, 0, 0, 0);
            if (ballView != null) {
                ballView.setLayoutParams(layoutParams);
                ballView.startAnim();
            }
        }
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            Logger2.d("port", "start");
            if (ballView != null) {
                ballView.startAnim();
            }
            // Captured on every focus gain. Before the first focus the rect is empty, so the
            // clamps in onTouchEvent do not apply.
            getGlobalVisibleRect(visibleRect);
        } else {
            Logger2.d("port", "stop");
            stopAnimation();
        }
    }
}

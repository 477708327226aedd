/*
 * The horizontal counterpart of the ball frame. It hosts a PortCallPanelHorizontalView and shifts
 * it with a left margin as the finger drags in either direction. A release beyond the threshold
 * sends message 2 to the handler from setHandler; a shorter one snaps the panel back and restarts
 * its animator. The threshold is always half of some width: it starts at 540 (half of 1080),
 * setThreshold halves the value it is given, and each window focus gain replaces it with half the
 * visible width. The panel's animator field is started and stopped directly from here.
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

import androidx.annotation.NonNull;

import com.hihonor.deskclock.R;

import alarmclock.util.StyleableAttrs;
import app.util3.Logger2;

public class PortBallHorizontalFrameView extends FrameLayout {
    private static final String TAG = "PortBallFrameView";

    private static final int TOUCH_UP_FOR_DISSMISS = 2;

    private FrameLayout.LayoutParams layoutParams;

    private PortCallPanelHorizontalView ballView;

    private Handler handler = null;

    private float touchStartX = 0;

    private int threshold = 1080;

    private Rect visibleRect = new Rect();

    public PortBallHorizontalFrameView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortBallHorizontalFrameView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PORT_BALL_ATTRS, defStyle, 0);
        // The first styleable attribute gives the arrow's left padding, which defaults to 24 dp
        // and is passed to the panel as its offset.
        float arrowLeftPadding = typedArray.getDimension(0, 24 * getResources().getDisplayMetrics().density);
        typedArray.recycle();

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ballView = LayoutInflater.from(context).inflate(R.layout.port_boll_animation_h, this, true).findViewById(R.id.port_boll_ani);
        ballView.setOffset(arrowLeftPadding);
        threshold = (int) (threshold * 0.5f);
    }

    /**
     * Stores half the argument, so setThreshold(1000) gives 500. The next focus gain overwrites
     * it.
     */
    public final void setThreshold(int threshold) {
        this.threshold = (int) (threshold * 0.5f);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        float x = event.getRawX();
        Logger2.d("port", "onTouchEvent");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                if (ballView != null) {
                    ballView.animator.stop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.d("port", "move");
                // Once the visible rect is known (right > 0), a start beyond its right edge is
                // pulled back to that edge.
                if ((touchStartX > visibleRect.right) && (visibleRect.right > 0)) {
                    touchStartX = visibleRect.right;
                }
                // The margin is not bounded: a negative value moves the panel left, a positive one
                // moves it right.
                int dis = (int) (x - touchStartX);
                layoutParams.setMargins(dis, 0, 0, 0);
                if (ballView != null) {
                    ballView.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                int dx = (int) (x - touchStartX);
                // Because of abs, a drag in either direction dismisses. Example: with a 1080 px
                // visible width the threshold is 540, so a drag of -600 dismisses and a drag of
                // 300 snaps back.
                if (Math.abs(dx) >= threshold) { // 滑动距离达到阈值则退出
                    handler.obtainMessage(TOUCH_UP_FOR_DISSMISS).sendToTarget();
                } else {
                    Logger2.d(TAG, " distance is too short ");
                    layoutParams.setMargins(0, 0, 0, 0);
                    if (ballView != null) {
                        ballView.setLayoutParams(layoutParams);
                    }
                    if (ballView != null) {
                        ballView.animator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                layoutParams.setMargins(0, 0, 0, 0);
                if (ballView != null) {
                    ballView.setLayoutParams(layoutParams);
                    ballView.animator.start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            Logger2.d("port", "start");
            if (ballView != null) {
                ballView.animator.start();
            }
            // The rect is refreshed on every focus gain, and the threshold below is recomputed
            // from it, replacing any constructor or setThreshold value.
            getGlobalVisibleRect(visibleRect);
            threshold = (int) (Math.abs(visibleRect.right - visibleRect.left) * 0.5f); //滑动一半宽度才退出
        } else {
            Logger2.d("port", "stop");
            if (ballView != null) {
                ballView.animator.stop();
            }
        }
    }
}

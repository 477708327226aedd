/*
 * A vertical drag control: it inflates the ball animation layout into itself and moves the found
 * panel up as the finger moves up. On release, a long enough upward drag sends message 2 to the
 * handler given by setHandler, and a shorter one springs the panel back. The drag limits come from
 * the on-screen rectangle captured when the window gains focus, so until then that rectangle is
 * empty and its checks do nothing.
 */
package com.android.deskclock.smartcover;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

public class PortBallFrameView extends FrameLayout {
    private Handler handler = null;
    private float touchStartY = 0;
    private Rect visibleRect = new Rect();
    /**
     * One params object is reused for both the drag offset and the reset, so each call to
     * setLayoutParams hands the panel the current margins.
     */
    private LayoutParams panelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private PortCallPanelView panelView;
    /**
     * Release threshold in pixels. For example, a 2400 px tall display gives 0.140625 × 2400 =
     * 337.5.
     */
    private float maxPullDistance;

    public PortBallFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortBallFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View animationView = mLayoutInflater.inflate(R.layout.port_boll_animation, this, true);
        panelView = animationView.findViewById(R.id.port_boll_ani);

        DisplayMetrics mDM = getResources().getDisplayMetrics();
        maxPullDistance = 0.140625f * mDM.heightPixels;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void stopAnimation() {
        if (this.panelView != null) {
            // 停止小球动效
            this.panelView.stopAnimation();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return true;
        }
        // Raw screen Y is used because visibleRect holds global screen coordinates, so the two can
        // be compared directly.
        float currentY = motionEvent.getRawY();
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                handleUpEvent(currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                // A touch that starts below the visible bottom is moved up to that edge, so the
                // offset is measured from the view's bottom and not from the screen edge.
                if (touchStartY > visibleRect.bottom && visibleRect.bottom > 0) {
                    touchStartY = visibleRect.bottom;
                }
                // Only upward motion (a negative value) moves the panel, as a negative top margin.
                // Downward drags leave the panel where it last was.
                int displacement = (int) (currentY - touchStartY);
                if (displacement < 0) {
                    panelLayoutParams.setMargins(0, displacement, 0, 0);
                    if (panelView != null) {
                        panelView.setLayoutParams(panelLayoutParams);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the MOVE and UP events of its
        // gestures.
        return true;
    }

    private void handleUpEvent(float currentY) {
        // The room left for the ball once its diameter is removed. For example, a 400 px visible
        // height with a 75 px radius leaves 250.
        int animationHeight = visibleRect.height() - (int) (panelView.getRadius() + panelView.getRadius());
        Logger2.d("CustPortBall", "handleUpEvent animationHeight = " + animationHeight + ", mDistance = " + maxPullDistance);
        // The smaller value is stored back, so the threshold can only shrink over later releases.
        // With the numbers above, 337.5 becomes 250.
        maxPullDistance = maxPullDistance < animationHeight ? maxPullDistance : animationHeight;
        float deltaPos = currentY - touchStartY;
        // Only an upward drag longer than the threshold counts. A 300 px drag up gives -300, which
        // is less than -250, so the message is sent.
        if (deltaPos < -maxPullDistance) {
            if (handler != null) {
                Message message = handler.obtainMessage(2);
                message.sendToTarget();
            }
        } else {
            Logger2.d("CustPortBall", "distance is too short.");
            // 拖动距离不够，回弹
            panelLayoutParams.setMargins(0, 0, 0, 0);
            if (panelView != null) {
                panelView.setLayoutParams(panelLayoutParams);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The rectangle is refreshed only on gaining focus. Losing focus keeps the last value.
            getGlobalVisibleRect(visibleRect);
        }
    }
}

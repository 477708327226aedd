/*
 * Turns touches on a LinearLayout's children into a spring chain in which the touched child leads
 * and the others follow. Down makes that child the chain's control node, and move sets the control
 * value to the drag distance. Up projects a fling end from the scroll view's velocity and lets
 * endToPos pick a target within bounds. The listeners turn chain values into scrolling and
 * translations through currentOffset, touchedChild and scrollRange, package-visible state they
 * share with this class. The bottom limit stays 0 until setScrollRange is called.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.dynamicanimation.BoundedSpringModel;
import com.hihonor.dynamicanimation.SpringChain;
import com.hihonor.dynamicanimation.interpolator.FixedSpringInterpolator;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import drag.DragCurve;

/**
 * 管理LinearLayout子视图之间的弹簧链联动效果
 */
public class HwSpringChainManager {
    private static final float HALF_VALUE = 0.5f;

    private static final int SCALE_FACTOR = 1000;

    private static final int SCROLL_SCALE_FACTOR = 1000;

    private static final int MAX_OVER_VELOCITY = 5000;

    private static final int INVALID_POINTER_ID = -1;

    private static final String TAG = "HwSpringChainManager";

    SpringChain springChain;

    LinearLayout scrollLayout;

    HwScrollView scrollView;

    HwSpringChainParams params;

    /**
     * Maximum scrollY of the scroll view; the lower spring limit is its negative. It stays 0 until
     * setScrollRange is called.
     */
    int scrollRange;

    /**
     * Child that received the last down. It is not cleared on up, so its observer keeps turning
     * chain values into scrolling while the release animation runs.
     */
    View touchedChild;

    private FixedSpringInterpolator velocityModel;

    /**
     * Chain value at which scrolling was last synced. Non-touched children are translated by value
     * minus this, and the touched child scrolls by the change from it.
     */
    float currentOffset = 0.0f;

    private DragCurve dragCurve;

    private float lastY;

    private float downY;

    /**
     * Chain-space position of the touched child at down: currentOffset plus its translation.
     */
    private float startTranslation;

    /**
     * Sum of drag deltas since down, after edge damping.
     */
    private float totalDelta;

    private int activePointerId;

    private int childCount = 0;

    /**
     * 初始化
     * HwSpringChainManager
     *
     * @param scrollView 外层的HwScrollView
     * @param layout layout的根布局,包含子视图的容器, <b>仅支持LinearLayout</b>
     * @param params params
     */
    public HwSpringChainManager(HwScrollView scrollView, LinearLayout layout, HwSpringChainParams params) {
        // Any null argument leaves every field unset, and no chain is built.
        if (scrollView == null || layout == null || params == null) {
            HnLogger.error(TAG, "HwSpringChainManager, param error");
            return;
        }
        this.scrollLayout = layout;
        this.scrollView = scrollView;
        this.params = params;
        createChildrenSpringChains();
    }

    /**
     * 创建链以及互相注册回调,并设置动画控制器的初始值
     */
    public void createChildrenSpringChains() {
        if (scrollLayout == null || scrollView == null) {
            HnLogger.error(TAG, "createChildrenSpringChains, mScrollLayout or mHwScrollView is null");
            return;
        }

        // With splitting disabled, a second finger on another child is not dispatched to that
        // child separately, so one child receives the whole gesture.
        scrollLayout.setMotionEventSplittingEnabled(false);
        // The child count is read once. Children added later get no touch listener or chain node
        // until this method runs again.
        childCount = scrollLayout.getChildCount();
        velocityModel = new FixedSpringInterpolator(SCALE_FACTOR);
        SpringChain chain = SpringChain.create(childCount);
        chain.prepare();
        springChain = chain;
        springChain.setControlStiffness(params.getControlStiffness());
        springChain.setControlDamping(params.getControlDamping());
        springChain.setDampingTransfer(params.getDampingTransfer());
        springChain.setStiffnessTransfer(params.getStiffnessTransfer());

        dragCurve = new DragCurve(SCROLL_SCALE_FACTOR);
        // Observers are added in child order, so chain node i matches child i. onTouchDown,
        // endToPos and OverControlListener all index both by the same number.
        for (int i = 0; i < childCount; i++) {
            View child = scrollLayout.getChildAt(i);
            if (child == null || springChain == null) {
                continue;
            }
            child.setOnTouchListener((view, event) -> dispatchTouch(view, event));
            springChain.addObserver(new ChildUpdateListener(this, child));
        }
    }

    /**
     * 设置ScrollView可滑动的最大距离
     *
     * @param scrollRange scrollView可滑动的最大距离
     */
    public void setScrollRange(int scrollRange) {
        this.scrollRange = scrollRange;
    }

    /**
     * Called from the touched child's observer before currentOffset is updated. It zeroes the
     * touched child's translation and shifts every other child by the old offset minus the new
     * value, the amount the scroll view was just scrolled. For example, old offset -10 and value
     * -25 move each other child down by 15.
     */
    void updateFollowers(View touchedChild, int observerNum, float currentVal) {
        if (touchedChild == null) {
            return;
        }
        touchedChild.setTranslationY(0);
        for (int i = 0; i < scrollLayout.getChildCount(); i++) {
            if (i == observerNum) {
                continue;
            }
            View child = scrollLayout.getChildAt(i);
            if (child != null) {
                child.setTranslationY(child.getTranslationY() + currentOffset - currentVal);
            }
        }
    }

    private boolean dispatchTouch(View view, MotionEvent event) {
        return handleRowTouch(view, event);
    }

    /**
     * Always returns false, so the child and the scroll view still receive every event; this
     * method only feeds the chain.
     */
    private boolean handleRowTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        final int action = event.getAction();
        final int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        final int index = event.getActionIndex();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(view, event);
                break;
            // An extra pointer is handled only when its id equals the value of ACTION_DOWN, which
            // is 0. Any other id returns at once.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerId(index) != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                onTouchDown(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(index) != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(view, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
            default:
                HnLogger.info(TAG, "handleRowTouch default");
                break;
        }
        return false;
    }

    /**
     * Takes over the chain: it stops any running release and makes the touched child the control
     * node. It then seeds that node with startTranslation, so the chain starts where the child is
     * drawn.
     */
    private void onTouchDown(View view, MotionEvent event) {
        activePointerId = event.getPointerId(0);
        startTranslation = currentOffset + view.getTranslationY();
        touchedChild = view;
        lastY = event.getRawY();
        downY = lastY;
        totalDelta = 0;
        int obPos = scrollLayout.indexOfChild(touchedChild);
        springChain.cancel();
        springChain.setControlIndex(obPos);
        springChain.getControlAnimation().setValue(startTranslation);
        springChain.getControlObserver();
    }

    private void onTouchMove(View view, MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return;
        }
        // Raw screen Y is used, so the child's own translation during the drag does not shift the
        // reading.
        float y = event.getRawY();
        float delta = y - lastY;
        // lastY is updated before the dead-zone check, so steps dropped there are never added
        // later.
        lastY = y;
        // Dead zone: a move is ignored only while the distance from down is under 20 and this step
        // is under 3 pixels. A fast step passes even near the start.
        if (Math.abs(y - downY) < params.getMinSpringDistance() && Math.abs(delta) < params.getMinSpringDelta()) {
            return;
        }
        float tempDelta = totalDelta + delta;
        int curScrollRange = scrollRange;
        // A pull past the top (scrollY 0, net drag down) or past the bottom (scrollY at
        // scrollRange, net drag up) scales the step by the dragCurve factor for the distance from
        // down.
        if ((scrollView.getScrollY() == 0 && tempDelta > 0)
            || (scrollView.getScrollY() == curScrollRange && tempDelta < 0)) {
            delta = delta * dragCurve.getFactor(Math.abs(y - downY));
            tempDelta = totalDelta + delta;
        }
        totalDelta = tempDelta;
        springChain.getControlAnimation().setValue(startTranslation + totalDelta);
    }

    /**
     * If the active pointer is no longer found, this only resets lastY and leaves the chain where
     * it is.
     */
    private void onTouchUp(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            lastY = 0;
            return;
        }

        float velocityY = scrollView.getVelocityY();
        int newVelocityY = (int)velocityY;
        float endValue = 0;
        // Velocity is truncated to int. Any magnitude below 1 takes this branch, and the target is
        // just where the finger left the chain.
        if (newVelocityY == 0) {
            HnLogger.error(TAG, "handleRowTouch ACTION_UP velocity is zero.");
        } else {
            // 根据滑动速度判断可能会超限的值
            BoundedSpringModel model = (BoundedSpringModel) velocityModel.getModel();
            model.setVelocity(velocityY);
            endValue = model.getEndPosition();
        }
        float dest = startTranslation + totalDelta + endValue;
        springChain.getControlObserver();
        endToPos(dest, newVelocityY);
        lastY = 0;
    }

    /**
     * 结束回弹方法，重设SpringChain动画参数
     *
     * @param dest      终点位置
     * @param velocityY Y轴速度
     */
    private void endToPos(float dest, int velocityY) {
        // Clamps dest to the range from -scrollRange to 0. With scrollRange 500, dest 120 becomes
        // 0, dest -650 becomes -500, and dest -200 is kept.
        HnLogger.info(TAG, "endToPos, dest " + dest + " velocity " + velocityY + " mScrollRange " + scrollRange);
        final float top = 0;
        float boundary = dest > 0 ? top : -scrollRange;
        float destPos = dest;
        // 如果达到阈值，改变回弹终点位置
        if (dest > top || dest < boundary) {
            destPos = boundary;
        } else {
            HnLogger.info(TAG, "endToPos, destPos is not changed");
        }

        springChain.cancel();
        float size = destPos - dest;
        // Inside the range, the control node simply springs to dest with the normal parameters.
        if (size == 0) {
            // 终点在边界内，直接回弹到终点
            springChain.setControlDamping(params.getControlDamping());
            springChain.setControlStiffness(params.getControlStiffness());
            springChain.getControlAnimation().animateTo(destPos, velocityY);
        } else {
            // forward is true when the fling overshoots the top, so the first child is the edge
            // node; otherwise the last node is used.
            final boolean forward = boundary < dest;
            int observerNum = forward ? 0 : springChain.getAnimations().size() - 1;
            // If the edge child's chain position (translation plus currentOffset) is already past
            // the limit, that child takes control at once. Otherwise the chain keeps flinging
            // toward the raw dest, and OverControlListener hands over when the edge node crosses
            // the limit.
            if ((forward && (scrollLayout.getChildAt(observerNum).getTranslationY() + currentOffset) > destPos)
                    || (!forward && (scrollLayout.getChildAt(observerNum).getTranslationY() + currentOffset) < destPos)) {
                endToPosFollow(observerNum, destPos, velocityY);
            } else {
                endWithInertia(observerNum, destPos, dest, velocityY, forward);
            }
        }
    }

    private void endToPosFollow(int observerNum, float destPos, int velocityY) {
        HnLogger.info(TAG, "endToPos, use follow handle over, observerNum " + observerNum);
        // Velocity is clamped to plus or minus MAX_OVER_VELOCITY before the edge child springs
        // back with the over parameters.
        int tempVelocity = velocityY > MAX_OVER_VELOCITY ? MAX_OVER_VELOCITY : velocityY;
        tempVelocity = tempVelocity < -MAX_OVER_VELOCITY ? -MAX_OVER_VELOCITY : tempVelocity;
        // 首尾子视图跟随处理
        springChain.setControlIndex(observerNum);
        springChain.setControlDamping(params.getOverControlDamping());
        springChain.setControlStiffness(params.getOverControlStiffness());
        springChain.getControlAnimation().animateTo(destPos, tempVelocity);
    }

    private void endWithInertia(int observerNum, float destPos, float dest, int velocityY, boolean forward) {
        HnLogger.info(TAG, "endToPos, use inertia over, observerNum " + observerNum);
        // The control node keeps the normal parameters and the unclamped dest. The listener on the
        // edge node switches to the over parameters at the limit.
        springChain.getAnimations().get(observerNum)
                .addUpdateListener(new OverControlListener(this, forward, destPos, observerNum));
        springChain.setControlDamping(params.getControlDamping());
        springChain.setControlStiffness(params.getControlStiffness());
        springChain.getControlAnimation().animateTo(dest, velocityY);
    }

    /**
     * 更新SpringChain动画参数
     */
    public void updateSpringChainParam() {
        // Pushes the current params into a built chain. This is the only place the delay is
        // applied.
        if (springChain != null) {
            springChain.setControlStiffness(params.getControlStiffness());
            springChain.setControlDamping(params.getControlDamping());
            springChain.setDampingTransfer(params.getDampingTransfer());
            springChain.setStiffnessTransfer(params.getStiffnessTransfer());
            springChain.setDelay(params.getDelay());
        }
        // 计算缩放
        float kval = params.getKval();
        // 与公式(缩放后的弹簧摩擦 mFriction = mDamping / kval)保持一致
        if (velocityModel != null && kval > 0) {
            ((BoundedSpringModel) velocityModel.getModel()).setFriction(params.getControlDamping() / kval);
        }
    }

}

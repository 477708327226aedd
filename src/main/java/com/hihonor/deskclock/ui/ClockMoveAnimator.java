/*
 * Moves a header view up and down through its translationY as the user drags, so it can slide up
 * by as much as the height of a second view, then settles it with a 500 ms decelerating animation
 * when the finger lifts. The caller passes each touch event to onTouch, which returns true only
 * when a move was used to shift the header; down and up events always return false. The allowed
 * range runs from 0 down to minus the bottom view's height, and isExpanded is set true at that
 * moved-up end. The two animator listeners read the header and height back through package-level
 * static accessors to snap the final position.
 */
package com.hihonor.deskclock.ui;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import alarmclock.util.LogUtils;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class ClockMoveAnimator {

    private View topView;

    private View bottomView;

    private HwRecyclerView recyclerView;

    /**
     * The current settle animation, kept so that a new drag can cancel it before moving the header
     * itself.
     */
    private ObjectAnimator animator;

    private int touchY = 0;  //滑动到Y坐标位置
    private int touchX = 0;  //滑动到X坐标位置

    private int startY = 0;  //手指按下时Y坐标位置
    private int startX = 0;  //手指按下时X坐标位置

    private long touchDownTime = 0L;  //手指按下的时间
    private boolean isMovingUp = false; //判断上滑还是下滑
    private boolean isExpanded = false; //判断头部是否展开
    private boolean isMoved = false; //判断本次手势是否移动了头部

    public ClockMoveAnimator(View topView, View bottomView, HwRecyclerView recyclerView) {
        this.topView = topView;
        this.bottomView = bottomView;
        this.recyclerView = recyclerView;
    }

    /**
     * Package accessors for the animator listeners, which hold only a reference to this owner.
     */
    static View getTopView(ClockMoveAnimator clockMoveAnimator) {
        return clockMoveAnimator.topView;
    }

    static int getBottomHeight(ClockMoveAnimator clockMoveAnimator) {
        return clockMoveAnimator.measureBottomHeight();
    }

    /**
     * Returns 0 when no bottom view was given, which shrinks the allowed travel to nothing.
     */
    private int measureBottomHeight() {
        if (bottomView == null) {
            return 0;
        }
        return bottomView.getHeight();
    }



    /**
     * Animates the header toward the end it was last dragged toward, unless it is already at the
     * fully moved-up position. Example with a bottom height of 300: offset -120 after an upward
     * drag starts slideUp from -120 to -300. isExpanded is updated at once, not when the animation
     * finishes.
     */
    private void autoSettle(int offset) {
        if (isMovingUp) {
            if (offset > -measureBottomHeight()) {
                this.slideUp();
                this.isExpanded = true;
            }

        } else {
            if (offset > -measureBottomHeight()) {
                this.slideDown();
                this.isExpanded = false;
            }
        }
    }

    public final boolean onTouch(MotionEvent motionEvent) {
        //返回true表示事件已用于移动顶部View
        if (motionEvent == null) {
            return false;
        }
        // Runs on every event so the header's bottom margin follows the bottom view's current
        // height before any translation is computed.
        this.updateBottomMargin();
        // In landscape, foldables aside, the header never moves and the event is left to other
        // handlers.
        if (DeskUtils.isLandscapeExcludingFoldable(DeskClockApplication.getInstance())) {
            return false;
        }
        if (topView == null || recyclerView == null || bottomView == null) {
            return false;
        }

        // Down only records the start point and time, and returns false so the list still receives
        // the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.isMoved = false;
            this.touchDownTime = System.currentTimeMillis();
            this.touchY = (int) motionEvent.getY();
            this.touchX = (int) motionEvent.getX();
            this.startY = (int) motionEvent.getY();
            this.startX = (int) motionEvent.getX();
            return false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Move deltas are taken from the previous event, not from the down point, and the
            // stored position is updated before any early return.
            float distanceY = motionEvent.getY() - this.touchY;
            float distanceX = motionEvent.getX() - this.touchX;
            this.touchY = (int) motionEvent.getY();
            this.touchX = (int) motionEvent.getX();
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }

            // Deltas under 2 pixels keep the previous direction and are ignored below, which
            // filters out jitter.
            if (distanceY >= 2) {
                this.isMovingUp = false;
            } else if (distanceY <= -2) {
                this.isMovingUp = true;
            } else {
                Logger2.debug("ClockMoveAnimator","distanceY center area");
            }


            if (Math.abs(distanceY) < 2) {
                return false;
            }

            // A drag takes over from a running settle animation; the listener's cancel callback
            // may snap the header first.
            if (this.animator != null && animator.isRunning()) {
                animator.cancel();
            }
            int measureHeight = measureBottomHeight();
            boolean ret;
            boolean cannotMove;
            // Moving up stops at the fully moved-up end. Moving down stops at 0, or while the list
            // can still scroll toward its top, so the list scrolls back before the header is
            // pulled down.
            if (this.isMovingUp) {
                cannotMove = (int) topView.getTranslationY() == -measureHeight;
            } else {
                ret = recyclerView.canScrollVertically(-1);
                cannotMove = (int) topView.getTranslationY() == 0 || ret;
            }

            if (!cannotMove) {
                this.isMoved = true;
                int trancy = (int) topView.getTranslationY();
                int newTY = trancy + (int) distanceY;
                // Clamps into the range. Example with a bottom height of 300: at -5, a drag of +10
                // gives 5, which becomes 0; at -295, a drag of -10 gives -305, which becomes -300.
                if (newTY >= 2) {
                    newTY = 0;
                    this.isExpanded = false;
                }

                if (newTY <= -measureHeight) {
                    newTY = -measureHeight;
                    this.isExpanded = true;
                }

                topView.setTranslationY((float) newTY);
                return true;
            } else {
                //无法处理，下一个事件吧
                return false;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // On release the distance is measured from the down point, not from the last move.
            float distanceY = motionEvent.getY() - this.startY;
            float distanceX = motionEvent.getX() - this.startX;
            this.startY = (int) motionEvent.getY();
            this.startX = (int) motionEvent.getX();
            int bottomHeight = measureBottomHeight();
            int translateY = (int) topView.getTranslationY();
            //快速横向滑动时不处理头部位置
            boolean isQuickHorizontalSwipe = false;
            // A quick horizontal swipe, at least 20 pixels sideways, at most 10 vertically and
            // under 300 ms, leaves the header where it is. Example: 60 sideways and 4 down in 150
            // ms counts; the same in 400 ms does not.
            if (Math.abs(distanceX) >= 20) {
                long elapsed = System.currentTimeMillis() - this.touchDownTime;
                isQuickHorizontalSwipe = elapsed > 0L && elapsed < 300L
                        && Math.abs(distanceY) <= 10 && Math.abs(distanceX) > Math.abs(distanceY);
            }
            if (isQuickHorizontalSwipe) {
                LogUtils.appendAndLog(new StringBuilder("moveUp isMove = "), this.isMoved, "ClockMoveAnimator");
            } else if (translateY == 0 || translateY == -bottomHeight) {
                //已在完全展开或完全收起的位置，无需处理
            } else if (Math.abs(distanceY) < bottomHeight) {
                // A release shorter than the full height settles toward the last drag direction; a
                // longer upward release does the same.
                this.autoSettle(translateY);
            } else if (this.isMovingUp) {
                this.autoSettle(translateY);
            } else {
                // A long downward drag jumps to 0 without animation, and isExpanded is cleared.
                topView.setTranslationY(0f);
                this.isExpanded = false;
            }

            // Clears gesture state so isMoved reads false until the next consumed move and old
            // positions do not carry into the next gesture.
            this.isMoved = false;
            this.startY = (int) motionEvent.getY();
            this.touchY = (int) motionEvent.getY();
            this.touchX = (int) motionEvent.getX();
            this.startX = (int) motionEvent.getX();

        }
        return false;
    }

    public final void slideUp() {
        int bottomHeight = measureBottomHeight();
        // The start value is cut to whole pixels; the animator is stored so onTouch can cancel it.
        animator = ObjectAnimator.ofFloat(topView, "translationY", new float[]{(float) ((int) topView.getTranslationY()), (float) (-bottomHeight)});
        animator.setInterpolator(new DecelerateInterpolator(2.5F));
        animator.setDuration(500L);
        // A fresh listener on each run, so its cancelled flag starts clear.
        animator.addListener(new MoveUpAnimatorListener(this));
        animator.start();
    }
    /**
     * A positive offset moves the header up; the value is not clamped to the bottom height.
     */
    public final void setOffset(int offset) {
        if (topView != null) {
            this.topView.setTranslationY(-offset);
        }
    }
    public final boolean isExpanded() {
        return this.isExpanded;
    }
    /**
     * True only between a consumed move and the next release.
     */
    public final boolean isMoved() {
        return isMoved;
    }

    public final void updateBottomMargin() {
        if (topView != null) {
            // Negative bottom height, the same value as the fully moved-up translation.
            int bottomHeight = -measureBottomHeight();

            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            RelativeLayout.LayoutParams relativeParams = null;
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            }
            if (relativeParams != null) {
                int oriBottomMargin = relativeParams.bottomMargin;
                relativeParams.bottomMargin = bottomHeight;
                // Layout params are set again only when the margin changed, which avoids a new
                // layout request on every touch event.
                if (oriBottomMargin != bottomHeight) {
                    topView.setLayoutParams(relativeParams);
                }
            }
        }
    }


    public final void slideDown() {
        if (topView != null) {
            int translateY = (int) topView.getTranslationY();
            // Animates from the current whole-pixel translation back to 0, with the same curve and
            // duration as slideUp.
            this.animator = ObjectAnimator.ofFloat(topView, "translationY",
                    new float[]{(float) translateY, 0.0F});
            animator.setInterpolator(new DecelerateInterpolator(2.5F));
            animator.setDuration(500L);
            animator.addListener(new MoveDownAnimatorListener(this));
            animator.start();
        }

    }
}

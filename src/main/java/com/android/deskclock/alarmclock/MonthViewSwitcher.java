/*
 * Holds at most two month pages side by side and switches between them by scrolling horizontally.
 * currentIndex marks the page laid out at x 0, and the other child sits one width to the right or
 * left of it. Touch events pass through onInterceptTouchEvent and onTouchEvent into a
 * GestureDetector. On release, settle() picks a target and animateScroll runs a spring
 * ValueAnimator. The gesture listener and the animator's update and end listeners are built with
 * this switcher and reach its scroll fields through the static accessors. setAdapter must run
 * before any page exists; showNext and showPrevious reuse the child that is not current.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.Logger2;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;

public class MonthViewSwitcher extends FrameLayout {
    private CustomHwDateAndTimePicker picker;
    private ValueAnimator scrollAnimator;
    /**
     * Horizontal scroll in pixels, applied as scrollX by applyScrollOffset. A positive value moves
     * toward the page on the right (showNext animates to +width); settle() compares it against
     * half the width.
     */
    private float scrollOffset;

    private boolean animationCancelled;
    private boolean animating;
    /**
     * Stored and read only through setDirection and getDirection; nothing shown here interprets
     * it.
     */
    private int direction;

    MonthViewFactory viewFactory;

    private GestureDetector gestureDetector;
    private SwitchListener listener;

    private float downX;
    private float downY;
    /**
     * Index of the child laid out at 0..width; every other child counts as the incoming page.
     */
    int currentIndex = 0;
    /**
     * 0 by default. A value of 2 blocks animations toward a lower offset and 1 blocks those toward
     * a higher offset; see animateScroll.
     */
    private int swipeDirection;

    public MonthViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.swipeDirection = 0;
        
        // The detector's listener receives this switcher, so its callbacks can move scrollOffset
        // and start animations.
        this.gestureDetector = new GestureDetector(context, new MonthViewSwitcherGestureListener(this));
    }

    // Accessors used by the gesture and animation listeners
    static SwitchListener getListener(MonthViewSwitcher switcher) {
        return switcher.listener;
    }

    static boolean isAnimationCancelled(MonthViewSwitcher switcher) {
        return switcher.animationCancelled;
    }

    static int getDirection(MonthViewSwitcher switcher) {
        return switcher.direction;
    }

    static float getScrollOffset(MonthViewSwitcher switcher) {
        return switcher.scrollOffset;
    }

    static ValueAnimator getScrollAnimator(MonthViewSwitcher switcher) {
        return switcher.scrollAnimator;
    }

    static int getSwipeDirection(MonthViewSwitcher switcher) {
        return switcher.swipeDirection;
    }

    static void setAnimationCancelled(MonthViewSwitcher switcher, boolean cancelled) {
        switcher.animationCancelled = cancelled;
    }

    static void setAnimating(MonthViewSwitcher switcher, boolean animating) {
        switcher.animating = animating;
    }

    static void setDirection(MonthViewSwitcher switcher, int direction) {
        switcher.direction = direction;
    }

    static void setScrollOffset(MonthViewSwitcher switcher, float offset) {
        switcher.scrollOffset = offset;
    }

    static void startScrollAnimation(MonthViewSwitcher switcher, float offset, float target, float velocity) {
        switcher.animateScroll(offset, target, velocity);
    }

    static void applyScrollOffset(MonthViewSwitcher switcher) {
        switcher.scrollTo((int) switcher.scrollOffset, 0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        int action = e.getAction();
        // end() jumps a running animation to its final value and fires its end listener, so page
        // state is settled before a new drag. Passing DOWN to the detector gives it the gesture
        // start, because returning false leaves the child to consume the stream.
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.scrollAnimator != null && this.animating) {
                this.scrollAnimator.end();
            }
            this.downX = x;
            this.downY = y;
            this.gestureDetector.onTouchEvent(e);
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            // On release, the picker's ancestors may intercept touches again.
            if (picker != null) {
                picker.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        } else if (action != MotionEvent.ACTION_MOVE) {
            return super.onInterceptTouchEvent(e);
        } else {
            // Distances are measured from the DOWN point, not from the previous MOVE.
            float dx = Math.abs(this.downX - x);
            float dy = Math.abs(this.downY - y);

            View currentView = getChildAt(this.currentIndex);
            boolean isReady = false;
            if (currentView instanceof ScrollableChild) {
                isReady = ((ScrollableChild) currentView).isReady();
            }

            // A mostly horizontal move stops the picker's ancestors from stealing the swipe, even
            // before this view intercepts it.
            if (dx > dy && this.picker != null) {
                this.picker.getParent().requestDisallowInterceptTouchEvent(true);
            }

            // Example: DOWN at (100,200) and MOVE to (80,205) give dx 20 and dy 5, so the touch is
            // intercepted unless the current page reports isReady(). During an animation every
            // MOVE is intercepted.
            if (this.animating || (dx > dy && dx > 15.0f && !isReady)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Creates the second page on demand. The result is the child not at currentIndex, e.g. child 0
     * when currentIndex is 1. It is null if no second child can be made.
     */
    public final View getNextView() {
        if (getChildCount() < 2) {
            addAdapterView();
        }

        int next = this.currentIndex == 0 ? 1 : 0;

        return getChildAt(next);
    }

    public final void setAdapter(MonthViewFactory adapter) {
        this.viewFactory = adapter;

        // Two calls create both pages up front. A later setAdapter adds nothing, because addView
        // refuses a third child.
        addAdapterView();
        addAdapterView();
    }

    private void addAdapterView() {
        if (this.viewFactory == null) {
            return;
        }

        // The factory must also implement MonthViewSupplier, otherwise this cast throws
        // ClassCastException.
        View monthView = ((MonthViewSupplier) this.viewFactory).createMonthView();

        ViewGroup.LayoutParams layoutParams = monthView.getLayoutParams();
        if (layoutParams == null) {
            // Defaults to full width and wrapped height.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        addView(monthView, layoutParams);
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams params) {
        // Extra children are dropped with a log rather than an exception, which keeps the two-page
        // invariant.
        if (getChildCount() >= 2) {
            Logger2.d("MonthViewSwitcher", "can't add more than 2 views to ViewSwitcher");
            return;
        }

        super.addView(view, index, params);
        // ViewGroup's append overloads pass index -1, so this shift applies only to explicit
        // insertions at or before the current page. There it keeps the same view current.
        if (index >= 0 && this.currentIndex >= index) {
            showPage(this.currentIndex + 1);
        }
    }

    /**
     * Wraps out-of-range positions: with two children, showPage(2) selects 0 and showPage(-1)
     * selects 1. Scroll resets to 0 and every non-current child is parked one width to the right.
     */
    public final void showPage(int position) {
        this.currentIndex = position;
        if (this.currentIndex >= getChildCount()) {
            this.currentIndex = 0;
        }
        if (this.currentIndex < 0) {
            this.currentIndex = getChildCount() - 1;
        }
        this.scrollOffset = 0.0f;

        setScrollX(0);

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (index == this.currentIndex) {
                child.layout(0, 0, getWidth(), getHeight());
            } else {
                child.layout(getWidth(), 0, getWidth() * 2, getHeight());
            }
        }

        if (getFocusedChild() != null) {
            // Focus moves off a page that may now be off-screen.
            requestFocus(View.FOCUS_FORWARD);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Up and cancel are settled before the detector sees the event. animateScroll cancels a
        // running animation, so any animation started while the detector handles the same event
        // replaces the settle animation.
        if (this.scrollAnimator != null && this.animating) {
            this.scrollAnimator.end();
        }

        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_CANCEL) {
                Logger2.d("MonthViewSwitcher", "MotionEvent.ACTION_CANCEL");

                settle();
            }
        } else {
            Logger2.d("MonthViewSwitcher", "MotionEvent.ACTION_UP");

            settle();

        }

        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Snaps to the nearer page. With width 1000 and half 500: 300 springs back to 0, 600 goes to
     * 1000, -300 goes to 0, and -500 or -700 go to -1000. An offset of 0 starts nothing.
     */
    public final void settle() {
        if (this.scrollOffset != 0.0f) {
            int halfWidth = (int) (((float) getWidth()) * 0.5f);
            float offset = this.scrollOffset;
            if (offset > 0.0f && offset < halfWidth) {
                animateScroll(offset, 0.0f, 0.0f);
            } else if (this.scrollOffset > 0.0f && offset >= halfWidth) {
                animateScroll(offset, getWidth(), 0.0f);
            } else if (this.scrollOffset < 0.0f && offset > -halfWidth) {
                animateScroll(offset, 0.0f, 0.0f);
            } else {
                animateScroll(offset, -getWidth(), 0.0f);
            }
        }
    }

    private void animateScroll(float offset, float target, float velocity) {
        // A move against the allowed swipeDirection is redirected to spring back to 0. Example:
        // swipeDirection 2, offset 0 and target -width ends with no animation at all.
        if ((offset > target && this.swipeDirection == 2) || (offset < target && this.swipeDirection == 1)) {
            if (offset == 0.0f) {
                return;
            }
            target = 0.0f;
        }

        // The flag lets the end listener, which ValueAnimator also calls after cancel(), tell an
        // interrupted run from a finished one.
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            this.animationCancelled = true;
            this.scrollAnimator.cancel();
        }

        this.scrollAnimator = ValueAnimator.ofFloat(offset, target);
        this.scrollAnimator.addUpdateListener(new MonthSwitchAnimatorUpdater(this));
        this.scrollAnimator.addListener(new AnimationEndListener(this, target));

        SpringInterpolator springInterpolator;
        // A return to 0 uses 30 as the second spring argument and a page change uses 26. The third
        // argument is the travel distance, and the animator takes its duration from the spring.
        if (target == 0.0f) {
            springInterpolator = new SpringInterpolator(228.0f, 30.0f, offset - target, velocity);
        } else {
            springInterpolator = new SpringInterpolator(228.0f, 26.0f, offset - target, velocity);
        }

        this.scrollAnimator.setInterpolator(springInterpolator);
        this.scrollAnimator.setDuration((long) springInterpolator.getDuration());
        this.scrollAnimator.start();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        // Layout passes are skipped while animating so pages are not repositioned mid-scroll.
        // Otherwise the non-current child goes right for a positive offset and left for zero or
        // negative.
        if (!this.animating) {
            for (int i = 0; i < childCount; i++) {
                if (i != this.currentIndex) {
                    if (this.scrollOffset > 0.0f) {
                        getChildAt(i).layout(getWidth(), 0, getWidth() * 2, getHeight());
                    } else {
                        getChildAt(i).layout(-getWidth(), 0, 0, getHeight());
                    }
                } else {
                    getChildAt(i).layout(0, 0, getWidth(), getHeight());
                }
            }
        }
    }

    @Override
    public final void removeAllViews() {
        super.removeAllViews();
        // With no children, index 0 is the only consistent value for the next added page.
        this.currentIndex = 0;
    }

    @Override
    public final void removeView(View view) {
        int indexOfChild = indexOfChild(view);
        if (indexOfChild >= 0) {
            removeViewAt(indexOfChild);
        }
    }

    /**
     * Keeps currentIndex valid. An empty switcher resets to 0, an index past the end moves to the
     * last child, and removing the current child re-lays out the same index.
     */
    @Override
    public final void removeViewAt(int index) {
        super.removeViewAt(index);

        int childCount = getChildCount();
        if (childCount == 0) {
            this.currentIndex = 0;
        } else if (this.currentIndex >= childCount) {
            showPage(childCount - 1);
        } else if (this.currentIndex == index) {
            showPage(this.currentIndex);
        } else {
            Logger2.d("MonthViewSwitcher", "remove other view");
        }
    }

    @Override
    public final void removeViews(int start, int count) {
        // A current page after the removed range shifts down by count; e.g. start 0, count 1,
        // currentIndex 1 gives 0. If the current page was inside the range, the same index is
        // re-shown.
        super.removeViews(start, count);

        if (getChildCount() == 0) {
            this.currentIndex = 0;
        } else if (this.currentIndex < start) {
            Logger2.d("MonthViewSwitcher", "remove other view");
        } else if (this.currentIndex >= start + count) {
            this.currentIndex -= count;
            Logger2.d("MonthViewSwitcher", "remove other view");
        } else {
            showPage(this.currentIndex);
        }
    }

    @Override
    public final void removeViewInLayout(View view) {
        // Routed through the same index bookkeeping as the non-layout removals.
        removeView(view);
    }

    @Override
    public final void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    public final void setPicker(CustomHwDateAndTimePicker picker) {
        this.picker = picker;
    }

    public final void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    public final void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    public final void showNext() {
        // The incoming page is sized to the switcher and placed one width to the right before
        // scrolling to it.
        getNextView().measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        getNextView().layout(getWidth(), 0, getWidth() * 2, getHeight());

        // The scroll always starts from 0, whatever scrollOffset was before.
        animateScroll(0.0f, getWidth(), 0.0f);
    }

    public final void showPrevious() {
        getNextView().measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        // Mirrors showNext: the page is parked one width to the left and the scroll ends at
        // -width.
        getNextView().layout(-getWidth(), 0, 0, getHeight());

        animateScroll(0.0f, -getWidth(), 0.0f);
    }
}

/*
 * Drags a content view vertically between translation 0 and -offset while the finger moves, and
 * hands the gesture to the list when the list should scroll instead. onTouch filters out cancels,
 * missing views, lists that are empty or hold a single item, and most touches over the scrollbar,
 * then passes the rest to handleTouchEvent. The down and current Y fields hold the gesture start;
 * all four set to zero means no gesture is being tracked. A release part-way through records the
 * direction and the translation, which are exposed through isMovingUp and getSavedTranslationY,
 * and starts the animator.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import app.util3.Logger2;

public final class ScrollWithListTouchListener implements View.OnTouchListener {
    /**
     * The four Y fields are reset to 0 together, and 0 in both downY and currentY is read as "no
     * gesture start recorded".
     */
    private float currentY;
    private float downY;
    private float rawCurrentY;
    private float rawDownY;
    private boolean movingUp;
    private float savedTranslationY;
    private int offset;
    private ListView listView;
    private ValueAnimator animator;
    private ViewGroup contentView;
    private HwScrollbarView scrollbarView;

    public ScrollWithListTouchListener(ListView listView, ValueAnimator animator, ViewGroup contentView, int offset) {
        this.listView = listView;
        this.animator = animator;
        this.contentView = contentView;
        this.offset = offset;
    }

    private boolean handleTouchEvent(MotionEvent event, View view) {
        // This flag serves two purposes: on a move, false means the list takes the gesture; on a
        // release, it ends up true only when the finger moved upward.
        boolean needInit = true;
        if (event == null || view == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                currentY = downY;
                rawDownY = event.getRawY();
                rawCurrentY = rawDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Every tracked move sets the bottom margin to -offset before any other check.
                setBottomMargin(-offset);
                // When both values are zero the gesture start was lost, for example after a reset,
                // so the else branch re-seeds it from this event and declines the move.
                if (!(downY == 0.0f && currentY == 0.0f)) {
                    currentY = event.getY();
                    if (listView != null && view.getId() == listView.getId()) {
                        float f = 0.0f;
                        // Let the list handle the move instead of translating the content.
                        if (contentView != null && contentView.getTranslationY() == (-offset) && currentY - downY < 0.0f
                                || (contentView != null && contentView.getTranslationY() == (-offset) && (listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() != 0))
                                || ((contentView == null || contentView.getTranslationY() == 0.0f) && currentY - downY > 0.0f)) {
                            needInit = false;
                        }
                        if (!needInit) {
                            downY = f;
                            currentY = f;
                            rawDownY = f;
                            rawCurrentY = f;
                            break;
                        }
                    }
                    float yTran = contentView.getTranslationY();
                    // Adds the drag since the down point to the current translation and clamps the
                    // result to [-offset, 0]. With offset 200, translation -50, downY 300 and
                    // currentY 260, moveY = -40 - 50 = -90.
                    float moveY = (currentY - downY) + yTran;
                    if (moveY > 0.0f) {
                        moveY = 0.0f;
                    }
                    int minTranslation = -offset;
                    if (moveY < minTranslation) {
                        moveY = minTranslation;
                    }
                    contentView.setTranslationY(moveY);
                    return true;
                } else {
                    downY = event.getY();
                    currentY = downY;
                    rawDownY = event.getRawY();
                    rawCurrentY = rawDownY;
                    Logger2.debug("ScrollWithListTouchListener", "ACTION_MOVE -> true");
                    return false;
                }
            case MotionEvent.ACTION_UP:
                rawCurrentY = event.getRawY();
                // This runs only when the content is not fully at -offset, meaning it sits
                // part-way or exactly at 0.
                if (contentView.getTranslationY() != 0.0f && contentView.getTranslationY() != (-offset) || contentView.getTranslationY() == 0.0f) {
                    // The direction uses raw screen Y values, because local Y shifts as the view
                    // itself translates.
                    if (!(rawCurrentY < rawDownY)) {
                        needInit = false;
                    }
                    movingUp = needInit;
                    savedTranslationY = contentView.getTranslationY();
                    Logger2.debug("ScrollWithListTouchListener", "mAnimator.start()");
                    animator.start();
                    // The event is turned into a cancel, so whatever receives it next treats the
                    // gesture as aborted.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    downY = 0.0f;
                    currentY = 0.0f;
                    rawDownY = 0.0f;
                    rawCurrentY = 0.0f;
                    // The release counts as consumed unless it came from the list itself.
                    return listView == null || view.getId() != listView.getId();
                }
                downY = 0.0f;
                currentY = 0.0f;
                rawDownY = 0.0f;
                rawCurrentY = 0.0f;
                break;
            default:
                break;
        }
        Logger2.debug("ScrollWithListTouchListener", "return : event.getAction() = " + event.getAction());
        return false;
    }

    public float getSavedTranslationY() {
        return savedTranslationY;
    }

    public boolean isMovingUp() {
        return movingUp;
    }

    /**
     * Only RelativeLayout parameters are changed, and setLayoutParams runs only when the margin
     * actually differs, so repeated moves with the same value do not request a new layout.
     */
    public void setBottomMargin(int margin) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            int bottomMargin = params.bottomMargin;
            params.bottomMargin = margin;
            if (bottomMargin != margin) {
                contentView.setLayoutParams(params);
            }
        }
    }

    public void setScrollbarView(HwScrollbarView scrollbarView) {
        this.scrollbarView = scrollbarView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A cancel drops any tracked gesture and is never consumed.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            Logger2.debug("ScrollWithListTouchListener", "onTouch -> MotionEvent.ACTION_CANCEL");
            downY = 0.0f;
            currentY = 0.0f;
            rawDownY = 0.0f;
            rawCurrentY = 0.0f;
            return false;
        }
        ListView listView2 = listView;
        ValueAnimator anim = animator;
        if (anim == null || listView2 == null) {
            Logger2.debug("ScrollWithListTouchListener", "onTouch -> mAnimator or mListView is null");
            return false;
        }
        // A new touch stops a running settle animation, so the drag starts from the current
        // translation.
        if (anim.isRunning()) {
            anim.cancel();
            Logger2.debug("ScrollWithListTouchListener", "onTouch -> mAnimator.isRunning()");
        }
        View view2 = contentView;
        // For the alarm content, a list with exactly one item disables dragging (falls through to
        // return false). For the world content, one item does the same, and any content with an
        // empty list is ignored.
        if (view2 == null || view2.getId() != R.id.alarm_normal_content || listView2.getCount() != 1) {
            boolean isBlockDragScrollContentEmpty = view2 != null && view2.getId() == R.id.world_normal_content && listView2.getCount() == 1;
            if (view2 != null && listView2.getCount() == 0 || isBlockDragScrollContentEmpty) {
                return false;
            }
            if (scrollbarView != null) {
                int[] location = new int[2];
                scrollbarView.getLocationOnScreen(location);
                int scrollbarLocation = location[0];
                // A touch inside the scrollbar's horizontal span is consumed without dragging. The
                // exception is a release while the content sits part-way or the list is scrolled;
                // that release still reaches handleTouchEvent so the content can settle.
                if (event.getX() > scrollbarLocation && event.getX() < scrollbarLocation + scrollbarView.getWidth()) {
                    if (event.getAction() != MotionEvent.ACTION_UP || (contentView.getTranslationY() == 0.0f || contentView.getTranslationY() == (-offset)) && listView2.getScrollY() == 0) {
                        return true;
                    }
                    Logger2.debug("ScrollWithListTouchListener", "touch mScrollbarView");
                    return handleTouchEvent(event, view);
                }
            }
            return handleTouchEvent(event, view);
        }
        return false;
    }
}

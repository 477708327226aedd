// Stand-in for the maker's uikit widget com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet (not served by any registry).
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout whose last child is a sheet at the bottom. The sheet shows fully (EXPANDED), two thirds
 * (ANCHORED), one third (COLLAPSED) or not at all (HIDDEN); it can be dragged and settles at the
 * nearest shown state while touch is enabled. Listeners hear about state changes and about the shown fraction.
 */
public class HwBottomSheet extends FrameLayout {
    private static final float ANCHORED_RATIO = 2.0f / 3.0f;

    private static final float COLLAPSED_RATIO = 1.0f / 3.0f;

    private final List<SheetSlideListener> slideListeners = new ArrayList<>();

    private final ViewDragHelper dragHelper;

    private SheetState sheetState = SheetState.COLLAPSED;

    private boolean isTouchEnabled = true;

    /** States of the sheet. */
    public enum SheetState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN
    }

    /**
     * Told about state changes and about the shown fraction (0 hidden, 1 fully shown).
     */
    public interface SheetSlideListener {
        void onSheetStateChanged(View sheet, SheetState previousState, SheetState newState);

        void onSheetSlide(View sheet, float slideOffset);
    }

    public HwBottomSheet(Context context) {
        this(context, null);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new SheetDragCallback());
    }

    public void addSheetSlideListener(SheetSlideListener listener) {
        if (listener != null && !slideListeners.contains(listener)) {
            slideListeners.add(listener);
        }
    }

    public void removeSheetSlideListener(SheetSlideListener listener) {
        slideListeners.remove(listener);
    }

    /** While false the sheet cannot be dragged, so touches stay with the views under the finger. */
    public void setTouchEnabled(boolean enabled) {
        isTouchEnabled = enabled;
        if (!enabled) {
            dragHelper.cancel();
        }
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled;
    }

    public SheetState getSheetState() {
        return sheetState;
    }

    /** Moves the sheet to the state (animated once laid out) and tells the listeners. */
    public void setSheetState(SheetState state) {
        if (state == null) {
            return;
        }
        SheetState previous = sheetState;
        sheetState = state;
        View sheet = getSheetView();
        if (sheet != null && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(sheet, sheet.getLeft(), getTopFor(state))) {
                postInvalidateOnAnimation();
            }
        } else {
            requestLayout();
        }
        if (previous != state) {
            for (SheetSlideListener listener : new ArrayList<>(slideListeners)) {
                listener.onSheetStateChanged(sheet, previous, state);
            }
        }
    }

    private View getSheetView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getTopFor(SheetState state) {
        View sheet = getSheetView();
        int height = sheet == null ? 0 : sheet.getMeasuredHeight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        switch (state) {
            case EXPANDED:
                return bottom - height;
            case ANCHORED:
                return bottom - Math.round(height * ANCHORED_RATIO);
            case COLLAPSED:
                return bottom - Math.round(height * COLLAPSED_RATIO);
            default:
                return bottom;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View sheet = getSheetView();
        if (sheet != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            sheet.offsetTopAndBottom(getTopFor(sheetState) - sheet.getTop());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View sheet = getSheetView();
        if (sheet == null || !isTouchEnabled) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return dragHelper.getCapturedView() != null
                || dragHelper.isViewUnder(sheet, (int) ev.getX(), (int) ev.getY());
    }

    private void dispatchSlide(View sheet) {
        int height = sheet.getHeight();
        float shown = height == 0 ? 0 : (getMeasuredHeight() - getPaddingBottom() - sheet.getTop()) / (float) height;
        for (SheetSlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onSheetSlide(sheet, Math.max(0, Math.min(1, shown)));
        }
    }

    /**
     * Drags the sheet vertically between fully shown and collapsed.
     */
    private final class SheetDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getSheetView() && sheetState != SheetState.HIDDEN;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(getTopFor(SheetState.EXPANDED), Math.min(getTopFor(SheetState.COLLAPSED), top));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getTopFor(SheetState.COLLAPSED) - getTopFor(SheetState.EXPANDED);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchSlide(changedView);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            SheetState nearest = SheetState.COLLAPSED;
            for (SheetState state : new SheetState[] {SheetState.EXPANDED, SheetState.ANCHORED}) {
                if (Math.abs(getTopFor(state) - top) < Math.abs(getTopFor(nearest) - top)) {
                    nearest = state;
                }
            }
            setSheetState(nearest);
        }
    }
}

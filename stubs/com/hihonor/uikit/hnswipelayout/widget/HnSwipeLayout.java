// Stand-in for the maker's uikit widget com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Row whose surface (the last child that is not a bottom view) can be dragged aside to reveal a
 * bottom view registered with addDrag for that edge. The drag itself runs in SwipeDragCallback on an
 * androidx ViewDragHelper. In SwipeMode.Delete the surface can be dragged the full width; letting
 * go past half of it, or calling full(), slides the surface out and tells the listeners onDelete.
 */
public class HnSwipeLayout extends FrameLayout {
    private static final float OPEN_RATIO_FROM_CLOSED = 0.25f;

    private static final float OPEN_RATIO_FROM_OPEN = 0.75f;

    private static final float DELETE_RATIO = 0.5f;

    /** Edge of the layout where the bottom view is revealed. */
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    /** LayDown: the bottom view stays in place under the surface. PullOut: it moves in with it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    /** Normal: the surface stops at the bottom view. Delete: it can be swiped away to delete. */
    public enum SwipeMode {
        Normal, Delete
    }

    /**
     * Told about the swipe progress of one layout.
     */
    public interface SwipeListener {
        void onStartOpen(HnSwipeLayout layout);

        void onOpen(HnSwipeLayout layout);

        void onStartClose(HnSwipeLayout layout);

        void onClose(HnSwipeLayout layout);

        void onUpdate(HnSwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(HnSwipeLayout layout, float xvel, float yvel);

        void onDelete(HnSwipeLayout layout);
    }

    final List<SwipeListener> swipeListeners = new ArrayList<>();

    final SurfacePositionHelper surfacePositionHelper = new SurfacePositionHelper();

    final BottomPositionHelper bottomPositionHelper = new BottomPositionHelper();

    DragEdge currentDragEdge = DragEdge.Right;

    ShowMode showMode = ShowMode.PullOut;

    int dragDistance;

    boolean isBottomAlphaEnabled = true;

    boolean isCloseBeforeDrag = true;

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);

    private final androidx.customview.widget.ViewDragHelper dragHelper;

    private final int touchSlop;

    private final float minFlingVelocity;

    private SwipeMode swipeMode = SwipeMode.Normal;

    private boolean isRightSwipeEnabled = true;

    private int eventCounter;

    private boolean isBeingDragged;

    private boolean isDeletePending;

    private float downX;

    private float downY;

    public HnSwipeLayout(Context context) {
        this(context, null);
    }

    public HnSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** Registers the child revealed at the edge; a view without parent is added first. */
    public void addDrag(DragEdge edge, View child) {
        if (edge == null || child == null) {
            return;
        }
        if (child.getParent() == null) {
            addView(child, 0);
        } else if (child.getParent() != this) {
            return;
        }
        dragEdges.put(edge, child);
        if (dragEdges.size() == 1) {
            currentDragEdge = edge;
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode == null ? ShowMode.PullOut : mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeMode(SwipeMode mode) {
        swipeMode = mode == null ? SwipeMode.Normal : mode;
    }

    public SwipeMode getSwipeMode() {
        return swipeMode;
    }

    /** Enables dragging the surface to the left to reveal the Right bottom view. */
    public void setRightSwipeEnabled(boolean enabled) {
        isRightSwipeEnabled = enabled;
    }

    public View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!dragEdges.containsValue(child)) {
                return child;
            }
        }
        return null;
    }

    public View getCurrentBottomView() {
        return dragEdges.get(currentDragEdge);
    }

    public List<View> getBottomViews() {
        return new ArrayList<>(dragEdges.values());
    }

    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        int top = surface.getTop();
        if (left == getPaddingLeft() && top == getPaddingTop()) {
            return Status.Close;
        }
        if (dragDistance > 0 && (left == getPaddingLeft() - dragDistance || left == getPaddingLeft() + dragDistance
                || top == getPaddingTop() - dragDistance || top == getPaddingTop() + dragDistance)) {
            return Status.Open;
        }
        return Status.Middle;
    }

    boolean isSwipeOnly() {
        return getCurrentBottomView() == null;
    }

    /** A bottom view narrower (or lower) than the layout is a button beside the row. */
    boolean isBtnBottomView() {
        View bottom = getCurrentBottomView();
        if (bottom == null) {
            return false;
        }
        return isHorizontal() ? bottom.getMeasuredWidth() < getMeasuredWidth()
                : bottom.getMeasuredHeight() < getMeasuredHeight();
    }

    private boolean isHorizontal() {
        return currentDragEdge == DragEdge.Left || currentDragEdge == DragEdge.Right;
    }

    /** +1 when opening moves the surface toward larger x or y, -1 otherwise. */
    private int openSign() {
        return currentDragEdge == DragEdge.Left || currentDragEdge == DragEdge.Top ? 1 : -1;
    }

    private int getMaxDistance() {
        if (currentDragEdge == DragEdge.Right && !isRightSwipeEnabled) {
            return 0;
        }
        if (swipeMode == SwipeMode.Delete) {
            return isHorizontal() ? getMeasuredWidth() : getMeasuredHeight();
        }
        return dragDistance;
    }

    private void updateDragDistance() {
        View bottom = getCurrentBottomView();
        if (bottom == null) {
            dragDistance = 0;
        } else {
            dragDistance = isHorizontal() ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
        }
    }

    /** Where the bottom view of the edge sits for the current surface position. */
    Rect computeBottomRect(DragEdge edge) {
        View bottom = dragEdges.get(edge);
        View surface = getSurfaceView();
        if (bottom == null) {
            return new Rect();
        }
        int width = bottom.getMeasuredWidth();
        int height = bottom.getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int surfaceLeft = surface == null ? paddingLeft : surface.getLeft();
        int surfaceTop = surface == null ? paddingTop : surface.getTop();
        int surfaceWidth = surface == null ? 0 : surface.getMeasuredWidth();
        int surfaceHeight = surface == null ? 0 : surface.getMeasuredHeight();
        int left;
        int top;
        if (showMode == ShowMode.PullOut) {
            switch (edge) {
                case Left:
                    left = surfaceLeft - width;
                    top = paddingTop;
                    break;
                case Right:
                    left = surfaceLeft + surfaceWidth;
                    top = paddingTop;
                    break;
                case Top:
                    left = paddingLeft;
                    top = surfaceTop - height;
                    break;
                default:
                    left = paddingLeft;
                    top = surfaceTop + surfaceHeight;
                    break;
            }
        } else {
            switch (edge) {
                case Right:
                    left = getMeasuredWidth() - getPaddingRight() - width;
                    top = paddingTop;
                    break;
                case Bottom:
                    left = paddingLeft;
                    top = getMeasuredHeight() - getPaddingBottom() - height;
                    break;
                default:
                    left = paddingLeft;
                    top = paddingTop;
                    break;
            }
        }
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int offsetX = 0;
        int offsetY = 0;
        if (surface != null && surface.getWidth() > 0) {
            // An open row stays open across layout passes (for example a text update).
            offsetX = surface.getLeft() - getPaddingLeft();
            offsetY = surface.getTop() - getPaddingTop();
        }
        super.onLayout(changed, left, top, right, bottom);
        updateDragDistance();
        if (surface != null) {
            int max = getMaxDistance();
            offsetX = Math.max(-max, Math.min(max, offsetX));
            offsetY = Math.max(-max, Math.min(max, offsetY));
            int surfaceLeft = getPaddingLeft() + offsetX;
            int surfaceTop = getPaddingTop() + offsetY;
            surface.layout(surfaceLeft, surfaceTop, surfaceLeft + surface.getMeasuredWidth(),
                    surfaceTop + surface.getMeasuredHeight());
        }
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            Rect rect = computeBottomRect(entry.getKey());
            entry.getValue().layout(rect.left, rect.top, rect.right, rect.bottom);
        }
        updateChildBounds();
    }

    /** Shows the current bottom view while the row is not closed; hides the others. */
    void updateChildBounds() {
        Status status = getOpenStatus();
        View current = getCurrentBottomView();
        for (View view : dragEdges.values()) {
            int visibility = view == current && status != Status.Close ? VISIBLE : INVISIBLE;
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /** The surface moved by (dx, dy) from (surfaceLeft, surfaceTop); tells the listeners. */
    void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, int dx, int dy) {
        int delta = isHorizontal() ? dx : dy;
        dispatchSwipeEvent(surfaceLeft, surfaceTop, delta * openSign() > 0);
    }

    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, boolean isOpening) {
        if (swipeListeners.isEmpty()) {
            return;
        }
        Status status = getOpenStatus();
        eventCounter++;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (eventCounter == 1) {
                if (isOpening) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
            listener.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
        }
        if (status == Status.Close) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
            eventCounter = 0;
        } else if (status == Status.Open) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
            eventCounter = 0;
        }
    }

    /** Reveal listeners are not offered by this stand-in, so there is nobody to tell. */
    void dispatchRevealEvent(int surfaceLeft, int surfaceTop, int surfaceRight, int surfaceBottom) {
    }

    /** Decides after the finger lifts whether the row opens, closes or (Delete mode) is deleted. */
    void processHandRelease(float xvel, float yvel, boolean wasClosed) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int sign = openSign();
        float velocity = (isHorizontal() ? xvel : yvel) * sign;
        int offset = isHorizontal() ? surface.getLeft() - getPaddingLeft() : surface.getTop() - getPaddingTop();
        int opened = offset * sign;
        int size = isHorizontal() ? getMeasuredWidth() : getMeasuredHeight();
        if (swipeMode == SwipeMode.Delete && opened > size * DELETE_RATIO) {
            full();
        } else if (velocity > minFlingVelocity) {
            open(true, true);
        } else if (velocity < -minFlingVelocity) {
            close(true, true);
        } else if (opened > dragDistance * (wasClosed ? OPEN_RATIO_FROM_CLOSED : OPEN_RATIO_FROM_OPEN)) {
            open(true, true);
        } else {
            close(true, true);
        }
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        int distance = dragDistance * openSign();
        moveSurfaceTo(isHorizontal() ? distance : 0, isHorizontal() ? 0 : distance, smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        isDeletePending = false;
        moveSurfaceTo(0, 0, smooth, notify);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) {
            close(true, true);
        } else {
            open(true, true);
        }
    }

    /** Slides the surface fully out at the current edge, then tells the listeners onDelete. */
    public void full() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int distance = (isHorizontal() ? getMeasuredWidth() : getMeasuredHeight()) * openSign();
        int left = getPaddingLeft() + (isHorizontal() ? distance : 0);
        int top = getPaddingTop() + (isHorizontal() ? 0 : distance);
        isDeletePending = true;
        if (dragHelper.smoothSlideViewTo(surface, left, top)) {
            postInvalidateOnAnimation();
        } else {
            dispatchDelete();
        }
    }

    private void dispatchDelete() {
        isDeletePending = false;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onDelete(this);
        }
    }

    private void moveSurfaceTo(int offsetX, int offsetY, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int left = getPaddingLeft() + offsetX;
        int top = getPaddingTop() + offsetY;
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, left, top)) {
                postInvalidateOnAnimation();
            }
            return;
        }
        dragHelper.abort();
        int oldLeft = surface.getLeft();
        int oldTop = surface.getTop();
        surface.layout(left, top, left + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        if (getCurrentBottomView() != null) {
            if (showMode == ShowMode.PullOut && isHorizontal()) {
                bottomPositionHelper.onViewPositionChanged(left);
            } else {
                bottomPositionHelper.resetBottomViewPosition(computeBottomRect(currentDragEdge));
            }
        }
        if (notify) {
            dispatchSwipeEvent(oldLeft, oldTop, left - oldLeft, top - oldTop);
        } else {
            eventCounter = 0;
        }
        updateChildBounds();
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (isDeletePending) {
            dispatchDelete();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || dragEdges.isEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }
        return trackTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || dragEdges.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        boolean isDragging = trackTouch(ev);
        if (!isDragging) {
            super.onTouchEvent(ev);
        }
        return true;
    }

    /** Feeds the drag helper once the gesture is a drag along the swipe axis. */
    private boolean trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfSwipe(ev.getX() - downX, ev.getY() - downY);
                }
                if (isBeingDragged) {
                    dragHelper.processTouchEvent(ev);
                }
                return isBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragged = isBeingDragged;
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                return wasDragged;
            default:
                dragHelper.processTouchEvent(ev);
                return isBeingDragged;
        }
    }

    private void startDragIfSwipe(float dx, float dy) {
        boolean isHorizontalMove = Math.abs(dx) > Math.abs(dy);
        float distance = isHorizontalMove ? dx : dy;
        if (Math.abs(distance) <= touchSlop) {
            return;
        }
        if (getOpenStatus() == Status.Close) {
            DragEdge edge;
            if (isHorizontalMove) {
                edge = dx < 0 ? DragEdge.Right : DragEdge.Left;
            } else {
                edge = dy < 0 ? DragEdge.Bottom : DragEdge.Top;
            }
            if (!dragEdges.containsKey(edge)) {
                return;
            }
            currentDragEdge = edge;
            updateDragDistance();
        } else if (isHorizontalMove != isHorizontal()) {
            return;
        }
        isBeingDragged = true;
        cancelLongPress();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Keeps the surface within its drag range for the current edge.
     */
    final class SurfacePositionHelper {
        int computeSurfacePosition(int left, int dx) {
            int paddingLeft = getPaddingLeft();
            int max = getMaxDistance();
            if (currentDragEdge == DragEdge.Right) {
                return Math.max(paddingLeft - max, Math.min(paddingLeft, left));
            }
            if (currentDragEdge == DragEdge.Left) {
                return Math.max(paddingLeft, Math.min(paddingLeft + max, left));
            }
            return left;
        }
    }

    /**
     * Places the current bottom view relative to the surface.
     */
    final class BottomPositionHelper {
        /** Clamps a dragged bottom view so that the surface it pulls stays in range. */
        int computeBottomPosition(int left, int dx) {
            View bottom = getCurrentBottomView();
            View surface = getSurfaceView();
            if (bottom == null || surface == null) {
                return left;
            }
            if (currentDragEdge == DragEdge.Left) {
                int width = bottom.getMeasuredWidth();
                return surfacePositionHelper.computeSurfacePosition(left + width, dx) - width;
            }
            int width = surface.getMeasuredWidth();
            return surfacePositionHelper.computeSurfacePosition(left - width, dx) + width;
        }

        /** Puts the bottom view beside a surface whose left edge is at surfaceLeft. */
        void onViewPositionChanged(int surfaceLeft) {
            View bottom = getCurrentBottomView();
            View surface = getSurfaceView();
            if (bottom == null || surface == null) {
                return;
            }
            int left = currentDragEdge == DragEdge.Left ? surfaceLeft - bottom.getMeasuredWidth()
                    : surfaceLeft + surface.getMeasuredWidth();
            bottom.layout(left, bottom.getTop(), left + bottom.getMeasuredWidth(),
                    bottom.getTop() + bottom.getMeasuredHeight());
        }

        void resetBottomViewPosition(Rect rect) {
            View bottom = getCurrentBottomView();
            if (bottom != null && rect != null) {
                bottom.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }
}

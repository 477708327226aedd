/*
 * Drag callback that ties an HnSwipeLayout's surface view and bottom views to its drag helper. It
 * lets only those views be captured and clamps each proposed position by the layout's current drag
 * edge, show mode and dragDistance. When one view moves, it moves or resets the other so both stay
 * in step. After each move it dispatches reveal and swipe events, invalidates and updates child
 * bounds. State passes through shared layout fields: tryCaptureView records isCloseBeforeDrag,
 * which onViewReleased later hands to processHandRelease.
 */
package com.hihonor.uikit.hnswipelayout.widget;

import android.graphics.Rect;
import android.view.View;

import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout.DragEdge;
import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout.ShowMode;
import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout.Status;
import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout.SwipeListener;
import com.hihonor.uikit.hnswipelayout.widget.ViewDragHelper.Callback;

class SwipeDragCallback extends Callback {

    final HnSwipeLayout layout;

    SwipeDragCallback(HnSwipeLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns the permitted left. Top and Bottom edges pin either view to the left padding. On
     * Left or Right the surface is clamped by surfacePositionHelper, and a bottom view by
     * bottomPositionHelper only in PullOut mode; any other case keeps the proposed left.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == layout.getSurfaceView()) {
            switch (layout.currentDragEdge) {
                case Top:
                case Bottom:
                    return layout.getPaddingLeft();
                case Right:
                    return layout.surfacePositionHelper.computeSurfacePosition(left, dx);
                case Left:
                    return layout.surfacePositionHelper.computeSurfacePosition(left, dx);
                default:
                    break;
            }
        } else if (layout.getCurrentBottomView() == child) {
            switch (layout.currentDragEdge) {
                case Top:
                case Bottom:
                    return layout.getPaddingLeft();
                case Right:
                    if (layout.showMode == ShowMode.PullOut) {
                        return layout.bottomPositionHelper.computeBottomPosition(left, dx);
                    }
                    break;
                case Left:
                    if (layout.showMode == ShowMode.PullOut) {
                        return layout.bottomPositionHelper.computeBottomPosition(left, dx);
                    }
                    break;
                default:
                    break;
            }
        }
        return left;
    }

    /**
     * Returns the permitted top. For the surface, a Top edge keeps it within paddingTop to
     * paddingTop + dragDistance, and a Bottom edge within paddingTop - dragDistance to paddingTop;
     * with paddingTop 0 and dragDistance 200, a Top-edge top of 250 becomes 200. Left and Right
     * edges pin both kinds of view to paddingTop.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (child == layout.getSurfaceView()) {
            switch (layout.currentDragEdge) {
                case Top:
                    if (top < layout.getPaddingTop()) {
                        return layout.getPaddingTop();
                    }
                    if (top > layout.getPaddingTop() + layout.dragDistance) {
                        return layout.getPaddingTop() + layout.dragDistance;
                    }
                    break;
                case Bottom:
                    if (top < layout.getPaddingTop() - layout.dragDistance) {
                        return layout.getPaddingTop() - layout.dragDistance;
                    }
                    if (top > layout.getPaddingTop()) {
                        return layout.getPaddingTop();
                    }
                    break;
                case Left:
                case Right:
                    return layout.getPaddingTop();
                default:
                    break;
            }
        } else {
            View surfaceView = layout.getSurfaceView();
            // Bottom-view limits are judged from where the surface would sit, its current top plus
            // dy; a missing surface counts as top 0.
            int surfaceViewTop = surfaceView == null ? 0 : surfaceView.getTop();
            switch (layout.currentDragEdge) {
                case Top:
                    return clampSurfaceTop(top, dy, surfaceViewTop);
                case Bottom:
                    return clampBottomTop(top, dy, surfaceViewTop);
                case Left:
                case Right:
                    return layout.getPaddingTop();
                default:
                    break;
            }
        }
        return top;
    }

    /**
     * Top edge, bottom view. In PullOut it may not move below paddingTop. Otherwise the proposed
     * top is kept only while the surface top plus dy stays within paddingTop to paddingTop +
     * dragDistance; outside that range the nearer limit is returned.
     */
    private int clampSurfaceTop(int top, int dy, int surfaceViewTop) {
        if (layout.showMode == ShowMode.PullOut) {
            if (top > layout.getPaddingTop()) {
                return layout.getPaddingTop();
            }
        } else {
            int newTop = surfaceViewTop + dy;
            if (newTop < layout.getPaddingTop()) {
                return layout.getPaddingTop();
            }
            if (newTop > layout.getPaddingTop() + layout.dragDistance) {
                return layout.getPaddingTop() + layout.dragDistance;
            }
        }
        return top;
    }

    /**
     * Bottom edge, bottom view. In PullOut the top may not rise above measuredHeight -
     * dragDistance, e.g. 300 - 100 = 200. Otherwise the surface top plus dy decides: at or over
     * paddingTop gives paddingTop, above paddingTop - dragDistance keeps the proposed top, and
     * anything lower gives paddingTop - dragDistance.
     */
    private int clampBottomTop(int top, int dy, int surfaceViewTop) {
        if (layout.showMode == ShowMode.PullOut) {
            if (top >= layout.getMeasuredHeight() - layout.dragDistance) {
                return top;
            } else {
                return layout.getMeasuredHeight() - layout.dragDistance;
            }
        } else {
            int newTop = surfaceViewTop + dy;
            if (newTop >= layout.getPaddingTop()) {
                return layout.getPaddingTop();
            } else if (newTop > layout.getPaddingTop() - layout.dragDistance) {
                return top;
            } else {
                return layout.getPaddingTop() - layout.dragDistance;
            }
        }
    }

    /**
     * Both ranges equal dragDistance for any child, whatever the edge.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.dragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.dragDistance;
    }

    @Override
    public void onViewPositionChanged(View changedChild, int left, int top, int dx, int dy) {
        View surfaceView = layout.getSurfaceView();
        if (surfaceView == null) {
            HnLog.info("HnSwipeLayout", "surfaceView is null");
            return;
        }
        View currentBottomView = layout.getCurrentBottomView();
        // The surface edges are read before anything is moved in this call, so the reveal and
        // swipe events carry the surface position as it stood on entry.
        int evLeft = surfaceView.getLeft();
        int evRight = surfaceView.getRight();
        int evTop = surfaceView.getTop();
        int evBottom = surfaceView.getBottom();
        // Swipe-only layouts skip bottom-view syncing and the reveal event entirely.
        if (layout.isSwipeOnly()) {
            layout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
            layout.invalidate();
            layout.updateChildBounds();
            return;
        }

        // For a button bottom view in LayDown mode with alpha enabled, a half-open layout fades
        // the bottom view in by the ratio of the surface's absolute left to the bottom width; left
        // -50 over width 200 gives 0.25, and a zero width gives 0. Any other status shows it fully
        // opaque.
        if (currentBottomView != null && layout.isBtnBottomView() && layout.showMode == ShowMode.LayDown
            && layout.isBottomAlphaEnabled) {
            if (layout.getOpenStatus() == Status.Middle) {
                // 按滑动距离与底部视图宽度的比例设置底部视图的透明度
                int w = currentBottomView.getWidth();
                int offset = Math.abs(evLeft);
                float alpha = w > 0 && offset <= w ? offset / (float) w : 0.0f;
                currentBottomView.setAlpha(alpha);
            } else {
                currentBottomView.setAlpha(1.0f);
            }
        }

        // Surface dragged: in PullOut, or in LayDown once the layout is neither closed nor
        // half-open, the bottom view follows. It moves horizontally via bottomPositionHelper and
        // vertically by the same dy.
        if (changedChild == surfaceView) {
            if (layout.showMode == ShowMode.PullOut
                || layout.showMode == ShowMode.LayDown && layout.getOpenStatus() != Status.Close && layout.getOpenStatus() != Status.Middle) {
                if (currentBottomView != null) {
                    if (layout.currentDragEdge == DragEdge.Left || layout.currentDragEdge == DragEdge.Right) {
                        layout.bottomPositionHelper.onViewPositionChanged(left);
                    } else {
                        currentBottomView.offsetTopAndBottom(dy);
                    }
                }
            }
            // In LayDown while half-open, the bottom view is instead put back at its computed
            // rectangle, so it stays laid down under the moving surface.
            if (layout.showMode == ShowMode.LayDown && layout.getOpenStatus() == Status.Middle) {
                Rect rect = layout.computeBottomRect(layout.currentDragEdge);
                layout.bottomPositionHelper.resetBottomViewPosition(rect);
            }
        } else if (layout.getBottomViews().contains(changedChild)) {
            // Bottom view dragged in an open LayDown layout: the surface moves by the same delta.
            // The helper gets the surface's expected left, which is the bottom's left plus its
            // width on a Left edge, or minus the surface width on a Right edge; PullOut below does
            // the same.
            if (layout.showMode == ShowMode.LayDown && layout.getOpenStatus() != Status.Close && layout.getOpenStatus() != Status.Middle) {
                if (layout.currentDragEdge == DragEdge.Left) {
                    surfaceView.offsetLeftAndRight(dx);
                    if (currentBottomView != null) {
                        layout.bottomPositionHelper.onViewPositionChanged(left + currentBottomView.getWidth());
                    }
                } else if (layout.currentDragEdge == DragEdge.Right) {
                    surfaceView.offsetLeftAndRight(dx);
                    layout.bottomPositionHelper.onViewPositionChanged(left - surfaceView.getMeasuredWidth());
                } else {
                    surfaceView.offsetTopAndBottom(dy);
                }
            } else if (layout.showMode == ShowMode.PullOut) {
                if (layout.currentDragEdge == DragEdge.Left) {
                    surfaceView.offsetLeftAndRight(dx);
                    if (currentBottomView != null) {
                        layout.bottomPositionHelper.onViewPositionChanged(left + currentBottomView.getWidth());
                    }
                } else if (layout.currentDragEdge == DragEdge.Right) {
                    surfaceView.offsetLeftAndRight(dx);
                    layout.bottomPositionHelper.onViewPositionChanged(left - surfaceView.getMeasuredWidth());
                } else {
                    surfaceView.offsetTopAndBottom(dy);
                }
            } else {
                // Otherwise the bottom view is held at its computed rectangle and the drag moves
                // the surface instead. On a Left edge the surface's left never goes below
                // paddingLeft, on Right never above it, and likewise for its top on Top and
                // Bottom. The surface is laid out at the layout's full measured size.
                Rect rect = layout.computeBottomRect(layout.currentDragEdge);
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                int newLeft = surfaceView.getLeft() + dx;
                int newTop = surfaceView.getTop() + dy;

                if (layout.currentDragEdge == DragEdge.Left && newLeft < layout.getPaddingLeft()) {
                    newLeft = layout.getPaddingLeft();
                } else if (layout.currentDragEdge == DragEdge.Right && newLeft > layout.getPaddingLeft()) {
                    newLeft = layout.getPaddingLeft();
                } else if (layout.currentDragEdge == DragEdge.Top && newTop < layout.getPaddingTop()) {
                    newTop = layout.getPaddingTop();
                } else if (layout.currentDragEdge == DragEdge.Bottom && newTop > layout.getPaddingTop()) {
                    newTop = layout.getPaddingTop();
                }
                surfaceView.layout(newLeft, newTop, newLeft + layout.getMeasuredWidth(), newTop
                    + layout.getMeasuredHeight());
            }
        }

        layout.dispatchRevealEvent(evLeft, evTop, evRight, evBottom);
        layout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        layout.invalidate();
        layout.updateChildBounds();
    }

    /**
     * Hands the velocities and the closed-at-start flag to processHandRelease before notifying the
     * listeners.
     */
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        layout.processHandRelease(xvel, yvel, layout.isCloseBeforeDrag);
        for (SwipeListener listener : layout.swipeListeners) {
            listener.onHandRelease(layout, xvel, yvel);
        }
        layout.invalidate();
    }

    /**
     * Only the surface and the bottom views can be captured; on capture it records whether the
     * layout was closed, for use at release.
     */
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        boolean result = view == layout.getSurfaceView() || layout.getBottomViews().contains(view);
        if (result) {
            layout.isCloseBeforeDrag = layout.getOpenStatus() == Status.Close;
        }
        return result;
    }
}

// Stand-in for the maker's uikit class com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the UI kit; animates as the androidx DefaultItemAnimator. The batch lists and
 * static steps below serve this package's pending-animation runnables and hand each step to the
 * androidx implementation.
 */
public class HwDefaultItemAnimator extends DefaultItemAnimator {
    /** 1: changes always animate as changes; 3: added rows play the fill-in step. */
    int animationState;

    final List<List<RecyclerView.ViewHolder>> pendingAdds = new ArrayList<>();

    final List<List<MoveInfo>> pendingMoves = new ArrayList<>();

    final List<List<ChangeInfo>> pendingChanges = new ArrayList<>();

    final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    /**
     * Supplies the animator played when a row fills the place of a deleted one.
     */
    public interface ItemFillInCallBack {
        Animator playFillAnimator(View view);
    }

    /** A pending move of one row. */
    static final class MoveInfo {
        RecyclerView.ViewHolder holder;
        int fromX;
        int fromY;
        int toX;
        int toY;
    }

    /** A pending change from an old to a new row. */
    static final class ChangeInfo {
        RecyclerView.ViewHolder oldHolder;
        RecyclerView.ViewHolder newHolder;
        int fromX;
        int fromY;
        int toX;
        int toY;
    }

    /** Tells RecyclerView that all animations ended once none is running any more. */
    void dispatchFinishedWhenIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Add step: fades the row in. */
    static void access$1600(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder) {
        animator.animateAdd(holder);
        animator.runPendingAnimations();
    }

    /** Change step: cross-fades the old and new row while moving it. */
    static void access$1800(HwDefaultItemAnimator animator, RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX) {
        animator.animateChange(oldHolder, newHolder, fromX, fromY, toX, fromY);
        animator.runPendingAnimations();
    }

    /** Fill-in step: the row shows at once; the animators list, if any, gets nothing to wait for. */
    static void access$1900(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder, boolean isChange,
            List animators) {
        if (holder == null) {
            return;
        }
        holder.itemView.setAlpha(1.0f);
        if (isChange) {
            animator.dispatchChangeFinished(holder, true);
        } else {
            animator.dispatchAddFinished(holder);
        }
        animator.dispatchFinishedWhenIdle();
    }

    /** Move step. */
    static void access$2000(HwDefaultItemAnimator animator, MoveInfo moveInfo) {
        animator.animateMove(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
        animator.runPendingAnimations();
    }
}

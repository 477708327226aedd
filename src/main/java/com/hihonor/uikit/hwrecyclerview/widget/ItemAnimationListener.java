/*
 * Listens to one item's add or move animation and reports its progress back to
 * HwDefaultItemAnimator. isMove chooses which start and finish callbacks run, and whether the
 * holder leaves moveAnimations or addAnimations when the animation ends. On cancel it also cancels
 * the paired animator and, for moves, each animator in moveAnimators. It then resets alpha and
 * both scales to 1 so the view is not left half-animated.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class ItemAnimationListener extends AnimatorListenerAdapter {
    final Animator animator;
    final RecyclerView.ViewHolder holder;
    final boolean isMove;
    final List moveAnimators;
    final ViewPropertyAnimator viewAnimator;
    final View view;
    final HwDefaultItemAnimator itemAnimator;

    ItemAnimationListener(HwDefaultItemAnimator hwDefaultItemAnimator, RecyclerView.ViewHolder viewHolder, Animator animator, boolean isMove, List moveAnimators, View view, ViewPropertyAnimator viewPropertyAnimator) {
        this.itemAnimator = hwDefaultItemAnimator;
        this.holder = viewHolder;
        this.animator = animator;
        this.isMove = isMove;
        this.moveAnimators = moveAnimators;
        this.view = view;
        this.viewAnimator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.animator.cancel();
        if (this.isMove && this.moveAnimators != null) {
            for (Animator anim : (List<Animator>) this.moveAnimators) {
                anim.cancel();
            }
        }
        this.view.setAlpha(1.0f);
        this.view.setScaleX(1.0f);
        this.view.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detached first so later animations of the same view do not call back into this finished
        // one.
        this.viewAnimator.setListener(null);
        if (this.isMove) {
            this.itemAnimator.dispatchMoveFinished(this.holder);
            this.itemAnimator.moveAnimations.remove(this.holder);
            // Runs after the holder is removed, so this check already sees the holder gone.
            this.itemAnimator.dispatchFinishedWhenIdle();
            return;
        }
        this.itemAnimator.dispatchAddFinished(this.holder);
        this.itemAnimator.addAnimations.remove(this.holder);
        this.itemAnimator.dispatchFinishedWhenIdle();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Mirrors the split in onAnimationEnd, so each holder gets a matching starting and
        // finished dispatch of the same kind.
        if (this.isMove) {
            this.itemAnimator.dispatchMoveStarting(this.holder);
        } else {
            this.itemAnimator.dispatchAddStarting(this.holder);
        }
    }
}

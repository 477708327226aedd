/*
 * Runs one queued batch of MoveInfo entries by passing each to access$2000, then clears the list
 * and drops it from pendingMoves so the batch runs only once.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import java.util.List;

class PendingMovesRunnable implements Runnable {
    final List moves;
    final HwDefaultItemAnimator itemAnimator;

    PendingMovesRunnable(HwDefaultItemAnimator hwDefaultItemAnimator, List moves) {
        this.itemAnimator = hwDefaultItemAnimator;
        this.moves = moves;
    }

    @Override
    public void run() {
        for (HwDefaultItemAnimator.MoveInfo moveInfo : (List<HwDefaultItemAnimator.MoveInfo>) this.moves) {
            HwDefaultItemAnimator.access$2000(this.itemAnimator, moveInfo);
        }
        this.moves.clear();
        this.itemAnimator.pendingMoves.remove(this.moves);
    }
}

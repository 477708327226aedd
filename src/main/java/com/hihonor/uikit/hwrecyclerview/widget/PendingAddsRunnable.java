/*
 * Runs one queued batch of additions for HwDefaultItemAnimator, then empties the list and removes
 * it from pendingAdds so the batch runs only once.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class PendingAddsRunnable implements Runnable {
    final List additions;
    final HwDefaultItemAnimator itemAnimator;

    PendingAddsRunnable(HwDefaultItemAnimator hwDefaultItemAnimator, List additions) {
        this.itemAnimator = hwDefaultItemAnimator;
        this.additions = additions;
    }

    @Override
    public void run() {
        for (RecyclerView.ViewHolder item : (List<RecyclerView.ViewHolder>) this.additions) {
            // When animationState is 3, each holder goes to access$1900 with false and no animator
            // list instead of to access$1600.
            if (this.itemAnimator.animationState == 3) {
                HwDefaultItemAnimator.access$1900(this.itemAnimator, item, false, null);
            } else {
                HwDefaultItemAnimator.access$1600(this.itemAnimator, item);
            }
        }
        this.additions.clear();
        this.itemAnimator.pendingAdds.remove(this.additions);
    }
}

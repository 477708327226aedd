/*
 * Runs one queued batch of changes for HwDefaultItemAnimator and skips entries that are not
 * ChangeInfo. When animationState is 1 or useChangeAnimation is set, each change goes to
 * access$1800 with both holders and its coordinates. Otherwise only the old holder goes to
 * access$1900, with true.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import java.util.List;

class PendingChangesRunnable implements Runnable {
    final List changes;
    final boolean useChangeAnimation;
    final List animators;
    final HwDefaultItemAnimator itemAnimator;

    PendingChangesRunnable(HwDefaultItemAnimator hwDefaultItemAnimator, List changes, boolean useChangeAnimation, List animators) {
        this.itemAnimator = hwDefaultItemAnimator;
        this.changes = changes;
        this.useChangeAnimation = useChangeAnimation;
        this.animators = animators;
    }

    @Override
    public void run() {
        boolean isFirst = true;
        for (Object change : this.changes) {
            if (change instanceof HwDefaultItemAnimator.ChangeInfo) {
                HwDefaultItemAnimator.ChangeInfo changeInfo = (HwDefaultItemAnimator.ChangeInfo) change;
                if (this.itemAnimator.animationState == 1 || this.useChangeAnimation) {
                    HwDefaultItemAnimator.access$1800(this.itemAnimator, changeInfo.oldHolder, changeInfo.newHolder, changeInfo.fromX, changeInfo.fromY, changeInfo.toX);
                } else {
                    // Only the first change carries the shared animator list.
                    HwDefaultItemAnimator.access$1900(this.itemAnimator, changeInfo.oldHolder, true, isFirst ? this.animators : null);
                }
                // Set false after every ChangeInfo, so with three changes only the first receives
                // animators and the other two receive null.
                isFirst = false;
            }
        }
        // Cleared and then unregistered, so the same batch cannot be replayed from pendingChanges.
        this.changes.clear();
        this.itemAnimator.pendingChanges.remove(this.changes);
    }
}

/*
 * Holds a progress and an offset tied to one HnSwipeLayout; other classes can only read them
 * through the getters, and only this class can change them.
 */
package com.hihonor.uikit.hnswipelayout.widget;

class SwipeState {

    final HnSwipeLayout layout;

    private float progress;

    private int offset;

    SwipeState(HnSwipeLayout layout) {
        this.layout = layout;
    }

    final float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    final int getOffset() {
        return offset;
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

}

// Stand-in for the maker's uikit class com.hihonor.uikit.hnswipelayout.widget.SimpleSwipeListener (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

/**
 * SwipeListener with empty methods, to override only what is needed.
 */
public class SimpleSwipeListener implements HnSwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(HnSwipeLayout layout) {
    }

    @Override
    public void onOpen(HnSwipeLayout layout) {
    }

    @Override
    public void onStartClose(HnSwipeLayout layout) {
    }

    @Override
    public void onClose(HnSwipeLayout layout) {
    }

    @Override
    public void onUpdate(HnSwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(HnSwipeLayout layout, float xvel, float yvel) {
    }

    @Override
    public void onDelete(HnSwipeLayout layout) {
    }
}

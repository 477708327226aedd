/*
 * Stores raw per-edge inset values and reports each edge only when the owning pattern's flags
 * enable it. Top and bottom need isInsetsEnabled plus their own edge flag; left and right need
 * isSideInsetsEnabled plus theirs.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.graphics.Rect;

final class BlurInsets {

    final HnBlurBasePattern pattern;

    /**
     * Raw values are kept even while an edge is disabled, so re-enabling a flag brings back the
     * last value set.
     */
    private Rect insets;

    BlurInsets(HnBlurBasePattern pattern) {
        this.pattern = pattern;
        insets = new Rect();
    }

    final int getInsetBottom() {
        if (!pattern.isInsetsEnabled || !pattern.isBottomInsetEnabled) {
            return 0;
        }
        return insets.bottom;
    }

    final int getInsetLeft() {
        if (!pattern.isSideInsetsEnabled || !pattern.isLeftInsetEnabled) {
            return 0;
        }
        return insets.left;
    }

    final int getInsetRight() {
        if (!pattern.isSideInsetsEnabled || !pattern.isRightInsetEnabled) {
            return 0;
        }
        return insets.right;
    }

    final int getInsetTop() {
        if (!pattern.isInsetsEnabled || !pattern.isTopInsetEnabled) {
            return 0;
        }
        return insets.top;
    }

    /**
     * Returns a new Rect of the filtered values, so changing it leaves the stored insets
     * untouched.
     */
    final Rect getInsets() {
        return new Rect(getInsetLeft(), getInsetTop(), getInsetRight(), getInsetBottom());
    }

    /**
     * Setters store values whatever the flags are; the getters do the filtering.
     */
    final void setInsetBottom(int bottom) {
        insets.bottom = bottom;
    }

    final void setInsetLeft(int left) {
        insets.left = left;
    }

    final void setInsetRight(int right) {
        insets.right = right;
    }

    final void setInsetTop(int top) {
        insets.top = top;
    }
}

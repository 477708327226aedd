/*
 * Estimates the soft keyboard height on each global layout of the watched view and passes it to
 * the pattern's keyboard listener when it changes. The height is the space below the visible
 * window frame, minus the navigation bar height while the bar is shown.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HnBlurBasePattern pattern;

    final View view;

    /**
     * -1 is never computed, since the height is at least zero, so the first layout with a listener
     * set always reports.
     */
    private int lastKeyboardHeight = -1;

    KeyboardHeightListener(HnBlurBasePattern pattern, View view) {
        this.pattern = pattern;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Space below the visible frame, minus the navigation bar when it is shown
        final int totalBottomHeight = view.getRootView().getHeight() - rect.bottom;
        final int navBarHeight = pattern.isNavBarHidden ? 0 : pattern.navBarHeight;
        // E.g. root 2400, frame bottom 1500, bar 120: total 900, keyboard 780; a total of 100
        // gives 0.
        final int keyboardHeight = totalBottomHeight > navBarHeight ? totalBottomHeight - navBarHeight
                : 0;
        if (pattern.keyboardListener != null && keyboardHeight != lastKeyboardHeight) {
            HnLogger.debug("HnBlurBasePattern", "keyboardHeight: " + keyboardHeight
                    + " totalBottomHeight: " + totalBottomHeight + " navBarHeight: " + navBarHeight);
            pattern.keyboardListener.onKeyboardHeightReceived(keyboardHeight);
            pattern.keyboardListener.onTotalBottomHeightReceived(totalBottomHeight);
        }
        // Updated even with no listener, so a listener set later hears only of later changes.
        lastKeyboardHeight = keyboardHeight;
    }
}

// Stand-in for the maker's uikit interface com.hihonor.uikit.hnblurbasepattern.widget.BottomInsetsHeightCallback (not served by any registry).
package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * Receives the heights (px) taken at the bottom of the window by the keyboard, the navigation bar
 * and both together.
 */
public interface BottomInsetsHeightCallback {
    void onKeyboardHeightReceived(int height);

    void onNavigationHeightReceived(int height);

    void onTotalBottomHeightReceived(int height);
}

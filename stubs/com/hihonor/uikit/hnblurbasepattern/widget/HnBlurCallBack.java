// Stand-in for the maker's uikit interface com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack (not served by any registry).
package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * Told whether the top and bottom bars are drawn blurred, so the app can switch their
 * backgrounds between transparent (blurred) and solid.
 */
public interface HnBlurCallBack {
    void topBlurEnabled();

    void topBlurDisabled();

    void bottomBlurEnabled();

    void bottomBlurDisabled();
}

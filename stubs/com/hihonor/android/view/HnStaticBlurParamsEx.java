// Stand-in for the maker's platform class com.hihonor.android.view.HnStaticBlurParamsEx (not served by any registry).
package com.hihonor.android.view;

/**
 * Parameters of a static blur (a blur style number).
 */
public class HnStaticBlurParamsEx {
    private final int blurType;

    public HnStaticBlurParamsEx(int blurType) {
        this.blurType = blurType;
    }

    public int getBlurType() {
        return blurType;
    }
}

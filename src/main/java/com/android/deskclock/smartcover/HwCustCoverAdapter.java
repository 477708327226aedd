package com.android.deskclock.smartcover;

import android.content.Context;

/**
 * Customization point of the screens shown through a smart cover's window. HwCustUtils.createObj
 * builds a product's customization of it when the product has one; this base adapts nothing.
 */
public class HwCustCoverAdapter {
    /**
     * This app's package, where the clock widgets send their clicks.
     */
    public static final String APP_PACKEGE = "com.hihonor.deskclock";

    public HwCustCoverAdapter() {
    }

    /**
     * Whether the customization changes the cover texts.
     */
    public boolean isAdapterCoverEnable() {
        return false;
    }

    /**
     * Size in px of the close-alarm text on the cover; the base uses the given dimension.
     */
    public float getCoverCloseTextSize(Context context, int defaultSizeRes) {
        return context.getResources().getDimensionPixelSize(defaultSizeRes);
    }
}

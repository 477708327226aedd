// Stand-in for the maker's platform class com.hihonor.android.app.GtaPkgNameConstant (not served by any registry).
package com.hihonor.android.app;

/**
 * Vendor package names, matching the names the app uses elsewhere.
 */
public final class GtaPkgNameConstant {
    public static final String GTA_PRODUCT_VENDOR_LOWER = "hihonor";
    public static final String GTA_PACKAGE_NAME_HI_VOICE = "com.hihonor.pelrivex";

    private GtaPkgNameConstant() {
    }
}

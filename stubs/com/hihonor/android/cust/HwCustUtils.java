// Stand-in for the maker's platform class com.hihonor.android.cust.HwCustUtils (not served by any registry).
package com.hihonor.android.cust;

/**
 * Carrier customisation objects; there are none, so nothing is created.
 */
public final class HwCustUtils {
    private HwCustUtils() {
    }

    public static Object createObj(Class<?> clazz, Object... args) {
        return null;
    }
}

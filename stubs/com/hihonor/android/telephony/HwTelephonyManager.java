// Stand-in for the maker's platform class com.hihonor.android.telephony.HwTelephonyManager (not served by any registry).
package com.hihonor.android.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The registered network's PLMN (MCC+MNC), read from the stock TelephonyManager.
 */
public final class HwTelephonyManager {
    private static final HwTelephonyManager INSTANCE = new HwTelephonyManager();

    private HwTelephonyManager() {
    }

    public static HwTelephonyManager getDefault() {
        return INSTANCE;
    }

    public String getRegPlmn() {
        Context context = currentApplication();
        TelephonyManager manager = context == null ? null : context.getSystemService(TelephonyManager.class);
        return manager == null ? "" : manager.getNetworkOperator();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

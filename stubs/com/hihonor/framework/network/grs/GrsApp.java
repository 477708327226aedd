// Stand-in for the maker's SDK class com.hihonor.framework.network.grs.GrsApp (not served by any registry).
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Brand and issue country of the device, as a plain phone can tell them.
 */
public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * Brand folder prefix (followed by separator) of brand-specific assets; a plain phone has
     * none, so assets are read from the root.
     */
    public String getBrand(String separator) {
        return "";
    }

    /**
     * Country of the SIM, else of the default locale, upper case.
     */
    public String getIssueCountryCode(Context context) {
        TelephonyManager manager = context == null ? null : context.getSystemService(TelephonyManager.class);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }
}

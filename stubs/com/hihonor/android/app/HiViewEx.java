// Stand-in for the maker's platform class com.hihonor.android.app.HiViewEx (not served by any registry).
package com.hihonor.android.app;

/**
 * Analytics reporting; without the maker's service nothing is reported.
 */
public final class HiViewEx {
    private HiViewEx() {
    }

    public static HiEventEx byJson(int eventId, String json) {
        return new HiEventEx(eventId);
    }

    public static void report(HiEventEx event) {
    }
}

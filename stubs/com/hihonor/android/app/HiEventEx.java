// Stand-in for the maker's platform class com.hihonor.android.app.HiEventEx (not served by any registry).
package com.hihonor.android.app;

import android.content.Context;

/**
 * An analytics event; it is never sent anywhere (see HiViewEx.report).
 */
public class HiEventEx {
    private final int eventId;

    public HiEventEx(int eventId) {
        this.eventId = eventId;
    }

    public HiEventEx putAppInfo(Context context) {
        return this;
    }
}

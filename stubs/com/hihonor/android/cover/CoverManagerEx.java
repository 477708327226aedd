// Stand-in for the maker's platform class com.hihonor.android.cover.CoverManagerEx (not served by any registry).
package com.hihonor.android.cover;

import android.content.Context;
import android.content.Intent;

/**
 * State of a smart cover case. Open until the device reports a change with setCoverOpen, which,
 * as the platform does, also broadcasts "com.hihonor.android.cover.STATE" with the extra
 * "coverOpen". A phone without a cover never reports one, so its cover counts as open.
 */
public final class CoverManagerEx {
    private static volatile boolean coverOpen = true;

    private CoverManagerEx() {
    }

    public static boolean isCoverOpen() {
        return coverOpen;
    }

    public static void setCoverOpen(Context context, boolean open) {
        coverOpen = open;
        if (context != null) {
            context.sendBroadcast(new Intent("com.hihonor.android.cover.STATE").putExtra("coverOpen", open));
        }
    }
}

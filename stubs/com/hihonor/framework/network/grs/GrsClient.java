// Stand-in for the maker's SDK class com.hihonor.framework.network.grs.GrsClient (not served by any registry).
package com.hihonor.framework.network.grs;

import android.content.Context;

/**
 * A route client for one configuration.
 */
public class GrsClient {
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public GrsClient(GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public boolean isSameConfig(GrsClient other) {
        return other != null && (baseInfo == null ? other.baseInfo == null
                : other.baseInfo != null && baseInfo.uniqueCode() == other.baseInfo.uniqueCode());
    }
}

// Stand-in for the maker's system media library class com.hihonor.mcs.media.avfoundation.common.ApiVersionCheck (a system component no registry serves).
package com.hihonor.mcs.media.avfoundation.common;

/**
 * API level of the system media library. No system player is present, so only the baseline
 * version is reported and no versioned API is supported.
 */
public final class ApiVersionCheck {
    private static final String INIT_API_VERSION = "1.0.0";

    private ApiVersionCheck() {
    }

    public static String getApiVersion() {
        return INIT_API_VERSION;
    }

    public static boolean isApiSupport(String api) {
        return false;
    }
}

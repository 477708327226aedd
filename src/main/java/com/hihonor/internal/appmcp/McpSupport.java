package com.hihonor.internal.appmcp;

import com.hihonor.android.mcp.AppMcpManager;

/**
 * AppMcp Support
 */
final class McpSupport {
    private static volatile boolean initialized;
    private static volatile boolean enabled;
    private static volatile int version = -1;

    /**
     * Checks whether the MCP version is 2 or above.
     *
     * @return True if supported
     */
    public static boolean isSupported() {
        synchronized (McpSupport.class) {
            initialize();
            // Version 2 or above is needed for the service binder, while version 1 is enough for
            // isEnabled.
            return version >= 2;
        }
    }
    private static void initialize() {
        // Detection runs once, and both callers hold the McpSupport class monitor while it runs.
        if (initialized) {
            return;
        }

        try {
            Class.forName("com.hihonor.android.mcp.AppMcpManager");
        } catch (Exception e) {
            // Without the platform class, version stays -1 and enabled stays false, so both checks
            // report false.
            initialized = true;
            return;
        }

        version = AppMcpManager.getMcpVersion();
        enabled = version >= 1;
        if (version >= 2) {
            AppMcpManager.getMagicSdkVersion();
        }

        initialized = true;
    }

    /**
     * Checks whether the MCP version is 1 or above.
     *
     * @return True if MCP is available
     */
    public static synchronized boolean isEnabled() {
        initialize();
        return enabled;
    }

}

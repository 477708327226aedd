// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.AppMcpManager (not served by any registry).
package com.hihonor.android.mcp;

/**
 * Versions of the assistant MCP service; a plain phone has none (0 = not available).
 */
public final class AppMcpManager {
    private AppMcpManager() {
    }

    public static int getMcpVersion() {
        return 0;
    }

    public static int getMagicSdkVersion() {
        return 0;
    }
}

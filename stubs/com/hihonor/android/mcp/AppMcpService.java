// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.AppMcpService (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Binder;

/**
 * Creates the binder an MCP service returns from onBind. Without the assistant there is no
 * protocol to serve, so it is a plain Binder.
 */
public final class AppMcpService {
    private AppMcpService() {
    }

    public static Binder createBinder(McpExecuteCallback callback) {
        return new Binder();
    }
}

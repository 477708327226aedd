package com.hihonor.internal.appmcp;

import com.hihonor.android.mcp.McpExecuteCallback;
import com.hihonor.android.mcp.McpExecuteContext;

/**
 * Callback forwarding execute requests to AppMcpServiceCompat.
 */
class AppMcpServiceCompat$1 extends McpExecuteCallback {
    final AppMcpServiceCompat service;

    /**
     * Creates the callback.
     *
     * @param service AppMcpService compat class
     */
    AppMcpServiceCompat$1(AppMcpServiceCompat service) {
        this.service = service;
    }

    /**
     * Callback function.
     *
     * @param context Context
     */
    public void onExecute(McpExecuteContext context) {
        // Forwards binder calls, and the permission check in executeInternal runs on every
        // request.
        this.service.executeInternal(context);
    }
}

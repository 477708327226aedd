package com.hihonor.internal.appmcp;

import android.os.Bundle;

/**
 * Runs the tools of one MCP service. KitDispatcher loads the implementation named after the
 * service class plus "Dispatcher" and hands it every request with its tool name, parameters and
 * extras; the implementation answers through the context.
 */
public interface McpDispatcher {
    /**
     * Calls the tool named toolName on service.
     *
     * @param service    the MCP service the request came to
     * @param toolName   name of the requested tool
     * @param parameters tool parameters, by name
     * @param extras     caller extras
     * @param context    where the answer goes
     */
    void dispatch(AppMcpServiceCompat service, String toolName, Bundle parameters, Bundle extras,
            McpContextWrapper context);
}

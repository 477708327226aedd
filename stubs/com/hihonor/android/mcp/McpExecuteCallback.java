// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpExecuteCallback (not served by any registry).
package com.hihonor.android.mcp;

/**
 * Receives each tool execution request of an MCP service.
 */
public abstract class McpExecuteCallback {
    public abstract void onExecute(McpExecuteContext context);
}

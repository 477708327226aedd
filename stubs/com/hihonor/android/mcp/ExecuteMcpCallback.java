// Stand-in for the maker's MCP SDK interface com.hihonor.android.mcp.ExecuteMcpCallback (not served by any registry).
package com.hihonor.android.mcp;

/**
 * Result of a tool execution made through the assistant.
 */
public interface ExecuteMcpCallback {
    void onSuccess(ExecuteMcpResponse response);

    void onError(McpException exception);
}

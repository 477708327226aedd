// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpExecuteContext (not served by any registry).
package com.hihonor.android.mcp;

import android.util.Log;

/**
 * One tool execution: the request and the way to answer it.
 */
public class McpExecuteContext {
    private static final String TAG = "McpExecuteContext";

    private final ExecuteMcpRequest request;

    public McpExecuteContext(ExecuteMcpRequest request) {
        this.request = request;
    }

    public ExecuteMcpRequest getRequest() {
        return request;
    }

    public void onSuccess(ExecuteMcpData data) {
        Log.i(TAG, "onSuccess");
    }

    public void onError(int errorCode, String errorMessage) {
        Log.w(TAG, "onError " + errorCode + ": " + errorMessage);
    }
}

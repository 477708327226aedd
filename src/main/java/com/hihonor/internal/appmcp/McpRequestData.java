/*
 * Holds the tool name, parameters and extras of one execute request. The tool name is fixed at
 * construction, while parameters and extras are assigned only by fromRequest.
 */
package com.hihonor.internal.appmcp;

import android.os.Bundle;

import com.hihonor.android.mcp.ExecuteMcpRequest;

public final class McpRequestData {

    private final String toolName;
    private Bundle parameters;
    private Bundle extras;

    public McpRequestData(String toolName) {
        this.toolName = toolName;
    }

    /**
     * Returns null when MCP is disabled or the request is null, so callers must handle null;
     * KitDispatcher turns it into error 3005.
     */
    static McpRequestData fromRequest(ExecuteMcpRequest request) {
        if (!McpSupport.isEnabled()) {
            return null;
        } else if (request == null) {
            return null;
        } else {
            request.getPackageName();
            McpRequestData requestData = new McpRequestData(request.getToolName());
            request.getSessionId();
            request.getExecuteMaxTime();
            requestData.parameters = request.getParameters();
            requestData.extras = request.getExtras();
            return requestData;
        }
    }

    public final String getToolName() {
        return this.toolName;
    }

    public final Bundle getParameters() {
        return this.parameters;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

}

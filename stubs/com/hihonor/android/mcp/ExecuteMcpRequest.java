// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.ExecuteMcpRequest (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;

/**
 * A tool execution request: tool name, parameters and caller details.
 */
public class ExecuteMcpRequest {
    private final String toolName;
    private final Bundle parameters;
    private final Bundle extras;
    private final String packageName;
    private final String sessionId;
    private final long executeMaxTime;

    public ExecuteMcpRequest(String toolName, Bundle parameters, Bundle extras, String packageName,
            String sessionId, long executeMaxTime) {
        this.toolName = toolName;
        this.parameters = parameters;
        this.extras = extras;
        this.packageName = packageName;
        this.sessionId = sessionId;
        this.executeMaxTime = executeMaxTime;
    }

    public String getToolName() {
        return toolName;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getExecuteMaxTime() {
        return executeMaxTime;
    }
}

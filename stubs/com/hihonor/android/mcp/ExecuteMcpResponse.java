// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.ExecuteMcpResponse (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;

/**
 * Successful answer to a tool execution made through the assistant.
 */
public class ExecuteMcpResponse {
    private final ExecuteMcpData data;
    private final Bundle extras;
    private final String sessionId;

    public ExecuteMcpResponse(ExecuteMcpData data, Bundle extras, String sessionId) {
        this.data = data;
        this.extras = extras;
        this.sessionId = sessionId;
    }

    public ExecuteMcpData getData() {
        return data;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getSessionId() {
        return sessionId;
    }
}

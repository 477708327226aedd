// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpException (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;

/**
 * Failed answer to a tool execution made through the assistant.
 */
public class McpException extends Exception {
    private final int errorCode;
    private final String errorMessage;
    private final Bundle extras;
    private final String sessionId;

    public McpException(int errorCode, String errorMessage, Bundle extras, String sessionId) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
        this.sessionId = sessionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getSessionId() {
        return sessionId;
    }
}

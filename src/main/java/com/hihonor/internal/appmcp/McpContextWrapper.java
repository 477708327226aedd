package com.hihonor.internal.appmcp;

import com.hihonor.android.mcp.McpExecuteContext;

/**
 *  Class MCP context wrapper.
 */
public final class McpContextWrapper {
    private final McpExecuteContext context;

    /**
     * McpContextWrapper.
     *
     * @param context Execution context
     */
    private McpContextWrapper(McpExecuteContext context) {
        this.context = context;
    }

    /**
     * Method to wrap context if supported
     *
     * @param context Execution context
     * @return contextWrapper context
     */
    static McpContextWrapper wrap(McpExecuteContext context) {
        // Returns null when MCP is disabled or context is null, so callers must handle null.
        if (!McpSupport.isEnabled()) {
            return null;
        } else if (context == null) {
            return null;
        } else {
            return new McpContextWrapper(context);
        }
    }

    /**
     * Method to provide request data
     *
     * @return Request data
     */
    public final McpRequestData getRequestData() {
        // Builds a new McpRequestData on every call, and it is null when MCP is disabled.
        return McpRequestData.fromRequest(context.getRequest());
    }

    /**
     * Callback method for storing error information
     *
     * @param errorCode  error code, can be any value
     * @param errorMessage error message
     */
    public final void onError(int errorCode, String errorMessage) {
        context.onError(errorCode, errorMessage);
    }

    /**
     * Reports a successful result.
     *
     * @param data mcp response data
     */
    public final void onSuccess(McpResponseData data) {
        // A null data argument, or a disabled MCP, passes null to the platform context.
        context.onSuccess(McpResponseData.toExecuteMcpData(data));
    }
    }

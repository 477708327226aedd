/*
 * Adapts platform MCP execute results into this package's types. onError pulls the error code,
 * message and extras out of an McpException and builds an McpExecuteException. onSuccess copies
 * the response's ExecuteMcpData fields into an McpDataBuilder. Both read the platform objects only
 * when McpSupport reports MCP as enabled.
 */
package com.hihonor.internal.appmcp;

import android.os.Bundle;

import com.hihonor.android.mcp.ExecuteMcpCallback;
import com.hihonor.android.mcp.ExecuteMcpData;
import com.hihonor.android.mcp.ExecuteMcpResponse;
import com.hihonor.android.mcp.McpException;

class AppMcpManagerCompat$2 implements ExecuteMcpCallback {
    McpCallback callback;

    AppMcpManagerCompat$2(McpCallback callback) {
    }

    public void onError(McpException exception) {
        // The defaults stay in place when MCP is disabled or the exception is null, so the code is
        // 0 and the message is empty.
        int errorCode = McpExecuteException.DEFAULT_ERROR_CODE;
        String errorMessage = "";
        Bundle extras = null;
        McpExecuteException executeException = null;
        if (McpSupport.isEnabled()) {
            if (exception != null) {
                errorCode = exception.getErrorCode();
                errorMessage = exception.getErrorMessage();
                extras = exception.getExtras();
                executeException = new McpExecuteException(errorMessage);
                exception.getSessionId();
            }
        }

        // callback is never assigned, so delivering the result always fails
        throw null;
    }

    public void onSuccess(ExecuteMcpResponse response) {
        if (McpSupport.isEnabled() && response != null) {
            ExecuteMcpData data = response.getData();
            // The enabled check is repeated here; the builder is filled only when the response
            // actually carries data.
            if (McpSupport.isEnabled() && data != null) {
                McpDataBuilder builder = new McpDataBuilder();
                builder.setData(data.getData(), data.getDataMimeType());
                builder.setUri(data.getUri(), data.getUriMimeType());
                builder.setRemoteViews(data.getRemoteViews());
                builder.setExtras(data.getExtras());
                builder.setActionExtras(data.getActionExtras());

            }
            response.getSessionId();
            response.getExtras();
        }
        // callback is never assigned, so delivering the result always fails
        throw null;
    }
}

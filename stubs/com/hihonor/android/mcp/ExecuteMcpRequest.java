// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.ExecuteMcpRequest (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;
import android.os.Parcel;

/**
 * A tool execution request: tool name, parameters and caller details. It travels to the service
 * in the execute call's parcel.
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

    void writeToParcel(Parcel parcel) {
        parcel.writeString(toolName);
        parcel.writeBundle(parameters);
        parcel.writeBundle(extras);
        parcel.writeString(packageName);
        parcel.writeString(sessionId);
        parcel.writeLong(executeMaxTime);
    }

    static ExecuteMcpRequest readFromParcel(Parcel parcel) {
        String toolName = parcel.readString();
        Bundle parameters = parcel.readBundle(ExecuteMcpRequest.class.getClassLoader());
        Bundle extras = parcel.readBundle(ExecuteMcpRequest.class.getClassLoader());
        String packageName = parcel.readString();
        String sessionId = parcel.readString();
        long executeMaxTime = parcel.readLong();
        return new ExecuteMcpRequest(toolName, parameters, extras, packageName, sessionId, executeMaxTime);
    }
}

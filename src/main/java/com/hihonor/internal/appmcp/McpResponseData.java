/*
 * Carries the response fields that McpDataBuilder fills in and converts them into the platform
 * ExecuteMcpData.
 */
package com.hihonor.internal.appmcp;

import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.hihonor.android.mcp.ExecuteMcpData;

public final class McpResponseData {

    String data;
    String dataMimeType;
    Uri uri;
    String uriMimeType;
    RemoteViews remoteViews;
    Bundle extras;
    Bundle actionExtras;

    /**
     * Returns null when MCP is disabled or the response is null. Otherwise it passes all seven
     * fields to the platform builder, with extras going through setExtra.
     */
    static ExecuteMcpData toExecuteMcpData(McpResponseData response) {
        if (!McpSupport.isEnabled()) {
            return null;
        } else if (response == null) {
            return null;
        } else {
            ExecuteMcpData.Builder builder = new ExecuteMcpData.Builder();
            builder.setData(response.data, response.dataMimeType).setUri(response.uri, response.uriMimeType).setRemoteViews(response.remoteViews).setExtra(response.extras).setActionExtras(response.actionExtras);
            return builder.build();
        }
    }


}

/*
 * Fills the fields of a single McpResponseData through setters. build returns that same instance
 * rather than a copy, so setters called after build still change the returned object.
 */
package com.hihonor.internal.appmcp;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

public final class McpDataBuilder {
    private final McpResponseData response = new McpResponseData();

    public McpDataBuilder() {
    }

    /**
     * Creates the actionExtras bundle on the first call. If setActionExtras supplied a bundle
     * earlier, the entry goes into that bundle.
     */
    public final void addActionExtra(String key, PendingIntent value) {
        Bundle actionExtras = response.actionExtras;
        if (actionExtras == null) {
            McpResponseData dataResponse = response;
            Bundle bundle = new Bundle();
            dataResponse.actionExtras = bundle;
            actionExtras = response.actionExtras;
        }
        actionExtras.putParcelable(key, value);
    }

    public final McpResponseData build() {
        return response;
    }

    /**
     * Replaces the whole bundle, so entries added earlier through addActionExtra are dropped.
     */
    public final void setActionExtras(Bundle actionExtras) {
        response.actionExtras = actionExtras;
    }

    public final void setData(String data, String dataMimeType) {
        McpResponseData responseData = response;
        responseData.data = data;
        responseData.dataMimeType = dataMimeType;
    }

    public final void setExtras(Bundle extras) {
        response.extras = extras;
    }

    /**
     * Overrides any MIME type given earlier to setData with "application/json".
     */
    public final void setJsonData(String d) {
        response.data = d;
        response.dataMimeType = "application/json";
    }

    public final void setRemoteViews(RemoteViews remoteViews) {
        response.remoteViews = remoteViews;
    }

    public final void setUri(Uri uri, String uriMimeType) {
        McpResponseData responseData = response;
        responseData.uri = uri;
        responseData.uriMimeType = uriMimeType;
    }


}

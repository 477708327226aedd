// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.ExecuteMcpData (not served by any registry).
package com.hihonor.android.mcp;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.RemoteViews;

/**
 * Result data of a tool execution; built with ExecuteMcpData.Builder. It travels back to the
 * caller in the answer's parcel.
 */
public class ExecuteMcpData {
    private String data;
    private String dataMimeType;
    private Uri uri;
    private String uriMimeType;
    private RemoteViews remoteViews;
    private Bundle extras;
    private Bundle actionExtras;

    private ExecuteMcpData() {
    }

    public String getData() {
        return data;
    }

    public String getDataMimeType() {
        return dataMimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriMimeType() {
        return uriMimeType;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getActionExtras() {
        return actionExtras;
    }

    void writeToParcel(Parcel parcel) {
        parcel.writeString(data);
        parcel.writeString(dataMimeType);
        parcel.writeTypedObject(uri, 0);
        parcel.writeString(uriMimeType);
        parcel.writeTypedObject(remoteViews, 0);
        parcel.writeBundle(extras);
        parcel.writeBundle(actionExtras);
    }

    static ExecuteMcpData readFromParcel(Parcel parcel) {
        ExecuteMcpData result = new ExecuteMcpData();
        result.data = parcel.readString();
        result.dataMimeType = parcel.readString();
        result.uri = parcel.readTypedObject(Uri.CREATOR);
        result.uriMimeType = parcel.readString();
        result.remoteViews = parcel.readTypedObject(RemoteViews.CREATOR);
        result.extras = parcel.readBundle(ExecuteMcpData.class.getClassLoader());
        result.actionExtras = parcel.readBundle(ExecuteMcpData.class.getClassLoader());
        return result;
    }

    public static class Builder {
        private final ExecuteMcpData result = new ExecuteMcpData();

        public Builder setData(String data, String mimeType) {
            result.data = data;
            result.dataMimeType = mimeType;
            return this;
        }

        public Builder setUri(Uri uri, String mimeType) {
            result.uri = uri;
            result.uriMimeType = mimeType;
            return this;
        }

        public Builder setRemoteViews(RemoteViews remoteViews) {
            result.remoteViews = remoteViews;
            return this;
        }

        public Builder setExtra(Bundle extras) {
            result.extras = extras;
            return this;
        }

        public Builder setActionExtras(Bundle actionExtras) {
            result.actionExtras = actionExtras;
            return this;
        }

        public ExecuteMcpData build() {
            return result;
        }
    }
}

/*
 * Holds icon URLs for normal and dark mode and a pullStatus string, all mapped by Gson to JSON
 * keys of the same names; YOYOKitSpaceInfo nests it as capabilityInfo.
 */
package com.dorbebex.aiopen.jump.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * capabilityInfo信息
 *
 */
public class CapabilityInfo {

    /**
     * iconUrl
     */
    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * 暗色模式icon
     */
    @SerializedName("darkIconUrl")
    private String darkIconUrl;

    /**
     * pullStatus
     */
    @SerializedName("pullStatus")
    private String pullStatus;

    public String getDarkIconUrl() {
        return darkIconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPullStatus() {
        return pullStatus;
    }

    public void setDarkIconUrl(String darkIconUrl) {
        this.darkIconUrl = darkIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPullStatus(String pullStatus) {
        this.pullStatus = pullStatus;
    }

    @Override
    public String toString() {
        // Each field is quoted, so a null URL prints as iconUrl='null' rather than as an empty
        // value.
        return "CapabilityInfo{" + "iconUrl='" + iconUrl + '\'' + ", darkIconUrl='" + darkIconUrl + '\''
                + ", pullStatus='" + pullStatus + '\'' + '}';
    }
}

/*
 * Describes a jump target as Gson maps it from JSON: spaceCode, deeplink, icon URLs for normal and
 * dark mode, pullStatus and a nested AgentInfo. LoadResult reaches it through its Jumper, and
 * LoadResultData carries it under the jumpInfo key. Every field is a plain mutable value with no
 * checks, so any of them may be null.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.bean.response.AgentInfo;

import com.google.gson.annotations.SerializedName;

/**
 * JumpInfo信息类
 *
 */
public class JumpInfo {

    /**
     * spaceCode
     */
    @SerializedName("spaceCode")
    private String spaceCode;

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
     * deeplink
     */
    @SerializedName("deeplink")
    private String deeplink;

    /**
     * pullStatus
     */
    @SerializedName("pullStatus")
    private String pullStatus;

    /**
     * agentInfo
     */
    @SerializedName("agentInfo")
    private AgentInfo agentInfo;

    /**
     * Returns the nested AgentInfo itself, or null if the JSON had no agentInfo key.
     */
    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public String getDarkIconUrl() {
        return darkIconUrl;
    }

    /**
     * Returned as stored, with no parsing or validation of the link.
     */
    public String getDeeplink() {
        return deeplink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPullStatus() {
        return pullStatus;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }

    public void setDarkIconUrl(String darkIconUrl) {
        this.darkIconUrl = darkIconUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPullStatus(String pullStatus) {
        this.pullStatus = pullStatus;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    @NonNull
    @Override
    public String toString() {
        // The nested agentInfo is printed with AgentInfo.toString, which shows only its serviceId.
        return "JumpInfo{" + "spaceCode='" + spaceCode + '\'' + ", iconUrl='" + iconUrl + '\'' + ", darkIconUrl='"
                + darkIconUrl + '\'' + ", deeplink='" + deeplink + '\'' + ", pullStatus='" + pullStatus + '\''
                + ", agentInfo=" + agentInfo + '}';
    }
}

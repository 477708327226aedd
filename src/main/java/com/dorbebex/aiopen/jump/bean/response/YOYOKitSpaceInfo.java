/*
 * Gathers one space's data as Gson maps it from JSON: two plain strings, capabilityFlag and
 * yoyoKitSpaceCode, and two nested objects, a CapabilityInfo with icons and pullStatus and an
 * AiCapabilityProviderInfo with the provider type and id. The getters hand out the nested objects
 * themselves, so changes made through them show up in this object.
 */
package com.dorbebex.aiopen.jump.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * YOYOKitSpace信息
 *
 */
public class YOYOKitSpaceInfo {

    /**
     * capabilityFlag
     */
    @SerializedName("capabilityFlag")
    private String capabilityFlag;

    /**
     * yoyoKitSpaceCode
     */
    @SerializedName("yoyoKitSpaceCode")
    private String yoyoKitSpaceCode;

    /**
     * capabilityInfo
     */
    @SerializedName("capabilityInfo")
    private CapabilityInfo capabilityInfo;

    /**
     * aiCapabilityProviderInfo
     */
    @SerializedName("aiCapabilityProviderInfo")
    private AiCapabilityProviderInfo aiCapabilityProviderInfo;

    /**
     * Returns null when the JSON had no aiCapabilityProviderInfo key and no setter was called, so
     * callers must check before reading the provider.
     */
    public AiCapabilityProviderInfo getAiCapabilityProviderInfo() {
        return aiCapabilityProviderInfo;
    }

    public String getCapabilityFlag() {
        return capabilityFlag;
    }

    public CapabilityInfo getCapabilityInfo() {
        return capabilityInfo;
    }

    public String getYoyoKitSpaceCode() {
        return yoyoKitSpaceCode;
    }

    public void setAiCapabilityProviderInfo(AiCapabilityProviderInfo aiCapabilityProviderInfo) {
        this.aiCapabilityProviderInfo = aiCapabilityProviderInfo;
    }

    public void setCapabilityFlag(String capabilityFlag) {
        this.capabilityFlag = capabilityFlag;
    }

    public void setCapabilityInfo(CapabilityInfo capabilityInfo) {
        this.capabilityInfo = capabilityInfo;
    }

    public void setYoyoKitSpaceCode(String yoyoKitSpaceCode) {
        this.yoyoKitSpaceCode = yoyoKitSpaceCode;
    }

    @Override
    public String toString() {
        // The nested objects are printed through their own toString, so their text appears inline,
        // and a null one shows as plain null without quotes.
        return "YOYOKitSpaceInfo{" + "capabilityFlag='" + capabilityFlag + '\'' + ", yoyoKitSpaceCode='"
                + yoyoKitSpaceCode + '\'' + ", capabilityInfo=" + capabilityInfo + ", aiCapabilityProviderInfo="
                + aiCapabilityProviderInfo + '}';
    }
}

/*
 * Holds the providerType and providerId strings that Gson maps to the JSON keys of the same names,
 * and is nested in YOYOKitSpaceInfo as aiCapabilityProviderInfo.
 */
package com.dorbebex.aiopen.jump.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * capabilityProviderInfo信息
 *
 */
public class AiCapabilityProviderInfo {

    /**
     * providerType
     */
    @SerializedName("providerType")
    private String providerType;

    /**
     * providerId
     */
    @SerializedName("providerId")
    private String providerId;

    public String getProviderId() {
        return providerId;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    @Override
    public String toString() {
        // Both fields are wrapped in quotes, so a null field prints as providerType='null'.
        return "AiCapabilityProviderInfo{" + "providerType='" + providerType + '\'' + ", providerId='" + providerId
                + '\'' + '}';
    }
}

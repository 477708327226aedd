/*
 * Holds the providerType and serviceId strings that Gson maps to the JSON keys of the same names,
 * and is carried inside JumpInfo as its agentInfo field.
 */
package com.dorbebex.aiopen.jump.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * AgentInfo信息
 *
 */
public class AgentInfo {

    /**
     * providerType
     */
    @SerializedName("providerType")
    private String providerType;

    /**
     * serviceId
     */
    @SerializedName("serviceId")
    private String serviceId;

    public String getProviderType() {
        return providerType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        // Prints only serviceId; providerType is left out of this text.
        return "AgentInfo{" + "serviceId='" + serviceId + '\'' + '}';
    }
}

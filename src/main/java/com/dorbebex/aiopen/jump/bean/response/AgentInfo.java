package com.dorbebex.aiopen.jump.bean.response;

import q0.b_2;

/**
 * AgentInfo信息
 *
 */
public class AgentInfo {

    /**
     * providerType
     */
    @b_2("providerType")
    private String providerType;

    /**
     * serviceId
     */
    @b_2("serviceId")
    private String serviceId;

    /**
     * Plain holder with no checks; both fields stay null until set.
     */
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
        // Only serviceId is printed. providerType never appears here, nor where JumpInfo embeds
        // this output.
        return "AgentInfo{" + "serviceId='" + serviceId + '\'' + '}';
    }
}

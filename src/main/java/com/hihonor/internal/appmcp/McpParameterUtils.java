package com.hihonor.internal.appmcp;

import android.os.Bundle;

import com.hihonor.android.mcp.McpUtils;

public final class McpParameterUtils {

    /**
     * get the specific parameter.
     *
     * @param <T>          Get the parameter type to get
     * @param parameters   the parameters bundle
     * @param pKey         the specific parameter
     * @param claz         the specific parameter type
     * @param required     if this parameter must be present
     * @param defaultValue default parameter value
     * @return the parameter specific specific typed.
     * @throws McpNotSupportedException if MCP is not supported
     */
    public static <T> T getParameterValue(Bundle parameters, String pKey, Class<T> claz,
                                          boolean required, T defaultValue) throws McpNotSupportedException {
        if (!McpSupport.isEnabled()) {
            throw new McpNotSupportedException("not support getParameterValue");
        } else {
            return (T) McpUtils.getParameterValue(parameters, pKey, claz, required, defaultValue);
        }
    }
}

/*
 * Routes an incoming MCP call by method name to the matching SceneClockMcpService tool, reading
 * its arguments from the properties bundle by name. Results are reported through the context
 * wrapper as error codes. An unknown method gives 3001 and an exception from the tool gives 3007.
 * An IllegalArgumentException raised outside the tool call gives 3005, and any other exception,
 * such as a failed cast of the service, gives 2005. The actions bundle is not read.
 */
package com.hihonor.deskclock.sceneclock;

import android.os.Bundle;

import com.hihonor.internal.appmcp.AppMcpServiceCompat;
import com.hihonor.internal.appmcp.McpContextWrapper;
import com.hihonor.internal.appmcp.McpDispatcher;
import com.hihonor.internal.appmcp.McpParameterUtils;

public class SceneClockMcpServiceDispatcher implements McpDispatcher {

    @Override
    public void dispatch(AppMcpServiceCompat service, String method, Bundle properties, Bundle actions,
        McpContextWrapper contextWrapper) {
        try {
            // The cast runs before the method name is matched, so a service of another type fails
            // with 2005 even for an unknown method name.
            SceneClockMcpService mcpSceneClockMcpService = (SceneClockMcpService) service;
            if ("changeRingtone".equals(method)) {
                String opType = McpParameterUtils.getParameterValue(
                    properties, "opType", String.class, true, null);
                String actionContent = McpParameterUtils.getParameterValue(
                    properties, "actionContent", String.class, true, null);
                // failures inside the tool itself are reported apart from parameter errors
                try {
                    mcpSceneClockMcpService.changeRingtone(opType, actionContent, contextWrapper);
                } catch (Exception e) {
                    contextWrapper.onError(3007, e.getMessage());
                }
                return;
            } else if ("createVoicePlay".equals(method)) {
                String opType = McpParameterUtils.getParameterValue(
                    properties, "opType", String.class, true, null);
                String actionContent = McpParameterUtils.getParameterValue(
                    properties, "actionContent", String.class, true, null);
                try {
                    mcpSceneClockMcpService.createVoicePlay(opType, actionContent, contextWrapper);
                } catch (Exception e) {
                    contextWrapper.onError(3007, e.getMessage());
                }
                return;
            } else if ("changeWallpaper".equals(method)) {
                String opType = McpParameterUtils.getParameterValue(
                    properties, "opType", String.class, true, null);
                String actionContent = McpParameterUtils.getParameterValue(
                    properties, "actionContent", String.class, true, null);
                try {
                    mcpSceneClockMcpService.changeWallpaper(opType, actionContent, contextWrapper);
                } catch (Exception e) {
                    contextWrapper.onError(3007, e.getMessage());
                }
                return;
            } else if ("cancelOperation".equals(method)) {
                String opType = McpParameterUtils.getParameterValue(
                    properties, "opType", String.class, true, null);
                // The value is unboxed to int, so a null result throws NullPointerException, which
                // the outer handler reports as 2005.
                int actionId = McpParameterUtils.getParameterValue(
                    properties, "actionId", Integer.class, true, null);
                try {
                    mcpSceneClockMcpService.cancelOperation(opType, actionId, contextWrapper);
                } catch (Exception e) {
                    contextWrapper.onError(3007, e.getMessage());
                }
                return;
            } else {
                // The method names above must stay in step with ENABLED_TOOL_SET in the service.
                contextWrapper.onError(3001, "Can't find the method: " + method);
                return;
            }
        } catch (IllegalArgumentException e) {
            contextWrapper.onError(3005, e.getMessage());
            return;
        } catch (Exception e) {
            contextWrapper.onError(2005, e.getMessage());
        }
    }
}

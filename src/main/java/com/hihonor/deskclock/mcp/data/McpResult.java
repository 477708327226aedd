/*
 * The top-level reply of an alarm tool: a result flag, message, McpData payload and command list.
 * The constructors preset the data for an error, a list of alarms or a single alarm.
 * toExecuteMcpData serializes the whole object to JSON with ServiceHolder.service and packs it,
 * together with an optional named PendingIntent, into an McpResponseData.
 */
package com.hihonor.deskclock.mcp.data;

import android.app.PendingIntent;

import com.hihonor.internal.appmcp.McpDataBuilder;
import com.hihonor.internal.appmcp.McpResponseData;

import alarmclock.util.LogConcatUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import app.util3.Logger2;
import app.util3.ServiceHolder;

public class McpResult {

    public static final String TAG = "McpResult";
    /**
     * Key name available to callers; no code shown here reads it.
     */
    public static final String KEY_MCP_ALARM = "mcpAlarm";

    private boolean result;
    private String msg;
    private McpData data;

    private List<Command> commands;

    public List<Command> getCommands() {
        return commands;
    }

    public McpData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    public void setData(McpData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public McpResult() {
    }

    public McpResult(boolean result) {
        this.result = result;
    }

    public McpResult(String errorMsg) {
        // result stays true even for an error, so a failure shows in retCode -1 and errorMsg;
        // extraType stays "McpAlarmItem" while the body is null.
        this.result = true;
        this.data = new McpData
                .McpResultDataBuilder()
                .retCode(-1)
                .errorMsg(errorMsg)
                .subCode(0)
                .extraStr("")
                .extraType("McpAlarmItem")
                .extraBody(null)
                .build();
    }

    /**
     * Success for a list: retCode 1 and type "McpAlarmItemList"; an empty list is still reported
     * as success.
     */
    public McpResult(List<McpAlarmItem> alarmList) {
        this.result = true;
        this.data = new McpData
                .McpResultDataBuilder()
                .retCode(1)
                .errorMsg("Success")
                .subCode(0)
                .extraStr("")
                .extraType("McpAlarmItemList")
                .extraBody(alarmList)
                .build();
    }

    public McpResult(McpAlarmItem alarm) {
        this.result = true;
        this.data = new McpData
                .McpResultDataBuilder()
                .retCode(1)
                .errorMsg("Success")
                .subCode(0)
                .extraStr("")
                .extraType("McpAlarmItem")
                .extraBody(alarm)
                .build();
    }

    /**
     * All fields are serialized, including msg and commands, not just data. When actionIntent is
     * null no action extra is added; otherwise the entry's key names the extra and its value is
     * the PendingIntent.
     */
    public McpResponseData toExecuteMcpData(Map.Entry<String, PendingIntent> actionIntent) {
        Optional<?> optional = Optional.of(ServiceHolder.service.toJson(this));
        McpResponseData response;
        if (optional.isPresent()) {
            String json = (String) optional.get();
            McpDataBuilder builder = new McpDataBuilder();
            builder.setJsonData(json);
            // Logs the full JSON, so alarm titles and times reach the log.
            LogConcatUtils.concatAndLog("toExecuteMcpData jsonStr:", json, TAG);
            if (actionIntent != null) {
                Logger2.d(TAG, "actionIntent != null:");
                builder.addActionExtra(actionIntent.getKey(), actionIntent.getValue());
            }
            response = builder.build();
        } else {
            response = new McpDataBuilder().build();
        }
        return response;
    }
}

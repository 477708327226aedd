/*
 * MCP service whose four tools record or cancel scene-based alarm customisations through
 * SceneManager. getStatus returns STATUS_ENABLE for names in ENABLED_TOOL_SET and
 * STATUS_UNSUPPORTED for all others, so STATUS_DISABLE is never returned here. changeRingtone,
 * createVoicePlay and changeWallpaper each save a task keyed by opType, with code 1, 2 or 3
 * respectively, the action content and the current time, then report success. cancelOperation
 * removes the task, its entries and matching preference keys. Calls arrive through
 * SceneClockMcpServiceDispatcher, which turns exceptions thrown by these methods into error codes.
 */
package com.hihonor.deskclock.sceneclock;

import app.alarm.voice.SceneManager;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.android.mcp.plugin.annotation.McpMethod;
import com.hihonor.android.mcp.plugin.annotation.McpProperty;
import com.hihonor.android.mcp.plugin.annotation.McpService;
import com.hihonor.deskclock.mcp.data.McpResult;
import com.hihonor.internal.appmcp.AppMcpServiceCompat;
import com.hihonor.internal.appmcp.McpContextWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.util3.CardTransitionAnim;
import app.util3.Logger2;

@McpService
@Keep
public class SceneClockMcpService extends AppMcpServiceCompat {

    public static final int STATUS_ENABLE = 1;

    public static final int STATUS_DISABLE = 2;

    public static final int STATUS_UNSUPPORTED = 3;

    private static final String TAG = "SceneClockMcpService";

    private static final Set<String> ENABLED_TOOL_SET = new HashSet<>(
            Arrays.asList("changeRingtone", "createVoicePlay", "changeWallpaper", "cancelOperation"));

    @Override
    public void onCreate() {
        Logger2.debug(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int getStatus(final String toolName) {
        boolean isToolEnabled = ENABLED_TOOL_SET.contains(toolName);
        Logger2.debug(TAG, "getStatus, " + toolName + ": " + isToolEnabled);
        return isToolEnabled ? STATUS_ENABLE : STATUS_UNSUPPORTED;
    }

    /**
     * description = "更换闹钟铃声"
     */
    @McpMethod(desc = "更换闹钟铃声")
    public void changeRingtone(@McpProperty(desc = "场景ID") String opType,
        @McpProperty(desc = "动作内容") String actionContent, McpContextWrapper contextWrapper) {
        long actionTime = System.currentTimeMillis();
        Logger2.debug(TAG, "changeRingTone");
        SceneManager.getInstance(this).saveSceneTask(opType, 1, actionContent, actionTime);
        McpResult mcpResult = new McpResult(true);
        // A null wrapper skips the reply but the task is still saved.
        if (contextWrapper != null) {
            contextWrapper.onSuccess(mcpResult.toExecuteMcpData(null));
        }
        // Runs only after the success reply has been sent, passing a null second argument and the
        // current time.
        Alarms.handleScenarioReminder(getApplicationContext(), null, System.currentTimeMillis());
    }

    @McpMethod(desc = "创建闹钟语音播报")
    public void createVoicePlay(@McpProperty(desc = "场景ID") String opType,
        @McpProperty(desc = "动作内容") String actionContent, McpContextWrapper contextWrapper) {
        long actionTime = System.currentTimeMillis();
        Logger2.debug(TAG, "createVoicePlay");
        SceneManager.getInstance(this).saveSceneTask(opType, 2, actionContent, actionTime);
        McpResult mcpResult = new McpResult(true);
        if (contextWrapper != null) {
            contextWrapper.onSuccess(mcpResult.toExecuteMcpData(null));
        }
    }

    /**
     * description = "更换闹钟壁纸"
     */
    @McpMethod(desc = "更换闹钟壁纸")
    public void changeWallpaper(@McpProperty(desc = "场景ID") String opType,
        @McpProperty(desc = "动作内容") String actionContent, McpContextWrapper contextWrapper) {
        long actionTime = System.currentTimeMillis();
        Logger2.debug(TAG, "changeWallpaper");
        SceneManager.getInstance(this).saveSceneTask(opType, 3, actionContent, actionTime);
        McpResult mcpResult = new McpResult(true);
        if (contextWrapper != null) {
            contextWrapper.onSuccess(mcpResult.toExecuteMcpData(null));
        }
    }

    @McpMethod(desc = "取消运营活动")
    public void cancelOperation(@McpProperty(desc = "活动类型") String opType,
        @McpProperty(desc = "任务ID") int actionId, McpContextWrapper contextWrapper) {
        Logger2.debug(TAG, "cancelOperation");
        McpResult mcpResult = new McpResult(true);
        SceneManager.getInstance(this).deleteSceneTask(opType);
        SceneManager.getInstance(this).removeEntriesByOpType(opType);
        // Every key in the AlarmClock preferences that begins with opType is removed in a single
        // apply. An empty opType matches every key.
        SharedPreferences preferences = CardTransitionAnim.getPrefs(this, "AlarmClock");
        SharedPreferences.Editor editor = preferences.edit();

        Map<String, ?> allEntries = preferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(opType)) {
                editor.remove(key);
                Logger2.debug("SpUtils", "removeSPWithOpTypePrefix SP key: " + key);
            }
        }
        editor.apply();
        if (contextWrapper != null) {
            contextWrapper.onSuccess(mcpResult.toExecuteMcpData(null));
        }
        // The action id is reported to SceneManager only after the local cleanup and the success
        // reply.
        SceneManager.getInstance(this).replyExecuteResult(actionId, opType);
    }
}

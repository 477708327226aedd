/*
 * Exposes alarm operations as MCP tools through annotated methods, and reports through getStatus
 * whether each tool name is available by looking it up in a fixed set. The service owns one
 * AlarmDatabase: onCreate opens it in device-protected storage and onDestroy closes and clears it.
 * The field is therefore null before onCreate and after onDestroy.
 */
package com.hihonor.deskclock.mcp;

import androidx.annotation.Keep;

import com.hihonor.android.mcp.plugin.annotation.McpMethod;
import com.hihonor.android.mcp.plugin.annotation.McpProperty;
import com.hihonor.android.mcp.plugin.annotation.McpService;
import com.hihonor.internal.appmcp.AppMcpServiceCompat;
import com.hihonor.internal.appmcp.McpContextWrapper;

import app.alarm.AlarmDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.util3.Logger2;

@Keep
@McpService
public class ClockMcpService extends AppMcpServiceCompat {
    /**
     * Tool names that getStatus reports as enabled; a name must match a method name exactly,
     * including case.
     */
    private static final String TAG = "ClockMcpService";
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_DISABLE = 2;
    public static final int STATUS_UNSUPPORTED = 3;
    private static final Set<String> ENABLED_TOOL_SET =
            new HashSet<>(Arrays.asList("createAlarm", "createDayOfMonthAlarm", "updateAlarm", "queryAlarm"));

    /**
     * Set in onCreate and cleared in onDestroy; it is package-private, so other classes in this
     * package can reach it directly.
     */
    AlarmDatabase mOpenHelper;

    @McpMethod(desc = "创建闹钟")
    public void createAlarm(
            @McpProperty(desc = "闹钟时间", required = true) String alarmTime,
            @McpProperty(desc = "闹钟标题", required = false, defaultValue = "") String alarmLabel,
            @McpProperty(desc = "闹钟重复类型", required = true)  int alarmRepeatType,
            @McpProperty(desc = "闹钟响铃周期", required = false, defaultValue = "0") int ringPeriod,
            @McpProperty(desc = "指定时间，【指定日期】类型时使用", required = false, defaultValue = "0") long specialTimeMillis,
            @McpProperty(desc = "是否跳过节假日", required = false, defaultValue = "false") boolean isSkipHoliday,
            @McpProperty(desc = "大小周标识", required = false, defaultValue = "true") boolean isBigWeek,
            @McpProperty(desc = "扩展参数", required = false, defaultValue = "") String extraParams, McpContextWrapper ctxWrapper
    ) {
    }
    

    /**
     * Unlike createAlarm, none of these properties set required or defaultValue.
     */
    @McpMethod(desc = "创建月闹钟")
    public void createDayOfMonthAlarm(
            @McpProperty(desc = "时间") String time,
            @McpProperty(desc = "标题") String label,
            @McpProperty(desc = "每月第几天") int repeatDay,
            @McpProperty(desc = "扩展参数") String extParams,
            McpContextWrapper ctxWrapper
    ) {
    }
    

    @Override
    public int getStatus(String methodName) {
        // Returns only STATUS_ENABLE or STATUS_UNSUPPORTED, never STATUS_DISABLE: "queryAlarm"
        // gives 1 and any name outside the set, such as "deleteAlarm" or null, gives 3.
        return ENABLED_TOOL_SET.contains(methodName) ? STATUS_ENABLE : STATUS_UNSUPPORTED;
    }
    

    @Override
    public void onCreate() {
        Logger2.d(TAG, "onCreate");
        super.onCreate();
        // Runs after super.onCreate so the application context is ready; the device-protected
        // context keeps the database readable before the user first unlocks the device.
        mOpenHelper = new AlarmDatabase(getApplicationContext().createDeviceProtectedStorageContext());
    }
    

    @Override
    public void onDestroy() {
        Logger2.d(TAG, "onDestroy");
        // Requires onCreate to have run, since close is called on the field without a null check.
        mOpenHelper.close();
        mOpenHelper = null;
        super.onDestroy();
    }
    

    @McpMethod(desc = "更新闹钟")
    public void updateAlarm(
            @McpProperty(desc = "ID") int id,
            @McpProperty(desc = "JSON参数") String jsonArgs,
            McpContextWrapper ctxWrapper) {
    }

    @McpMethod(desc = "查询闹钟")
    public void queryAlarm(
            @McpProperty(desc = "日期") String date,
            @McpProperty(desc = "时间") String time,
            @McpProperty(desc = "标题") String title,
            @McpProperty(desc = "重复类型") int repeatDaysType,
            @McpProperty(desc = "扩展参数") String extParams,
            McpContextWrapper ctxWrapper) {
    }
    
}

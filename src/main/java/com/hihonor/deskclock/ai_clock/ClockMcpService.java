/*
 * Exposes the desk clock's alarms as MCP tools. getStatus admits only the eleven names in
 * ENABLED_TOOL_SET, and each tool method reads its parameters, works on alarms through Alarms, and
 * replies by passing an McpResult to mcpContext.onSuccess. That result wraps an McpAlarmItem, a
 * list of them, or an error text. queryAlarm narrows the stored alarms by title, then by repeat
 * parameters, then by either time points or time ranges. The private check methods decide whether
 * an alarm rings at an instant or within a span, walking the span day by day with holiday data
 * from DayOfWeekRepeatUtil. Creating a type-7 alarm, and some updates that enter or leave type 7,
 * are not saved here: createJumpAction answers with a link command and an intent instead.
 */
package com.hihonor.deskclock.ai_clock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarm.DaysOfWeek;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod.AlarmTime;
import com.android.deskclock.alarmclock.Alarms;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.mcp.plugin.annotation.McpMethod;
import com.hihonor.android.mcp.plugin.annotation.McpProperty;
import com.hihonor.android.mcp.plugin.annotation.McpService;
import com.hihonor.deskclock.mcp.data.Command;
import com.hihonor.deskclock.mcp.data.Command.DestActionHolder;
import com.hihonor.deskclock.mcp.data.Command.DestActionHolder.DestAction;
import com.hihonor.deskclock.mcp.data.DataContainer;
import com.hihonor.deskclock.mcp.data.DataContainer.RepeatParam;
import com.hihonor.deskclock.mcp.data.DataContainer.TimeRange;
import com.hihonor.deskclock.mcp.data.McpAlarmItem;
import com.hihonor.deskclock.mcp.data.McpData;
import com.hihonor.deskclock.mcp.data.McpResult;
import com.hihonor.deskclock.mcp.data.McpUtils;
import com.hihonor.internal.appmcp.AppMcpServiceCompat;
import com.hihonor.internal.appmcp.McpContextWrapper;

import alarmclock.util.LogConcatUtils;

import alarmutil.AlarmHostManager;


import app.util3.Logger2;
import app.util3.ServiceHolder;
import app.util3.DeskUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@McpService
public class ClockMcpService extends AppMcpServiceCompat {

    private static final String TAG = "ClockMcpService";

    private static final String YYYY_MM_DD_FORMAT = "yyyy-MM-dd";

    private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Weekday indices in this class come from (Calendar.DAY_OF_WEEK + 5) % 7, which makes Monday 0
     * and Sunday 6. For example, Calendar.SUNDAY (1) gives (1 + 5) % 7 = 6.
     */
    private static final int SUNDAY = 6;

    /**
     * Calendar.SATURDAY is 7, and (7 + 5) % 7 = 5, which matches this index.
     */
    private static final int SATURDAY = 5;

    private static final int WORK_DAY_IN_WEEK = 5;

    private static final int WEEK_DAYS = 7;

    /**
     * These are the day-of-month bounds that createDayOfMonthAlarm accepts. DAY_START also serves
     * as day 1 of the year in the cross-year loops.
     */
    private static final int DAY_START = 1;

    private static final int DAY_END = 31;

    private static final int STATUS_ENABLE = 1;

    private static final int STATUS_DISABLE = 2;

    private static final int STATUS_UNSUPPORTED = 3;

    /**
     * A RepeatParam daysOfWeek of -1 has every bit set, so the bitwise test in
     * checkTypeAndDayOfWeek already matches any alarm with a nonzero mask. The separate -1 rule
     * additionally admits alarms of type 1, 2 or 3 whatever their mask.
     */
    private static final int EVERY_WEEK_ALL = -1;

    /**
     * These are indices into the result of splitting a query time at "T". "yyyy-MM-ddTHH:mm:ss"
     * gives the date and then the time, while "T07:30:00" gives an empty date at index 0. Text
     * with no T, such as "07:30:00", splits into one part and fails the LEGAL_LENGTH check.
     */
    private static final int TIME_POSTION = 1;

    private static final int DATE_POSTION = 0;

    private static final int LEGAL_LENGTH = 2;

    // 对外开放的tool列表
    private static final Set<String> ENABLED_TOOL_SET = new HashSet<>(
            Arrays.asList("createAlarm", "createDayOfMonthAlarm", "updateAlarm", "queryAlarm", "queryNextAlarm",
                    "enableAlarm", "disableAlarm", "deleteAlarm", "queryRingingAlarm", "disableRingingAlarm",
                    "delayRingingAlarm"));

    /**
     * translateTime uses this formatter to write a seconds-zeroed time back as text, so
     * checkRepeatType can append it to a date.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * 打开闹钟
     *
     * @param alarmIds json格式时间id列表
     */
    @McpMethod(desc = "打开闹钟")
    public void enableAlarm(@McpProperty(desc = "时钟id列表，json格式") String alarmIds, McpContextWrapper mcpContext) {
        LogConcatUtils.concatAndLog("enableAlarm :", alarmIds, TAG);
        // Both public switch tools delegate here with the target state. The ids arrive as a JSON
        // integer array such as "[3, 7]".
        enableAlarm(true, alarmIds, mcpContext);
    }

    /**
     * 关闭闹钟
     *
     * @param alarmIds json格式时间id列表
     */
    @McpMethod(desc = "关闭闹钟")
    public void disableAlarm(@McpProperty(desc = "时钟id列表，json格式") String alarmIds, McpContextWrapper mcpContext) {
        LogConcatUtils.concatAndLog("disableAlarm :", alarmIds, TAG);
        enableAlarm(false, alarmIds, mcpContext);
    }

    @Override
    public int getStatus(final String toolName) {
        LogConcatUtils.concatAndLog("getStatus:", toolName, TAG);
        // For example, "createAlarm" returns 1. Any other name, null included since
        // HashSet.contains(null) is false, returns 3.
        if (ENABLED_TOOL_SET.contains(toolName)) {
            return STATUS_ENABLE;
        }
        // 不在开放列表中的tool统一标记为不支持
        return STATUS_UNSUPPORTED;
    }

    @Override
    public void onCreate() {
        Logger2.info(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * 创建闹钟
     *
     * @param time 闹钟时间
     * @param title 闹钟标题
     * @param repeatType 重复类型
     * @param daysOfWeekCode 每周几的位组合
     * @param specialTimeMillis 指定日期类型的响铃时间
     * @param skipHoliday 是否跳过节假日
     * @param bigWeek 大小周标识 为true代表大周；为false代表小周
     * @param extJsonParam 扩展字段，轮班闹钟可携带shiftAlarmParam
     */
    @McpMethod(desc = "创建闹钟")
    public void createAlarm(@McpProperty(desc = "闹钟时间") String time,
            @McpProperty(desc = "闹钟标题", defaultValue = "", required = false) String title,
            @McpProperty(desc = "闹钟重复类型") int repeatType,
            @McpProperty(desc = "闹钟响铃周期", defaultValue = "0", required = false) int daysOfWeekCode,
            @McpProperty(desc = "指定时间，【指定日期】类型时使用", defaultValue = "0", required = false) long specialTimeMillis,
            @McpProperty(desc = "是否跳过节假日", defaultValue = "false", required = false) boolean skipHoliday,
            @McpProperty(desc = "大小周标识", defaultValue = "true", required = false) boolean bigWeek,
            @McpProperty(desc = "扩展预留字段", defaultValue = "", required = false) String extJsonParam,
            McpContextWrapper mcpContext) {
        Logger2.info(TAG, "createAlarm time:" + time + ", title:" + title + ", realRepeatType:" + repeatType
                + "daysOfWeek" + daysOfWeekCode + ", specialTimeMillis:" + specialTimeMillis + ", skipHoliday:"
                + skipHoliday + "bigWeek:" + bigWeek + ", extJsonParam:" + extJsonParam);
        // 定义闹钟对象，并赋值对应字段
        Alarm alarm = new Alarm();
        // The alarm exists only in memory until Alarms.addAlarm at the end, and for type 7 it is
        // never added here.
        alarm.setLabel(title);

        // 赋值时分
        boolean validAlarmTime = McpUtils.setAlarmTime(alarm, time);
        // McpUtils.setAlarmTime fills the hour and minutes. On failure the tool replies with a
        // format-error message through onSuccess and creates nothing.
        if (!validAlarmTime) {
            mcpContext.onSuccess(new McpResult("闹钟时间格式错误").toExecuteMcpData(null));
            return;
        }
        // The requested type is stored as given. The switch below may replace it for type 3, and
        // replaces the day mask for types 1, 2, 4 and 11.
        alarm.setRealRepeatType(repeatType);
        // The caller's mask is kept for types 3, 5 and 9 and for unknown types. It is replaced for
        // 1, 2, 4 and 11, and is never used for 7 because that branch returns early.
        DaysOfWeek daysOfWeek = new DaysOfWeek(daysOfWeekCode);
        // skipHoliday is honoured only for types that McpUtils.isValidSkipHoliday accepts. Type 4
        // forces skipping on in the switch regardless of this check.
        if (McpUtils.isValidSkipHoliday(repeatType)) {
            alarm.setIsSkipHoliday(skipHoliday);
        }
        alarm.setEnabled(true);
        // Holiday data is needed when skipping holidays or for types 8 and 4. The network-check
        // preference is set to true if it was unset, the rest/work data is initialised, and a
        // download starts only when isHasWorkDayFn reports no work-day data. updateAlarm runs the
        // same steps.
        if (alarm.isSkipHoliday() || repeatType == 8 || repeatType == 4) {
            SharedPreferences sharedPref = DeskUtils.getMigratedPreferences(this, "setting_activity");

            boolean hasAgreeNetCheck = sharedPref.getBoolean("has_agree_net_check", false);
            if (!hasAgreeNetCheck) {
                sharedPref.edit().putBoolean("has_agree_net_check", true).apply();
            }

            DayOfWeekRepeatUtil.initGetRestWork(this);
            boolean hasWorkDay = DayOfWeekRepeatUtil.isHasWorkDayFn();

            if (!hasWorkDay) {
                DayOfWeekRepeatUtil.downloadHolidayDataDirection(this, false);
            }
        }
        // 周几配置
        switch (repeatType) {
            case 1:
                // 31 sets bits 0 to 4, which are Monday to Friday under the weekday index that
                // isSet uses.
                daysOfWeek = new DaysOfWeek(31);
                break;
            case 2:
            case 11:
                // 127 sets all seven bits, one per weekday.
                daysOfWeek = new DaysOfWeek(127);
                break;
            case 4:
                // Type 4 pairs forced holiday skipping with the Monday-to-Friday mask.
                alarm.setIsSkipHoliday(true);
                daysOfWeek = new DaysOfWeek(31);
                break;
            case 3:
                // A custom weekly mask equal to a full preset is normalised to that preset's type:
                // 31 becomes type 1 and 127 becomes type 2. Any other mask stays type 3 with the
                // caller's bits.
                if (daysOfWeekCode == 31) {
                    alarm.setRealRepeatType(1);
                }
                if (daysOfWeekCode == 127) {
                    alarm.setRealRepeatType(2);
                }
                break;
            case 5:
                // Type 5 takes its ring moment from specialTimeMillis. When the caller omits it,
                // the default 0 is stored unchanged.
                alarm.setSpecialDateTime(specialTimeMillis);
                break;
            case 7:
                // For type 7, extJsonParam may carry shiftAlarmParam.shiftPeriod. When present, a
                // repeat period starting now, with the already-parsed hour and minute, is
                // attached. optInt falls back to 4 only when the key exists but is not numeric.
                // JSON errors are logged and the flow continues without a period.
                if (extJsonParam != null && !extJsonParam.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(extJsonParam);
                        if (jsonObject.has("shiftAlarmParam")) {
                            JSONObject shiftParam = jsonObject.getJSONObject("shiftAlarmParam");
                            if (shiftParam.has("shiftPeriod")) {
                                int shiftType = shiftParam.optInt("shiftPeriod", 4);
                                AlarmRepeatPeriod alarmRepeatPeriod = new AlarmRepeatPeriod();
                                alarmRepeatPeriod.setStartDate(Calendar.getInstance().getTimeInMillis());
                                alarmRepeatPeriod.setOriginAlarmTime(new AlarmTime(alarm.getHour(), alarm.getMinutes(),
                                        true));
                                alarmRepeatPeriod.setRepeatPeriod(shiftType);
                                alarm.setAlarmRepeatPeriod(alarmRepeatPeriod);
                            }
                        }
                    } catch (JSONException e) {
                        Logger2.error(TAG, "parse json error");
                    }
                }
                // Type 7 is not stored here. The reply is a link command to the "shiftIntent" page
                // carrying the prepared alarm, and the return skips setDaysOfWeek and addAlarm.
                createJumpAction("shiftIntent", alarm, mcpContext);
                return;
            case 9:
                // Type 9 records the big-week or small-week start from bigWeek, and its day mask
                // stays whatever the caller sent.
                McpUtils.saveBigWeekStartTime(bigWeek ? Alarm.BIG_WEEK : Alarm.SMALL_WEEK, alarm);
                break;
            default:
                Logger2.d(TAG, "other type：" + repeatType);
                break;
        }
        // The final mask is applied just before the alarm is stored, and the reply wraps the
        // stored alarm.
        alarm.setDaysOfWeek(daysOfWeek);
        Alarms.addAlarm(this, alarm);
        mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, alarm)).toExecuteMcpData(null));
    }

    /**
     * 创建每月几日闹钟
     *
     * @param time 闹钟时间，时分秒
     * @param title 闹钟标题
     * @param dayOfMonthJson 每月几号,格式为数组，例如："[3, 5, 7]"
     */
    @McpMethod(desc = "创建每月几日闹钟")
    public void createDayOfMonthAlarm(
            @McpProperty(desc = "闹钟时间，【时钟】取值范围：0——23" + "；【分钟】取值范围：0——59") String time,
            @McpProperty(desc = "闹钟名", required = false) String title,
            @McpProperty(desc = "每月几号，格式为数组，取值范围：1——31") String dayOfMonthJson,
            @McpProperty(desc = "扩展预留字段", required = false) String extJsonParam, McpContextWrapper mcpContext) {
        Logger2.info(TAG, "createDayOfMonthAlarm: time = " + time + ", title = " + title + ", dayOfMonth = "
                + dayOfMonthJson);
        // Only ParseException from the time parse is caught. Validation failures reply with a
        // message and return early.
        try {
            // 对dayOfMonthJson做校验，如果为空，返回错误
            if (TextUtils.isEmpty(dayOfMonthJson)) {
                mcpContext.onSuccess(new McpResult("日期为空").toExecuteMcpData(null));
                return;
            }
            // The time is parsed as HH:mm:ss after every "T" is removed, so "T07:30:00" and
            // "07:30:00" both work. Text without seconds, such as "07:30", fails to parse and is
            // reported as a format error.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            Date date = simpleDateFormat.parse(time.replace("T", ""));
            int hour;
            int minutes;
            // 校验解析出的date是否为空，如果为空，返回错误
            if (date == null) {
                mcpContext.onSuccess(new McpResult("闹钟时间格式错误").toExecuteMcpData(null));
                Logger2.error(TAG, "parse alarmTime to date is null");
                return;
            } else {
                calendar.setTime(date);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
            }
            ArrayList<McpAlarmItem> mcpAlarmItems = new ArrayList<>();
            // parseAlarmIds is reused to read the day list as integers, for example "[3, 5, 7]".
            ArrayList<Integer> alarmIdLists = parseAlarmIds(dayOfMonthJson);
            if (alarmIdLists == null || alarmIdLists.isEmpty()) {
                mcpContext.onSuccess(new McpResult("日期为空").toExecuteMcpData(null));
                return;
            }
            // Each day is range-checked just before its alarm is built, and a value outside 1 to
            // 31, such as 0 or 32, ends the call with a range error.
            for (int i : alarmIdLists) {
                if (i < DAY_START || i > DAY_END) {
                    mcpContext.onSuccess(new McpResult("日期范围错误").toExecuteMcpData(null));
                    return;
                }
                Calendar lastCalender = Calendar.getInstance();
                int currentHour = lastCalender.get(Calendar.HOUR_OF_DAY);
                int currentMinute = lastCalender.get(Calendar.MINUTE);
                int currentDay = lastCalender.get(Calendar.DAY_OF_MONTH);
                // This month is used when it has day i and that day and time are still ahead;
                // otherwise the next month long enough is used. For example, at 09:00 on the 20th,
                // a request for day 20 at 08:00 has an hour that is not ahead, so it moves to the
                // next month. Day 31 requested in a 30-day month also moves forward.
                if (lastCalender.getActualMaximum(Calendar.DAY_OF_MONTH) >= i
                        && (currentDay < i || (currentDay == i && currentHour < hour)
                        || (currentDay == i && currentHour == hour && currentMinute < minutes))) {
                    lastCalender.set(Calendar.DAY_OF_MONTH, i);
                } else {
                    // setCalendarMouth may clamp the day while adding months, so the requested day
                    // is set again afterwards.
                    setCalendarMouth(lastCalender, i);
                    lastCalender.set(Calendar.DAY_OF_MONTH, i);
                }

                // Seconds and milliseconds are zeroed so the stored special time lands exactly on
                // the minute.
                lastCalender.set(Calendar.HOUR_OF_DAY, hour);
                lastCalender.set(Calendar.MINUTE, minutes);
                lastCalender.set(Calendar.SECOND, 0);
                lastCalender.set(Calendar.MILLISECOND, 0);
                // Each requested day yields its own type-5 alarm whose special date is the
                // computed moment and whose weekly mask is empty. Duplicate days such as "[5, 5]"
                // produce two alarms.
                Alarm alarm = new Alarm();
                alarm.setHour(lastCalender.get(Calendar.HOUR_OF_DAY));
                alarm.setMinutes(lastCalender.get(Calendar.MINUTE));
                alarm.setRealRepeatType(5);
                alarm.setSpecialDateTime(lastCalender.getTimeInMillis());
                alarm.setDaysOfWeek(new DaysOfWeek(0));
                alarm.setLabel(title);
                alarm.setEnabled(true);
                Alarms.addAlarm(this, alarm);
                mcpAlarmItems.add(new McpAlarmItem(this, alarm));
            }
            // The reply lists one item per requested day, in input order.
            mcpContext.onSuccess(new McpResult(mcpAlarmItems).toExecuteMcpData(null));
        } catch (ParseException e) {
            Logger2.error(TAG, "parse alarmTime error");
            mcpContext.onSuccess(new McpResult("闹钟时间格式错误").toExecuteMcpData(null));
        }
    }

    /**
     * Gson reads a JSON integer array. Empty input returns null, and every caller treats null and
     * an empty list the same way.
     */
    @Nullable
    private ArrayList<Integer> parseAlarmIds(String alarmIds) {
        if (TextUtils.isEmpty(alarmIds)) {
            return null;
        }
        return (ArrayList<Integer>) new Gson().fromJson(alarmIds,
                TypeToken.get(new TypeToken<ArrayList<Integer>>() {
                }.getType()));
    }

    /**
     * 查询闹钟信息
     *
     * @param queryJson json格式，参数包括timeList、timeRangeList、titleList、repeatParamList，
     *                  timeList与timeRangeList同时有值时只使用timeList
     */
    @McpMethod(desc = "查询闹钟")
    public void queryAlarm(@McpProperty(desc = "timeList：指定时间点，支持2种时间格式："
            + "1、yyyy-MM-ddTHH:mm:ss，指定日期 2、THH:mm:ss，不指定日期; " + "timeRangeList：时间范围，格式同timeList; "
            + "titleList：闹钟名称; " + "repeatParamList：空：默认值，表示用户无特指闹钟类型,包含realRepeatType:闹钟类型，"
            + "daysOfWeek：每周几", required = false) String queryJson, McpContextWrapper mcpContext) {
        LogConcatUtils.concatAndLog("queryAlarm:", queryJson, TAG);
        // All stored alarms, ordered by hour then minutes, with snoozed ones marked enabled and
        // labels replaced by their displayed names.
        List<Alarm> alarmList = queryAlarmsNoId();
        // 存放最终的结果
        Set<Alarm> queryAlarmsSet = new LinkedHashSet<>();
        ArrayList<McpAlarmItem> mcpAlarmItems = new ArrayList<>();
        // With no alarms stored, the reply is an empty list whatever the query.
        if (alarmList.isEmpty()) {
            mcpContext.onSuccess(new McpResult(mcpAlarmItems).toExecuteMcpData(null));
            return;
        }
        // json参数为空，将查询闹钟全部返回
        if (TextUtils.isEmpty(queryJson)) {
            // With no query JSON, every alarm is returned.
            queryAlarmsSet = new LinkedHashSet<>(alarmList);
        } else {
            // 解析container，存在jsonSyntaxException时将container置为空，此时返回空结果
            Optional<DataContainer> container = Optional.empty();
            if (!TextUtils.isEmpty(queryJson)) {
                try {
                    // If the JSON is badly formed, the container stays empty, the filtered set
                    // stays empty, and the reply is an empty list.
                    container = Optional.of(ServiceHolder.service.fromJson(queryJson, DataContainer.class));
                } catch (JsonSyntaxException e) {
                    container = Optional.empty();
                }
            }
            if (container.isPresent()) {
                // 存在timelist:时间索引查询
                List<String> timeList = container.get().getTimeList();
                // 存在timeRangeList:时间范围查询
                List<TimeRange> timeRangeList = container.get().getTimeRangeList();
                // 存在titleList:闹钟名称查询
                List<String> titleList = container.get().getTitleList();
                // 存在RepeatPeriodList:重复类型闹钟查询
                List<RepeatParam> repeatParamList = container.get().getRepeatParamList();
                // Filters run in a fixed order (title, then repeat params, then time points or
                // else ranges), and each one narrows the previous result. Title matching is
                // substring either way: query "work" matches label "Morning work", and query
                // "Morning work alarm" matches label "work". Alarms with an empty displayed label
                // never match.
                if (titleList != null && !titleList.isEmpty()) {
                    for (Alarm alarm : alarmList) {
                        for (String queryTitle : titleList) {
                            String labelOrDefault = alarm.getLabelOrDefault(this);
                            if (!TextUtils.isEmpty(labelOrDefault) && (queryTitle.contains(labelOrDefault)
                                    || labelOrDefault.contains(queryTitle))) {
                                queryAlarmsSet.add(alarm);
                                break;
                            }
                        }
                    }
                    // An empty result after any active filter ends the query at once. So the later
                    // branches that scan all alarms run only when no earlier filter was given.
                    if (sendMcpResultNull(queryAlarmsSet, mcpAlarmItems, mcpContext)) {
                        return;
                    }
                }
                if (repeatParamList != null && !repeatParamList.isEmpty()) {
                    // 如果queryAlarmsSet为空，则将所有闹钟逐个与repeatParamList匹配
                    if (queryAlarmsSet.isEmpty()) {
                        for (Alarm alarm : alarmList) {
                            for (RepeatParam repeatParam : repeatParamList) {
                                // checkTypeAndDayOfWeek adds the alarm to the set itself and
                                // returns true on a match, so the break stops at the first
                                // matching parameter.
                                if (checkTypeAndDayOfWeek(alarm, repeatParam, queryAlarmsSet)) {
                                    break;
                                }
                            }
                        }
                    } else {
                        // A temporary LinkedHashSet keeps the hour/minute order of the alarms that
                        // survive.
                        Set<Alarm> queryAlarmsTempSet = new LinkedHashSet<>();
                        for (Alarm alarm : queryAlarmsSet) {
                            for (RepeatParam repeatParam : repeatParamList) {
                                if (checkTypeAndDayOfWeek(alarm, repeatParam, queryAlarmsTempSet)) {
                                    break;
                                }
                            }
                        }
                        // The survivors replace the set's contents in place, because
                        // queryAlarmsSet is reused by later filters.
                        queryAlarmsSet.clear();
                        queryAlarmsSet.addAll(queryAlarmsTempSet);
                        queryAlarmsTempSet.clear();
                    }
                    if (sendMcpResultNull(queryAlarmsSet, mcpAlarmItems, mcpContext)) {
                        return;
                    }
                }
                // timeList takes precedence. timeRangeList is used only when timeList is null or
                // empty.
                if (timeList != null && !timeList.isEmpty()) {
                    // 如果queryAlarmsSet为空，则将所有闹钟逐个与timeList匹配
                    if (queryAlarmsSet.isEmpty()) {
                        for (Alarm alarm : alarmList) {
                            for (String queryTime : timeList) {
                                // A null end makes filterAlarm treat queryTime as a single point.
                                if (filterAlarm(alarm, queryTime, null)) {
                                    queryAlarmsSet.add(alarm);
                                    break;
                                }
                            }
                        }
                    } else {
                        Set<Alarm> queryAlarmsTempSet = new LinkedHashSet<>();
                        for (Alarm alarm : queryAlarmsSet) {
                            for (String queryTime : timeList) {
                                if (filterAlarm(alarm, queryTime, null)) {
                                    queryAlarmsTempSet.add(alarm);
                                    break;
                                }
                            }
                        }
                        queryAlarmsSet.clear();
                        queryAlarmsSet.addAll(queryAlarmsTempSet);
                        queryAlarmsTempSet.clear();
                    }
                    if (sendMcpResultNull(queryAlarmsSet, mcpAlarmItems, mcpContext)) {
                        return;
                    }
                } else if (timeRangeList != null && !timeRangeList.isEmpty()) {
                    // 如果queryAlarmsSet为空，则将所有闹钟逐个与timeRangeList匹配
                    if (queryAlarmsSet.isEmpty()) {
                        for (Alarm alarm : alarmList) {
                            for (TimeRange timeRangeParam : timeRangeList) {
                                // A range with an empty start or end falls back to a point check
                                // of its start.
                                if (filterAlarm(alarm, timeRangeParam.getStartTime(), timeRangeParam.getEndTime())) {
                                    queryAlarmsSet.add(alarm);
                                    break;
                                }
                            }
                        }
                    } else {
                        Set<Alarm> queryAlarmsTempSet = new LinkedHashSet<>();
                        for (Alarm alarm : queryAlarmsSet) {
                            for (TimeRange timeRangeParam : timeRangeList) {
                                if (filterAlarm(alarm, timeRangeParam.getStartTime(), timeRangeParam.getEndTime())) {
                                    queryAlarmsTempSet.add(alarm);
                                    break;
                                }
                            }
                        }
                        queryAlarmsSet.clear();
                        queryAlarmsSet.addAll(queryAlarmsTempSet);
                        queryAlarmsTempSet.clear();
                    }
                    if (sendMcpResultNull(queryAlarmsSet, mcpAlarmItems, mcpContext)) {
                        return;
                    }
                }

                // 如果时间、时间范围、名字、重复类型都没有指定，则返回所有闹钟
                if (((timeList == null || timeList.isEmpty()))
                        && (timeRangeList == null || timeRangeList.isEmpty())
                        && (titleList == null || titleList.isEmpty())
                        && (repeatParamList == null || repeatParamList.isEmpty())) {
                    // A parsed query with no filters at all, such as "{}", returns every alarm.
                    queryAlarmsSet = new LinkedHashSet<>(alarmList);
                }
            }
        }

        // The reply keeps the set's order, which follows the hour/minute ordering of
        // queryAlarmsNoId.
        for (Alarm alarm : queryAlarmsSet) {
            Logger2.info(TAG, "queryAlarm alarm::" + alarm.getHour() + ":" + alarm.getMinutes() + " "
                    + alarm.getLabelOrDefault(this));
            mcpAlarmItems.add(new McpAlarmItem(this, alarm));
        }
        mcpContext.onSuccess(new McpResult(mcpAlarmItems).toExecuteMcpData(null));
    }

    /**
     * 查询下一个闹钟
     *
     * @param placeholder 预留字段
     */
    @McpMethod(desc = "查询下一个闹钟")
    public void queryNextAlarm(@McpProperty(desc = "预留字段", required = false) String placeholder,
            McpContextWrapper mcpContext) {
        // The next alarm id is read from the "AlarmId" key of the default preferences, and -1
        // means it is absent.
        int nextAlarmId = DeskUtils.getDefaultPreferences(DeskClockApplication.getInstance()).getInt("AlarmId", -1);
        Logger2.d(TAG, "queryNextAlarm nextAlarmId = " + nextAlarmId);
        if (nextAlarmId == -1) {
            mcpContext.onSuccess(new McpResult("alarm is null").toExecuteMcpData(null));
            return;
        }
        // The stored id may no longer match any alarm, and that case gives the same "alarm is
        // null" reply.
        Alarm nextAlarm = Alarms.getAlarm(getContentResolver(), nextAlarmId);
        if (nextAlarm == null) {
            mcpContext.onSuccess(new McpResult("alarm is null").toExecuteMcpData(null));
            return;
        }
        Set<String> snoozedIds = DeskUtils.getMigratedPreferences(this, "AlarmClock")
                .getStringSet("snooze_ids", null);
        String alarmIdText = Integer.toString(nextAlarmId);
        // 处于贪睡中的闹钟按打开状态返回
        if (snoozedIds != null && snoozedIds.contains(alarmIdText)) {
            Logger2.debug(TAG, "has snoozedId alarmId:");
            // Only the loaded object is changed, so the reply shows a snoozed alarm as on.
            nextAlarm.setEnabled(true);
        }
        mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, nextAlarm)).toExecuteMcpData(null));
    }

    /**
     * Loads every alarm with no selection, ordered by hour then minutes. Ids listed in
     * "snooze_ids" of the "AlarmClock" preferences are marked enabled. Each label is replaced by
     * getLabelOrDefault, so title matching in queryAlarm compares against the displayed name.
     */
    private List<Alarm> queryAlarmsNoId() {
        List<Alarm> alarmList = Alarms.getAlarms(this.getContentResolver(), null, null, null,
                "hour, minutes ASC");
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(this, "AlarmClock");
        Set<String> snoozedIds = prefs.getStringSet("snooze_ids", null);
        if (alarmList.isEmpty()) {
            return alarmList;
        } else {
            for (Alarm alarmData : alarmList) {
                if (snoozedIds != null && snoozedIds.contains(Integer.toString(alarmData.getId()))) {
                    Logger2.info(TAG, "snoozedId alarmId = " + alarmData.getId());
                    alarmData.setEnabled(true);
                }
                alarmData.setLabel(alarmData.getLabelOrDefault(this));
            }
        }
        return alarmList;
    }

    /**
     * Replies with the given list, which is still empty at every call site, when the filtered set
     * is empty. It then returns true so the caller returns without replying again.
     */
    private boolean sendMcpResultNull(Set<Alarm> queryAlarmsSet, List<McpAlarmItem> mcpAlarmItems,
            McpContextWrapper mcpContext) {
        if (queryAlarmsSet.isEmpty()) {
            mcpContext.onSuccess(new McpResult(mcpAlarmItems).toExecuteMcpData(null));
            return true;
        }
        return false;
    }

    /**
     * 删除闹钟
     *
     * @param alarmIds json格式时间id列表
     */
    @McpMethod(desc = "删除闹钟")
    public void deleteAlarm(@McpProperty(desc = "时钟id列表，json格式") String alarmIds, McpContextWrapper mcpContext) {
        LogConcatUtils.concatAndLog("alarmDelete alarm by mcp:", alarmIds, TAG);
        // 根据上述参数获取到对应的闹钟信息，并进行操作
        ArrayList<Integer> alarmIdLists = parseAlarmIds(alarmIds);
        if (alarmIdLists != null && !alarmIdLists.isEmpty()) {
            // Every id is deleted first, and setNextAlert then reschedules once for the whole
            // batch.
            for (int i : alarmIdLists) {
                Alarms.deleteAlarm(this, i);
            }
            Alarms.setNextAlert(this);
            // The success reply carries retCode 1 and an McpResult built from true, not the
            // deleted alarms.
            McpData mcpData = new McpData.McpResultDataBuilder().retCode(1).errorMsg("Success").build();
            McpResult mcpResult = new McpResult(true);
            mcpResult.setData(mcpData);
            mcpContext.onSuccess(mcpResult.toExecuteMcpData(null));
            return;
        }
        mcpContext.onSuccess(new McpResult("alarmIdLists is null").toExecuteMcpData(null));
    }

    /**
     * 关闭响铃闹钟
     *
     * @param placeholder 预留字段
     */
    @McpMethod(desc = "关闭响铃闹钟")
    public void disableRingingAlarm(@McpProperty(desc = "预留字段", required = false) String placeholder,
            McpContextWrapper mcpContext) {
        Logger2.info(TAG, "alarmCloseRingTone alarm by mcp");
        AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
        // These preferences tell whether the current alarm has already been snoozed.
        final SharedPreferences prefs = DeskUtils.getMigratedPreferences(DeskClockApplication.getInstance(),
                "AlarmClock");
        boolean hasAlarmBeenSnoozedLocal = false;
        if (null != prefs) {
            hasAlarmBeenSnoozedLocal = Alarms.hasAlarmBeenSnoozed(prefs, alarmHostManager.getCurrentAlarmId());
        }
        // The alert is closed only when the host manager's state is 1, AlarmKlaxon has a current
        // alarm, and that alarm is not snoozed. queryRingingAlarm and delayRingingAlarm test the
        // same state and klaxon conditions but not the snooze.
        if (alarmHostManager.getState() == 1
                && AlarmKlaxon.getCurrentAlarm() != null && !hasAlarmBeenSnoozedLocal) {
            // The alarm is reloaded by the host's current id and sent with the close action to
            // AlarmReceiver as a broadcast. The reply echoes that alarm.
            Alarm currentAlarm = Alarms.getAlarm(getContentResolver(), alarmHostManager.getCurrentAlarmId());
            Intent closeAlartIntent = new Intent(DeskClockApplication.getInstance(), AlarmReceiver.class);
            closeAlartIntent.setAction("hihonor.deskclock.ACTION_PELRIVEX_ALARM_CLOSE_ALERT");
            closeAlartIntent.putExtra("intent.extra.alarm", currentAlarm);
            DeskClockApplication.getInstance().sendBroadcast(closeAlartIntent);
            mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, currentAlarm)).toExecuteMcpData(null));
            return;
        }
        mcpContext.onSuccess(new McpResult("alarm is null").toExecuteMcpData(null));
    }

    /**
     * 查询正在响铃闹钟
     *
     * @param placeholder 预留字段
     */
    @McpMethod(desc = "查询正在响铃闹钟")
    public void queryRingingAlarm(@McpProperty(desc = "预留字段", required = false) String placeholder,
            McpContextWrapper mcpContext) {
        Logger2.info(TAG, "alarmRingQuery alarm by mcp");
        AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
        // This only reads the ringing alarm. Unlike disableRingingAlarm, a snoozed alarm is still
        // reported here when the state and klaxon conditions hold.
        if (alarmHostManager.getState() == 1
                && AlarmKlaxon.getCurrentAlarm() != null) {
            Alarm currentAlarm = Alarms.getAlarm(getContentResolver(), alarmHostManager.getCurrentAlarmId());
            mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, currentAlarm)).toExecuteMcpData(null));
            return;
        }
        mcpContext.onSuccess(new McpResult("alarm is null").toExecuteMcpData(null));
    }

    /**
     * 延迟响铃闹钟
     *
     * @param placeholder 预留字段
     */
    @McpMethod(desc = "延迟响铃闹钟")
    public void delayRingingAlarm(@McpProperty(desc = "预留字段", required = false) String placeholder,
            McpContextWrapper mcpContext) {
        Logger2.info(TAG, "alarmRingDelay alarm by mcp");
        AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
        // The snooze is requested by broadcasting the snooze action with the current alarm to
        // AlarmReceiver. No snooze-state check is made first.
        if (alarmHostManager.getState() == 1
                && AlarmKlaxon.getCurrentAlarm() != null) {
            Alarm currentAlarm = Alarms.getAlarm(getContentResolver(), alarmHostManager.getCurrentAlarmId());
            Intent snoozelartIntent = new Intent(DeskClockApplication.getInstance(), AlarmReceiver.class);
            snoozelartIntent.setAction("hihonor.deskclock.ACTION_PELRIVEX_ALARM_SNOOZE_ALERT");
            snoozelartIntent.putExtra("intent.extra.alarm", currentAlarm);
            DeskClockApplication.getInstance().sendBroadcast(snoozelartIntent);
            mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, currentAlarm)).toExecuteMcpData(null));
            return;
        }
        mcpContext.onSuccess(new McpResult("alarm is null").toExecuteMcpData(null));
    }

    /**
     * 更新闹钟
     *
     * @param alarmId 闹钟id
     * @param jsonParam 要更新的闹钟信息
     */
    @McpMethod(desc = "更新闹钟")
    public void updateAlarm(@McpProperty(desc = "闹钟id") int alarmId,
            @McpProperty(desc = "要更新的闹钟信息") String jsonParam, McpContextWrapper mcpContext) {
        Logger2.info(TAG, "updateAlarm id:" + alarmId + ", jsonParam:" + jsonParam);
        // A missing alarm and a null jsonParam share the reply "jsonParam = null".
        Alarm alarm = Alarms.getAlarm(getContentResolver(), alarmId);
        if (alarm == null || jsonParam == null) {
            mcpContext.onSuccess(new McpResult("jsonParam = null").toExecuteMcpData(null));
            return;
        }
        try {
            // The old type and skip flag are captured before McpUtils.updateAlarm changes the
            // alarm. The holiday preparation below therefore runs only on a transition: skipping
            // newly turned on, or a move into type 8 or 4 from another type.
            int oldRepeatType = Alarms.getRealRepeatType(alarm);
            boolean oldSkipHoliday = alarm.isSkipHoliday();
            boolean isUpdated = McpUtils.updateAlarm(alarm, jsonParam);
            int newRepeatType = Alarms.getRealRepeatType(alarm);
            boolean newSkipHoliday = alarm.isSkipHoliday();
            // 新开启跳过节假日或切换到节假日相关类型时，需要获取节假日数据
            if ((!oldSkipHoliday && newSkipHoliday)
                    || (oldRepeatType != 8 && oldRepeatType != 4 && (newRepeatType == 8 || newRepeatType == 4))) {
                SharedPreferences sharedPref = DeskUtils.getMigratedPreferences(this, "setting_activity");

                boolean hasAgreeNetCheck = sharedPref.getBoolean("has_agree_net_check", false);
                if (!hasAgreeNetCheck) {
                    sharedPref.edit().putBoolean("has_agree_net_check", true).apply();
                }

                DayOfWeekRepeatUtil.initGetRestWork(this);
                boolean hasWorkDay = DayOfWeekRepeatUtil.isHasWorkDayFn();

                if (!hasWorkDay) {
                    DayOfWeekRepeatUtil.downloadHolidayDataDirection(this, false);
                }
            }
            // 周几配置
            DaysOfWeek daysOfWeek = new DaysOfWeek(alarm.getDaysOfWeek().getCoded());
            switch (newRepeatType) {
                case 1:
                    daysOfWeek = new DaysOfWeek(31);
                    break;
                case 2:
                case 11:
                    daysOfWeek = new DaysOfWeek(127);
                    break;
                // Type 3 is normalised against the mask left by McpUtils.updateAlarm: 31 becomes
                // type 1 and 127 becomes type 2. newRepeatType still holds 3 for the checks below.
                case 3:
                    if (alarm.getDaysOfWeek().getCoded() == 31) {
                        alarm.setRealRepeatType(1);
                    }
                    if (alarm.getDaysOfWeek().getCoded() == 127) {
                        alarm.setRealRepeatType(2);
                    }
                    break;
                case 4:
                    alarm.setIsSkipHoliday(true);
                    daysOfWeek = new DaysOfWeek(31);
                    break;
                default:
                    daysOfWeek = new DaysOfWeek(0);
                    break;
            }
            alarm.setDaysOfWeek(daysOfWeek);
            // For type 7, if the alarm was not type 7 before, or McpUtils.updateAlarm returned
            // true, the reply is a jump to "shiftIntent" and nothing is saved. Otherwise the alarm
            // is saved directly.
            if (newRepeatType == 7) {
                if (oldRepeatType != 7 || isUpdated) {
                    createJumpAction("shiftIntent", alarm, mcpContext);
                    return;
                }
                Alarms.setAlarm(this, alarm);
            } else {
                // Leaving type 7 resets the repeat period to a new AlarmRepeatPeriod and replies
                // with a jump to "setIntent" instead of saving.
                if (oldRepeatType == 7) {
                    alarm.setAlarmRepeatPeriod(new AlarmRepeatPeriod());
                    createJumpAction("setIntent", alarm, mcpContext);
                    return;
                }
                Alarms.setAlarm(this, alarm);
            }
            mcpContext.onSuccess(new McpResult(new McpAlarmItem(this, alarm)).toExecuteMcpData(null));
            Logger2.info(TAG, "updateAlarm end");
        } catch (JSONException e) {
            mcpContext.onSuccess(new McpResult("parse updateAlarm error!").toExecuteMcpData(null));
        }
    }

    /**
     * LocalTime.parse reads an ISO time, the seconds are dropped, and the result is written as
     * HH:mm:ss. For example, "07:30:45" becomes "07:30:00", matching the minute precision of
     * alarms.
     */
    private String translateTime(String time) {
        LocalTime localTime = LocalTime.parse(time);
        localTime = localTime.withSecond(0);
        return localTime.format(TIME_FORMATTER);
    }

    /**
     * Each id is switched with enableAlarmInternal and then reread, so the reply shows the stored
     * state. setNextAlert runs once after the batch. The reply lists alarms in input order, and a
     * null or empty id list gets an error message.
     */
    private void enableAlarm(boolean isEnable, String alarmIds, McpContextWrapper mcpContext) {
        // 根据上述参数获取到对应的闹钟信息，并进行操作
        ArrayList<Integer> alarmIdLists = parseAlarmIds(alarmIds);
        ArrayList<Alarm> alarmList = new ArrayList<>();
        if (alarmIdLists != null && !alarmIdLists.isEmpty()) {
            for (int i : alarmIdLists) {
                Alarms.enableAlarmInternal(this, i, isEnable);
                alarmList.add(Alarms.getAlarm(getContentResolver(), i));
            }
            Alarms.setNextAlert(this);
            ArrayList<McpAlarmItem> mcpAlarmItems = new ArrayList<>();
            for (Alarm alarm : alarmList) {
                mcpAlarmItems.add(new McpAlarmItem(this, alarm));
            }
            mcpContext.onSuccess(new McpResult(mcpAlarmItems).toExecuteMcpData(null));
            return;
        }
        mcpContext.onSuccess(new McpResult("alarmIdList is null").toExecuteMcpData(null));
    }

    /**
     * Range mode needs both bounds non-empty. Otherwise this is a point check on startTime alone,
     * which returns false when startTime is empty.
     */
    private boolean filterAlarm(Alarm alarm, String startTime, String endTime) {
        // 校验alarm参数合法性
        if (alarm == null) {
            return false;
        }
        // startTime和endTime都不为空，说明是指定时间范围，否则是指定时间点查询
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            return checkAlarmTimePeriod(alarm, startTime, endTime);
        } else {
            return checkTimePoint(alarm, startTime);
        }
    }

    /**
     * Adds the alarm to the set and returns true on the first rule that matches. Query types other
     * than 3 match an equal alarm type. Type 3 matches any shared day bit; for example, query days
     * 1 and mask 31 give 1 & 31 = 1. Type 3 with -1 also admits alarm types 1, 2 and 3. Types 2
     * and 11 match each other.
     */
    private boolean checkTypeAndDayOfWeek(Alarm alarm, RepeatParam repeatParam, Set<Alarm> queryAlarmsTempSet) {
        int alarmRepeatType = Alarms.getRealRepeatType(alarm);
        int queryRepeatType = repeatParam.getRealRepeatType();
        int queryDayOfWeek = repeatParam.getDaysOfWeek();
        if ((queryRepeatType != 3 && queryRepeatType == alarmRepeatType)) {
            queryAlarmsTempSet.add(alarm);
            return true;
        }
        if (queryRepeatType == 3
                && (alarm.getDaysOfWeek().getCoded() & queryDayOfWeek) != 0) {
            queryAlarmsTempSet.add(alarm);
            return true;
        }
        if (queryRepeatType == 3 && queryDayOfWeek == EVERY_WEEK_ALL && (
                alarmRepeatType == 2 || alarmRepeatType == 1
                        || alarmRepeatType == 3)) {
            queryAlarmsTempSet.add(alarm);
            return true;
        }
        if ((queryRepeatType == 2 && alarmRepeatType == 11)
                || (queryRepeatType == 11 && alarmRepeatType == 2)) {
            queryAlarmsTempSet.add(alarm);
            return true;
        }
        return false;
    }

    /**
     * Both bounds must split into exactly two parts, and isDatePresent needs all four parts
     * non-empty. Shift alarms go to the shift checks. Other alarms must first pass a clock-time
     * window test and then, when dates are given, a test that their repeat type rings between the
     * two full timestamps.
     */
    private boolean checkAlarmTimePeriod(Alarm alarm, String startTime, String endTime) {
        // 拆分时间
        String[] startArray = startTime.split("T");
        String[] endArray = endTime.split("T");
        if (startArray.length != LEGAL_LENGTH || endArray.length != LEGAL_LENGTH) {
            return false;
        }
        boolean isDatePresent = !TextUtils.isEmpty(startArray[DATE_POSTION])
                && !TextUtils.isEmpty(startArray[TIME_POSTION])
                && !TextUtils.isEmpty(endArray[DATE_POSTION])
                && !TextUtils.isEmpty(endArray[TIME_POSTION]);
        if (Alarms.isShiftAlarm(alarm)) {
            if (isDatePresent) {
                return checkFullTimePeriodShift(alarm, startArray, endArray);
            } else {
                // 不指定日期时只需要判断时间
                return checkTimePeriodShift(alarm, startArray[TIME_POSTION], endArray[TIME_POSTION]);
            }
        }
        // 时、分判断
        boolean isEqualDate;
        // When either date is missing, isEqualDate is false. With isDatePresent also false,
        // checkTimePeriod then takes its same-day branch.
        if (!TextUtils.isEmpty(startArray[DATE_POSTION]) && !TextUtils.isEmpty(endArray[DATE_POSTION])) {
            isEqualDate = startArray[DATE_POSTION].equals(endArray[DATE_POSTION]);
        } else {
            isEqualDate = false;
        }
        if (!checkTimePeriod(alarm, startArray[TIME_POSTION], endArray[TIME_POSTION], isEqualDate, isDatePresent)) {
            return false;
        }
        // 时间范围的时间类型判断
        if (!isDatePresent) {
            return true;
        }
        // The seconds are zeroed before building "yyyy-MM-dd HH:mm:ss" strings, so a bound at
        // 07:30:45 becomes 07:30:00 in checkRepeatType.
        String startTranslateTime = translateTime(startArray[TIME_POSTION]);
        String endTranslateTime = translateTime(endArray[TIME_POSTION]);
        // 重复周期，需要判断开始时间和结束时间范围内是否存在响铃
        return checkRepeatType(alarm, startArray[DATE_POSTION] + " " + startTranslateTime,
                endArray[DATE_POSTION] + " " + endTranslateTime);
    }

    // 依据同一天和不同天来决定逻辑走向
    private boolean checkTimePeriod(Alarm alarm, String startTime, String endTime, boolean isEqualDate,
            boolean isDatePresent) {
        // 依据给定的三个时间相对大小判断
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Only the hour and minute are compared, and seconds in the bounds are ignored. With two
        // different dates, the alarm passes if it is at or after the start or at or before the
        // end: 22:00 to 06:00 accepts 23:15 and 05:00 and rejects 12:00. Otherwise both ends are
        // inclusive: 07:00 to 09:00 accepts 07:00 and 09:00 but not 09:01, and a start later than
        // the end matches nothing.
        int alarmHour = alarm.getHour();
        int alarmMinutes = alarm.getMinutes();
        Date startDate;
        Date endDate;
        try {
            startDate = simpleDateFormat.parse(startTime);
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            Logger2.error(TAG, "parse HH:mm:ss startTime or endTime error");
            return false;
        }
        if (startDate == null || endDate == null) {
            return false;
        }
        Calendar tempStart = Calendar.getInstance();
        Calendar tempEnd = Calendar.getInstance();
        tempStart.setTime(startDate);
        tempEnd.setTime(endDate);
        int startHour = tempStart.get(Calendar.HOUR_OF_DAY);
        int startMinute = tempStart.get(Calendar.MINUTE);
        int endHour = tempEnd.get(Calendar.HOUR_OF_DAY);
        int endMinute = tempEnd.get(Calendar.MINUTE);
        // 开始与结束日期不同，闹钟时间晚于开始时间或早于结束时间即满足
        if (!isEqualDate && isDatePresent) {
            if (alarmHour > startHour || ((alarmHour == startHour) && (alarmMinutes >= startMinute))
                    || alarmHour < endHour || ((alarmHour == endHour) && (alarmMinutes <= endMinute))) {
                return true;
            }
        } else {
            // 两个时间在同一天，闹钟时间需要在两个时间中间
            if ((alarmHour >= startHour && ((alarmHour != startHour) || (alarmMinutes >= startMinute)))
                    && (alarmHour <= endHour && ((alarmHour != endHour) || (alarmMinutes <= endMinute)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * For shift alarms without dates, this returns true if any open time in the repeat period lies
     * inside the start and end, inclusive, by hour and minute. A null repeat period matches
     * nothing, and closed times are skipped.
     */
    private boolean checkTimePeriodShift(Alarm alarm, String startTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date startDate;
        Date endDate;
        try {
            startDate = simpleDateFormat.parse(startTime);
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            Logger2.error(TAG, "parse HH:mm:ss startTime or endTime error");
            return false;
        }
        if (startDate == null || endDate == null) {
            Logger2.error(TAG, MessageFormat.format("startDate or endDate is null, startDate = {0}, endDate = {1}",
                    startTime, endTime));
            return false;
        }
        Calendar tempStart = Calendar.getInstance();
        Calendar tempEnd = Calendar.getInstance();
        tempStart.setTime(startDate);
        tempEnd.setTime(endDate);
        int startHour = tempStart.get(Calendar.HOUR_OF_DAY);
        int startMinute = tempStart.get(Calendar.MINUTE);
        int endHour = tempEnd.get(Calendar.HOUR_OF_DAY);
        int endMinute = tempEnd.get(Calendar.MINUTE);
        AlarmRepeatPeriod alarmRepeatPeriod = alarm.getAlarmRepeatPeriod();
        if (alarmRepeatPeriod == null) {
            return false;
        }
        List<AlarmTime> alarmTimes = alarmRepeatPeriod.getAlarmTimes();
        for (AlarmTime alarmTime : alarmTimes) {
            if (!alarmTime.mIsOpen) {
                continue;
            }
            // 早于开始时间或晚于结束时间的响铃时间跳过
            if ((alarmTime.mHour < startHour || (alarmTime.mHour == startHour && alarmTime.mMinute < startMinute))
                    || (alarmTime.mHour > endHour || (alarmTime.mHour == endHour
                    && alarmTime.mMinute > endMinute))) {
                continue;
            }
            return true;
        }
        return false;
    }

    // 判断闹钟是否在指定时间点响铃
    private boolean checkTimePoint(Alarm alarm, String timePoint) {
        if (TextUtils.isEmpty(timePoint)) {
            return false;
        }
        // "THH:mm:ss" matches by clock time only. "yyyy-MM-ddTHH:mm:ss" also requires the repeat
        // type to ring on that date, with the same zero-second timestamp passed as both range
        // bounds.
        String[] value = timePoint.split("T");
        if (value.length != LEGAL_LENGTH) {
            Logger2.error(TAG, "invaild timePoint");
            return false;
        }
        String queryTime = value[TIME_POSTION];
        // A shift alarm without a date matches any open shift time. With a date, it reuses the
        // full range check with start equal to end.
        if (Alarms.isShiftAlarm(alarm)) {
            if (TextUtils.isEmpty(value[DATE_POSTION])) {
                return equalTimePoint(alarm, queryTime);
            } else {
                return checkFullTimePeriodShift(alarm, value, value);
            }
        }
        if (!equalTimePoint(alarm, queryTime)) {
            return false;
        }
        // 如果指定了日期，需要判断这个日期下是否符合这个闹钟类型
        if (TextUtils.isEmpty(value[DATE_POSTION])) {
            return true;
        }
        String translateTime = translateTime(value[TIME_POSTION]);
        return checkRepeatType(alarm, value[DATE_POSTION] + " " + translateTime, value[DATE_POSTION] + " "
                + translateTime);
    }

    // 根据给定的开始和结束时间判断闹钟的重复类型在该时间段内是否响铃
    private boolean checkRepeatType(Alarm alarm, String startDate, String endDate) {
        // Empty bounds count as a match.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return true;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FULL_FORMAT, Locale.getDefault());
        int repeatType = Alarms.getRealRepeatType(alarm);
        Date start;
        Date end;
        try {
            start = simpleDateFormat.parse(startDate);
            end = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            Logger2.error(TAG, "parse yyyy-MM-dd error!");
            return false;
        }
        if (start == null || end == null) {
            return false;
        }
        Calendar tempStart = Calendar.getInstance();
        Calendar tempEnd = Calendar.getInstance();
        tempStart.setTime(start);
        tempEnd.setTime(end);
        int startYear = tempStart.get(Calendar.YEAR);
        int startDay = tempStart.get(Calendar.DAY_OF_YEAR);
        int endYear = tempEnd.get(Calendar.YEAR);
        int endDay = tempEnd.get(Calendar.DAY_OF_YEAR);
        // Type 0 compares alarm.getTime() with the bounds inclusively. For a point query both
        // bounds are the same instant, so only an exactly equal moment matches.
        if (repeatType == 0) {
            // 判断单次闹钟的具体响铃日期是否在查询的时间段内
            Calendar alertTime = Calendar.getInstance();
            alertTime.setTimeInMillis(alarm.getTime());
            return (alertTime.compareTo(tempStart) >= 0 && alertTime.compareTo(tempEnd) <= 0);
        } else if (repeatType == 2
                || repeatType == 11) {
            // 每日闹钟只需要考虑是否跳过节假日
            if (alarm.isSkipHoliday()) {
                return checkoutEveryDay(startYear, endYear, startDay, endDay, startDate, endDate);
            } else {
                return true;
            }
        } else if (repeatType == 1
                || repeatType == 3) {
            // Types 1 and 3 are checked against the alarm's weekly mask, day by day.
            return checkEveryWeek(alarm, tempStart, tempEnd, startYear, startDay, endYear, endDay, startDate, endDate);
        } else if (repeatType == 8) {
            // 指定时间段内遇到的节假日
            return checkoutHolidayAndWeekend(tempStart, tempEnd, startYear, endYear, startDay, endDay, startDate,
                    endDate);
        } else if (repeatType == 4) {
            // 指定时间段内遇到的工作日
            return !checkoutHolidayAndWeekend(tempStart, tempEnd, startYear, endYear, startDay, endDay, startDate,
                    endDate);
        } else if (repeatType == 9) {
            return checkBigWeek(tempStart, tempEnd, startYear, endYear, startDay, endDay, startDate, endDate, alarm);
        } else if (repeatType == 10) {
            return checkSingDay(tempStart, tempEnd, startYear, endYear, startDay, endDay, startDate, endDate, alarm);
        } else if (repeatType == 5) {
            // Type 5 compares the millis from getWakeDayOfWeek with the bounds inclusively.
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTimeInMillis(alarm.getWakeDayOfWeek());
            return (alarmCalendar.compareTo(tempStart) >= 0 && alarmCalendar.compareTo(tempEnd) <= 0);
        }
        // Any type not listed above, for example 7, is reported as not ringing.
        return false;
    }

    // 大小周闹钟的情况
    private boolean checkBigWeek(Calendar tempStart, Calendar tempEnd, int startYear, int endYear, int startDay,
            int endDay, String startDate, String endDate, Alarm alarm) {
        // Walks each day from start to end across at most one year boundary; more than one year
        // apart returns false. The big or small week is recomputed per day through
        // getBigAndSmallType, and the first day that rings ends the walk with true.
        int dayWeekIndex;
        // Weekday index of the start day, from Monday 0 to Sunday 6. For example, Calendar.MONDAY
        // (2) gives (2 + 5) % 7 = 0.
        int startDayOfWeek = (tempStart.get(Calendar.DAY_OF_WEEK) + 5) % WEEK_DAYS;
        boolean skipHoliday = alarm.isSkipHoliday();
        boolean startIsBigWeek = (alarm.getBigAndSmallType(tempStart.getTimeInMillis()) == Alarm.BIG_WEEK);
        boolean isBigWeek = startIsBigWeek;
        Calendar tempTime = Calendar.getInstance();
        tempTime.setTimeInMillis(tempStart.getTimeInMillis());
        // The strings are equal only when the full timestamps are equal, which is the point-query
        // case. A range within one day goes through the loop instead, with startDay equal to
        // endDay.
        if (startDate.equals(endDate)) {
            // 完全在同一天，需要判断一次闹钟的大小周，星期时间以及节假日
            return checkBigWeekAndSkipHoliday(skipHoliday, startIsBigWeek, startDayOfWeek, startDay, startYear);
        }
        if (startYear == endYear) {
            // 遍历一年里的每一天，这里闹钟大小周就要跟每一天进行比较
            for (int i = startDay; i <= endDay; i++) {
                dayWeekIndex = (i - startDay + startDayOfWeek) % WEEK_DAYS;
                // The first day reuses startIsBigWeek. Each later day moves tempTime forward one
                // day before asking the alarm for that day's week type.
                if (i != startDay) {
                    tempTime.add(Calendar.DATE, 1);
                    isBigWeek = (alarm.getBigAndSmallType(tempTime.getTimeInMillis()) == Alarm.BIG_WEEK);
                }
                if (checkBigWeekAndSkipHoliday(skipHoliday, isBigWeek, dayWeekIndex, i, startYear)) {
                    return true;
                }
            }
        } else if (endYear - startYear > 1) {
            return false;
        } else {
            int startYearDayCount = getTotalDaysInYear(startYear);
            // 遍历第一年的大小周
            for (int i = startDay; i <= startYearDayCount; i++) {
                // 计算周几
                dayWeekIndex = (i - startDay + startDayOfWeek) % WEEK_DAYS;
                if (i != startDay) {
                    tempTime.add(Calendar.DATE, 1);
                    isBigWeek = (alarm.getBigAndSmallType(tempTime.getTimeInMillis()) == Alarm.BIG_WEEK);
                }
                if (checkBigWeekAndSkipHoliday(skipHoliday, isBigWeek, dayWeekIndex, i, startYear)) {
                    return true;
                }
            }
            // The weekday of January 1 of the end year continues the count of elapsed days. For
            // example, if the start is day 365 of a 365-day year and falls on index 2, then (365 +
            // 1 − 365 + 2) % 7 = 3.
            int dayWeekIndex2 = (startYearDayCount + 1 - startDay + startDayOfWeek) % WEEK_DAYS;
            tempTime.set(endYear, Calendar.JANUARY, 1);
            isBigWeek = (alarm.getBigAndSmallType(tempTime.getTimeInMillis()) == Alarm.BIG_WEEK);
            // 遍历第二年的大小周
            for (int i = 1; i <= endDay; i++) {
                // 计算周几
                dayWeekIndex = (i - 1 + dayWeekIndex2) % WEEK_DAYS;
                if (i != 1) {
                    tempTime.add(Calendar.DATE, 1);
                    isBigWeek = (alarm.getBigAndSmallType(tempTime.getTimeInMillis()) == Alarm.BIG_WEEK);
                }
                if (checkBigWeekAndSkipHoliday(skipHoliday, isBigWeek, dayWeekIndex, i, endYear)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides a single day. Without skipping, big weeks ring Monday to Friday and small weeks ring
     * Monday to Saturday. With skipping, a day of type 2 never rings, a day of type 1 may ring on
     * the weekend days otherwise excluded, and all other days follow the weekday rule.
     */
    private boolean checkBigWeekAndSkipHoliday(boolean skipHoliday, boolean isBigWeek, int dayWeekIndex,
            int day, int year) {
        if (skipHoliday) {
            int saturdayAndSundayType = DayOfWeekRepeatUtil.getFreeAndWorkDay(year, day);
            // 大周，遇到假日，或者非调休工作日的周六、周日不响铃
            if (isBigWeek) {
                if (saturdayAndSundayType == 2
                        || (saturdayAndSundayType != 1
                        && (dayWeekIndex == SATURDAY || dayWeekIndex == SUNDAY))) {
                    return false;
                }
                return true;
            } else {
                if (saturdayAndSundayType == 2
                        || (saturdayAndSundayType != 1
                        && dayWeekIndex == SUNDAY)) {
                    // 周日或者跳过节假日的工作日遇到节假日，假期
                    return false;
                }
                return true;
            }

        } else {
            // 大周，周六或者周日不响铃
            if (isBigWeek) {
                if (dayWeekIndex == SATURDAY
                        || dayWeekIndex == SUNDAY) {
                    return false;
                }
                return true;
            } else {
                if (dayWeekIndex == SUNDAY) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Ring test for weekly masks. A point query checks the start day's bit and, when skipping
     * holidays, that the day is not type 2. Ranges walk each day via checkEveryWeekAndSkipHoliday,
     * splitting at the year boundary and returning false when the span is more than one year
     * apart.
     */
    private boolean checkEveryWeek(Alarm alarm, Calendar tempStart, Calendar tempEnd, int startYear, int startDay,
            int endYear, int endDay, String startDate, String endDate) {
        int days = alarm.getDaysOfWeek().getCoded();
        boolean skipHoliday = alarm.isSkipHoliday();
        int startDayOfWeek = (tempStart.get(Calendar.DAY_OF_WEEK) + 5) % WEEK_DAYS;
        // Equal strings mean a point query, so only the start day is tested.
        if (startDate.equals(endDate)) {
            if (skipHoliday) {
                int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, startDay);
                // 每周跳过节假日，不为假日且是闹钟该响铃的日期
                return type != 2 && isSet(days, startDayOfWeek);
            }
            return isSet(days, startDayOfWeek);
        }
        if (startYear == endYear) {
            if (checkEveryWeekAndSkipHoliday(skipHoliday, days, startDay, startYear, endDay, startDayOfWeek)) {
                return true;
            }
        } else if (endYear - startYear > 1) {
            return false;
        } else {
            // 计算头年
            int startYearDayCount = getTotalDaysInYear(startYear);
            if (checkEveryWeekAndSkipHoliday(skipHoliday, days, startDay, startYear, startYearDayCount,
                    startDayOfWeek)) {
                return true;
            }
            // 计算尾年
            int dayWeekIndex = (startYearDayCount + 1 - startDay + startDayOfWeek) % WEEK_DAYS;
            // The second year starts at day 1, with the weekday carried over from the first year's
            // count.
            if (checkEveryWeekAndSkipHoliday(skipHoliday, days, DAY_START, endYear, endDay, dayWeekIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * i counts days from startDay, so day startDay + i has weekday (i + startDayOfWeek) % 7. For
     * example, starting on Friday (4), i = 2 gives 6, which is Sunday. The first set bit that is
     * not skipped returns true.
     */
    private boolean checkEveryWeekAndSkipHoliday(boolean skipHoliday, int days, int startDay, int startYear,
            int endDay, int startDayOfWeek) {
        for (int i = 0; i <= endDay - startDay; i++) {
            int dayWeekIndex = (i + startDayOfWeek) % WEEK_DAYS;
            if (skipHoliday) {
                int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, i + startDay);
                // 每周跳过节假日，不为假日且是闹钟该响铃的日期
                if (isSet(days, dayWeekIndex) && type != 2) {
                    return true;
                }
            } else {
                if (isSet(days, dayWeekIndex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses HH:mm:ss and compares the hour and minute only, so "07:30:59" matches a 07:30 alarm.
     * Shift alarms match any open time in their repeat period, and a null period matches nothing.
     */
    private boolean equalTimePoint(Alarm alarm, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date queryDate;
        try {
            queryDate = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            Logger2.error(TAG, "parse HH:mm:ss time error, timePoint is ");
            return false;
        }
        if (queryDate == null) {
            return false;
        }
        Calendar tempQueryTime = Calendar.getInstance();
        tempQueryTime.setTime(queryDate);
        int queryHour = tempQueryTime.get(Calendar.HOUR_OF_DAY);
        int queryMinute = tempQueryTime.get(Calendar.MINUTE);
        if (Alarms.isShiftAlarm(alarm)) {
            AlarmRepeatPeriod alarmRepeatPeriod = alarm.getAlarmRepeatPeriod();
            if (alarmRepeatPeriod == null) {
                return false;
            }
            List<AlarmTime> alarmTimes = alarmRepeatPeriod.getAlarmTimes();
            for (AlarmTime alarmTime : alarmTimes) {
                if (queryHour == alarmTime.mHour && queryMinute == alarmTime.mMinute && alarmTime.mIsOpen) {
                    return true;
                }
            }
            return false;
        }
        return queryHour == alarm.getHour() && queryMinute == alarm.getMinutes();
    }

    /**
     * For shift alarms with dates, both full timestamps and their date parts are parsed. The
     * repeat period's getNextAlertDay, asked from each day in turn, must then land between the
     * start and end inclusive.
     */
    private boolean checkFullTimePeriodShift(Alarm alarm, String[] startArray, String[] endArray) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat DayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            String startDate = startArray[DATE_POSTION] + " " + startArray[TIME_POSTION];
            String endDate = endArray[DATE_POSTION] + " " + endArray[TIME_POSTION];
            Date startCompareDate = simpleDateFormat.parse(startDate);
            Date endCompareDate = simpleDateFormat.parse(endDate);
            if (startCompareDate == null || endCompareDate == null) {
                Logger2.error(TAG, "parse startDate is null!");
                return false;
            }
            Calendar tempStart = Calendar.getInstance();
            Calendar tempEnd = Calendar.getInstance();
            tempStart.setTime(startCompareDate);
            tempEnd.setTime(endCompareDate);
            int startYear = tempStart.get(Calendar.YEAR);
            int startDay = tempStart.get(Calendar.DAY_OF_YEAR);
            int endYear = tempEnd.get(Calendar.YEAR);
            int endDay = tempEnd.get(Calendar.DAY_OF_YEAR);
            Calendar compareStartDate = Calendar.getInstance();
            Date tempDate = DayDateFormat.parse(startArray[DATE_POSTION]);
            Calendar compareEndDate = Calendar.getInstance();
            Date tempEndDate = DayDateFormat.parse(endArray[DATE_POSTION]);
            if (tempDate == null || tempEndDate == null) {
                Logger2.error(TAG, "parse compareDate is null!");
                return false;
            }
            compareStartDate.setTime(tempDate);
            compareEndDate.setTime(tempEndDate);
            // For a point query, the next alert from that date must equal the queried instant
            // exactly.
            if (startDate.equals(endDate)) {
                Calendar nextAlertDay = alarm.getAlarmRepeatPeriod()
                        .getNextAlertDay(compareStartDate.getTimeInMillis());
                return nextAlertDay.compareTo(tempStart) == 0;
            } else if (startYear == endYear) {
                // 遍历每一天进行计算
                return checkShiftPeriod(alarm, compareStartDate, tempStart, tempEnd, startDay, endDay);
            } else if (endYear - startYear > 1) {
                return false;
            } else {
                int startYearDayCount = getTotalDaysInYear(startYear);
                // 遍历第一年
                if (checkShiftPeriod(alarm, compareStartDate, tempStart, tempEnd, startDay, startYearDayCount)) {
                    return true;
                }
                // The second walk restarts from January 1 of the end year.
                compareEndDate.set(endYear, Calendar.JANUARY, 1);
                return checkShiftPeriod(alarm, compareEndDate, tempStart, tempEnd, startDay, endDay);
            }
        } catch (ParseException e) {
            Logger2.error(TAG, "parse yyyy-MM-dd error!");
            return false;
        }
    }

    /**
     * Asks getNextAlertDay from compareStartDate, then moves compareStartDate forward one day at a
     * time for endPeriod − startPeriod further steps. It returns true when any answer falls
     * between tempStart and tempEnd. For example, 100 to 103 gives the first check plus three
     * steps. The caller's calendar is advanced by this.
     */
    private boolean checkShiftPeriod(Alarm alarm, Calendar compareStartDate, Calendar tempStart,
            Calendar tempEnd, int startPeriod, int endPeriod) {
        Calendar nextAlertDay = alarm.getAlarmRepeatPeriod()
                .getNextAlertDay(compareStartDate.getTimeInMillis());
        if (nextAlertDay.compareTo(tempStart) >= 0 && nextAlertDay.compareTo(tempEnd) <= 0) {
            return true;
        }
        for (int i = startPeriod; i <= endPeriod - 1; i++) {
            // 移动一天去比较
            compareStartDate.add(Calendar.DAY_OF_MONTH, 1);
            nextAlertDay = alarm.getAlarmRepeatPeriod().getNextAlertDay(compareStartDate.getTimeInMillis());
            if (nextAlertDay.compareTo(tempStart) >= 0 && nextAlertDay.compareTo(tempEnd) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 10 ring test: Monday to Saturday ring and Sunday does not, with the holiday rules of
     * checkSingDayAdnSkipHoliday. The walk has the same shape as checkBigWeek without the
     * big/small lookup.
     */
    private boolean checkSingDay(Calendar tempStart, Calendar tempEnd, int startYear, int endYear, int startDay,
            int endDay, String startDate, String endDate, Alarm alarm) {
        int dayWeekIndex;
        int startDayOfWeek = (tempStart.get(Calendar.DAY_OF_WEEK) + 5) % WEEK_DAYS;
        boolean skipHoliday = alarm.isSkipHoliday();

        // Equal strings mean a point query, so only the start day is tested, and its weekday index
        // resolves to startDayOfWeek.
        if (startDate.equals(endDate)) {
            // 完全在同一天
            return checkSingDayAdnSkipHoliday(skipHoliday, startDay, startDayOfWeek, startDay, startYear);
        }
        if (startYear == endYear) {
            // 遍历一年里的每一天
            for (int i = startDay; i <= endDay; i++) {
                if (checkSingDayAdnSkipHoliday(skipHoliday, i, startDayOfWeek, startDay, startYear)) {
                    return true;
                }
            }
        } else if (endYear - startYear > 1) {
            return false;
        } else {
            int startYearDayCount = getTotalDaysInYear(startYear);
            // 遍历第一年
            for (int i = startDay; i <= startYearDayCount; i++) {
                if (checkSingDayAdnSkipHoliday(skipHoliday, i, startDayOfWeek, startDay, startYear)) {
                    return true;
                }
            }
            // The weekday index of January 1 of the end year is passed with base day 1, so the
            // helper's offset restarts there.
            dayWeekIndex = (startYearDayCount + 1 - startDay + startDayOfWeek) % WEEK_DAYS;
            // 遍历第二年
            for (int i = 1; i <= endDay; i++) {
                if (checkSingDayAdnSkipHoliday(skipHoliday, i, dayWeekIndex, 1, endYear)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The weekday index is (day − startDay + startDayOfWeek) % 7. Without skipping, every day
     * except Sunday rings. With skipping, a type 2 day never rings and a type 1 day rings even on
     * Sunday.
     */
    private boolean checkSingDayAdnSkipHoliday(boolean skipHoliday, int day, int startDayOfWeek, int startDay,
            int startYear) {
        int dayWeekIndex = (day - startDay + startDayOfWeek) % WEEK_DAYS;
        if (skipHoliday) {
            int saturdayAndSundayType = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, day);
            // 遇到假日，或者非调休工作日的周日不响铃
            if (saturdayAndSundayType == 2
                    || (saturdayAndSundayType != 1
                    && dayWeekIndex == SUNDAY)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (dayWeekIndex == SUNDAY) {
                return false;
            }
            return true;
        }
    }

    // 跳过节假日的每日闹钟：判断时间段内是否存在非节假日
    private boolean checkoutEveryDay(int startYear, int endYear, int startDay, int endDay, String startDate,
            String endDate) {
        // A point query rings unless its day is type 2.
        if (startDate.equals(endDate)) {
            // 完全在同一天，只需判断当天是否为节假日
            return DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, startDay) != 2;
        }
        // The first day in the span that is not type 2 returns true, and a span made only of type
        // 2 days returns false.
        if (startYear == endYear) {
            int day = startDay;
            // 遍历每一天
            while (day <= endDay) {
                if (DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, day++) != 2) {
                    return true;
                }
            }
        } else if (endYear - startYear > 1) {
            return false;
        } else {
            // 遍历第一年
            int startYearDayCount = getTotalDaysInYear(startYear);
            int day = startDay;
            // 遍历每一天
            while (day <= startYearDayCount) {
                if (DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, day++) != 2) {
                    return true;
                }
            }
            // 遍历第二年
            for (int i = 1; i <= endDay; i++) {
                if (DayOfWeekRepeatUtil.getFreeAndWorkDay(endYear, i) != 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when some day in the span is type 2, or is a Saturday or Sunday that is not
     * type 1. checkRepeatType returns this result for type 8 and its negation for type 4.
     */
    private boolean checkoutHolidayAndWeekend(Calendar tempStart, Calendar tempEnd, int startYear, int endYear,
            int startDay, int endDay, String startDate, String endDate) {
        int day;
        int dayWeekIndex;
        // The single-day case compares Calendar's own constants, while the loops use the 0 to 6
        // index.
        int startDayValue = tempStart.get(Calendar.DAY_OF_WEEK);
        int startDayOfWeek = (tempStart.get(Calendar.DAY_OF_WEEK) + 5) % WEEK_DAYS;
        if (startDate.equals(endDate)) {
            // 完全在同一天，调休工作日返回false，节假日或者周六周日返回true
            int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, startDay);
            // A type 1 day returns false even on a weekend. A weekday that is not type 2 falls
            // through to the final false.
            if (type == 1) {
                return false;
            } else if (type == 2 || startDayValue == Calendar.SATURDAY
                    || startDayValue == Calendar.SUNDAY) {
                return true;
            }
        } else {
            day = startDay;
            if (startYear == endYear) {
                while (day <= endDay) {
                    dayWeekIndex = (day - startDay + startDayOfWeek) % WEEK_DAYS;
                    int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, day);
                    if (type != 1
                            && (type == 2 || dayWeekIndex == SATURDAY
                            || dayWeekIndex == SUNDAY)) {
                        return true;
                    }
                    day++;
                }
            } else if (endYear - startYear > 1) {
                return false;
            } else {
                // 遍历头一年
                int startYearDayCount = getTotalDaysInYear(startYear);
                while (day <= startYearDayCount) {
                    dayWeekIndex = (day - startDay + startDayOfWeek) % WEEK_DAYS;
                    int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(startYear, day);
                    if (type != 1
                            && (type == 2 || dayWeekIndex == SATURDAY
                            || dayWeekIndex == SUNDAY)) {
                        return true;
                    }
                    day++;
                }
                // 遍历下一年
                dayWeekIndex = (startYearDayCount + 1 - startDay + startDayOfWeek) % WEEK_DAYS;
                // January 1 of the end year continues the weekday count, and day i lies i − 1 days
                // after it.
                for (int i = DAY_START; i <= endDay; i++) {
                    // 计算周几
                    int checkDayIndex = (i - 1 + dayWeekIndex) % WEEK_DAYS;
                    int type = DayOfWeekRepeatUtil.getFreeAndWorkDay(endYear, i);
                    if (type != 1
                            && (type == 2 || checkDayIndex == SATURDAY
                            || checkDayIndex == SUNDAY)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断days中第dayIndex位是否置位
     */
    private boolean isSet(int days, int dayIndex) {
        // Tests bit dayIndex of days. For example, days 31 with index 4 gives 31 & 16 = 16, so the
        // result is true; with index 5 it gives 31 & 32 = 0, so the result is false.
        return (days & (1 << dayIndex)) > 0;
    }

    /**
     * Builds one "link" command whose DestAction has type "pd" and the given page id. It attaches
     * the alarm snapshot and passes the intent from McpUtils.getActionIntent to toExecuteMcpData,
     * so the reply carries both. The alarm is not stored here.
     */
    private void createJumpAction(String pdId, Alarm alarm, McpContextWrapper mcpContext) {
        DestAction destAction = new DestAction();
        destAction.setType("pd");
        destAction.setPdId(pdId);
        ArrayList<Command> commands = new ArrayList<>();
        commands.add(new Command("link", new DestActionHolder(destAction)));
        McpResult mcpResult = new McpResult(new McpAlarmItem(this, alarm));
        mcpResult.setCommands(commands);
        mcpContext.onSuccess(mcpResult.toExecuteMcpData(McpUtils.getActionIntent(commands, alarm)));
    }

    // 将日期移到之后第一个天数不少于day的月份
    private void setCalendarMouth(Calendar calendar, int day) {
        // Moves at least one month, then keeps going until the month has the requested day.
        // Calendar clamps the day on add, so the 31st plus one month in a 30-day month becomes the
        // 30th. The caller sets the day again afterwards. Months of 31 days exist, so any day up
        // to 31 ends the loop.
        do {
            calendar.add(Calendar.MONTH, 1);
        } while (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < day);
    }

    /**
     * Sums each month's actual maximum, giving 365 or 366. The day is fixed at 1 before months are
     * stepped, so setting a short month never rolls over into the next one.
     */
    private int getTotalDaysInYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.JANUARY, 1);

        int totalDays = 0;
        for (int month = 0; month <= Calendar.DECEMBER; month++) {
            calendar.set(Calendar.MONTH, month);
            totalDays += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return totalDays;
    }
}

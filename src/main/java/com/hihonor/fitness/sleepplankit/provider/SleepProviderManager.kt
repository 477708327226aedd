/*
 * Reads and writes sleep-plan data through the health service's content provider, and checks that
 * service's app package through the package manager. Most provider methods follow one pattern.
 * They call the resolver and turn any exception into HealthException 1026. A null cursor, a null
 * URI or a -1 row count is treated as a provider-side failure whose code is fetched through
 * queryErrorCode. An empty result is then rejected with a method-specific code before any parsing.
 * Single-record reads take only the first row, while queryPeriodsData collects every row and
 * returns an empty list instead of throwing. querySystemAbility combines the package lookup, the
 * skip-holiday metadata check and a provider query into one result.
 */
package com.hihonor.fitness.sleepplankit.provider

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import com.hihonor.fitness.sleepplankit.api.HolidayData
import com.hihonor.fitness.sleepplankit.api.NotDisturbCfg
import com.hihonor.fitness.sleepplankit.api.Response
import com.hihonor.fitness.sleepplankit.api.SystemAbility
import com.hihonor.fitness.sleepplankit.constant.HealthException
import com.hihonor.fitness.sleepplankit.util.LogUtil
import com.hihonor.fitness.sleepplankit.util.jsonToList
import com.hihonor.fitness.sleepplankit.util.toJson

/**
 * Holds only the Context. Every call fetches its ContentResolver or PackageManager from it, so the
 * class keeps no other state between calls and methods can be called in any order.
 */
internal class SleepProviderManager(
    /**
     * Supply sleep provider interface context.
     */
    private val mContext: Context
) {
    /**
     * Delete the sleep plan data.
     *
     * @return whether any sleep plan data was deleted.
     */
    fun deleteSleepPlanData(): Boolean {
        LogUtil.logInfo(TAG, "deleteSleepPlanData begin")
        // Receives the row count from the provider; -1 and 0 are given special meaning below.
        var updateRowResult: Int
        val contentResolver = mContext.contentResolver
        try {
            // Null selection and arguments pass no filter, so the provider decides which rows
            // under configUri are removed; this is the same URI that insertSleepPlan writes and
            // querySleepPlanConfig reads.
            updateRowResult = contentResolver.delete(
                SleepPlanDbConstants.configUri,
                null, null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "deleteSleepPlanData content provider error $e")
            throw HealthException(
                1026,
                "deleteSleepPlanData content provider error"
            )
        }
        // A -1 count is read as a provider failure, so the real code is fetched from the
        // provider's error-code URI; queryErrorCode may itself throw 1023 or 1024 instead.
        if (updateRowResult == -1) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "deleteSleepPlanData error")
        }
        // The lazy message lambda runs only when the count is 0 and throws HealthException 1006
        // itself, so callers see that exception rather than the IllegalStateException check would
        // raise.
        check(updateRowResult != 0) {
            throw HealthException(
                1006,
                "deleteSleepPlanData no data"
            )
        }
        LogUtil.logInfo(TAG, "deleteSleepPlanData end")
        // Any positive count returns true; a count below -1 would pass both checks and return
        // false.
        return updateRowResult > 0
    }

    /**
     * Insert the holiday data.
     *
     * @param data the holiday data
     */
    fun insertHolidayData(data: List<HolidayData>) {
        val contentResolver = mContext.contentResolver
        // The whole list is serialized up front; a null result throws 1021 before the provider is
        // touched.
        val jsonData = data.toJson()
        if (jsonData == null) {
            LogUtil.logError(TAG, "insert holiday data jsonData is null")
            throw HealthException(1021, "insert holiday data jsonData is null")
        }
        val values = ContentValues().apply {
            // The entire list is stored as one JSON string in the holiday_data column, which
            // queryHolidayData reads back and parses with jsonToList.
            put("holiday_data", jsonData)
        }
        val uri: Uri?
        try {
            uri = contentResolver.insert(SleepPlanDbConstants.holidayDataUri, values)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "insert holiday data content provider error $e")
            throw HealthException(
                1026,
                "insert holiday data content provider error"
            )
        }
        // A null URI means the provider rejected the insert, so the provider's own error code
        // becomes the exception code.
        if (uri == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "insert holiday data error")
        }
    }

    /**
     * Insert sleep data.
     *
     * @param data Sleep plan data.
     */
    fun insertSleepPlan(data: SleepPlanData) {
        LogUtil.logInfo(TAG, "insertSleepPlan begin")
        val contentResolver = mContext.contentResolver
        // Same flow as insertHolidayData: a serialization failure gives 1021, a resolver exception
        // gives 1026 and a null URI gives the provider's error code.
        val jsonData = data.toJson()
        if (jsonData == null) {
            LogUtil.logError(TAG, "insertSleepPlan jsonData is null")
            throw HealthException(1021, "insertSleepPlan jsonData is null")
        }
        val values = ContentValues().apply {
            put("sleep_plan_data", jsonData)
        }
        val uri: Uri?
        try {
            // Writes to configUri, the URI that querySleepPlanConfig reads and deleteSleepPlanData
            // clears.
            uri = contentResolver.insert(SleepPlanDbConstants.configUri, values)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "insertSleepPlan content provider error $e")
            throw HealthException(
                1026,
                "insertSleepPlan content provider error"
            )
        }
        if (uri == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "insertSleepPlan error")
        }
    }

    /**
     * Is health service installed.
     *
     * @return package exist.
     */
    fun isHealthServiceInstalled(): Boolean {
        // Starts false, so a missing package or a null PackageInfo both report not installed.
        var isHealthServiceInstalled = false
        val packageManager = mContext.packageManager
        try {
            // Flags of 0 request no extra package details; only whether the lookup succeeds
            // matters here.
            val packageInfo = packageManager.getPackageInfo(
                "com.hihonor.fitness.healthservice",
                PackageManager.PackageInfoFlags.of(0)
            )
            if (packageInfo != null) {
                isHealthServiceInstalled = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtil.logError(TAG, "not found package $e")
        }
        LogUtil.logInfo(TAG, "isHealthServiceInstalled $isHealthServiceInstalled")
        return isHealthServiceInstalled
    }

    /**
     * is support skip holiday or not, support return ture, else return false.
     *
     * @return support skip holiday or not.
     */
    fun isSupportSkipHoliday(): Boolean {
        LogUtil.logInfo(TAG, "isSupportSkipHoliday start")
        var isSupportSkipHoliday = false
        val packageManager = mContext.packageManager
        try {
            LogUtil.logInfo(TAG, "SDK_INT ${Build.VERSION.SDK_INT}")
            // GET_META_DATA is needed for applicationInfo.metaData to be filled; without it the
            // bundle is absent and the result stays false.
            val applicationInfo = packageManager.getApplicationInfo(
                "com.hihonor.fitness.healthservice",
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
            // Both a null bundle and a bundle lacking the supportSkipHoliday key leave the result
            // false, so an older health service without the key reads as unsupported.
            if (applicationInfo?.metaData != null && applicationInfo.metaData.containsKey("supportSkipHoliday")) {
                // Bundle.getBoolean returns false when the key maps to a non-boolean value, so
                // only a real true enables the feature.
                isSupportSkipHoliday = applicationInfo.metaData.getBoolean("supportSkipHoliday")
                LogUtil.logInfo(TAG, "support $isSupportSkipHoliday")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtil.logError(TAG, "not found package $e")
        }
        return isSupportSkipHoliday
    }

    /**
     * Query the sleep plan config data.
     *
     * @return the sleep plan config data
     */
    fun querySleepPlanConfig(): SleepPlanConfigData? {
        LogUtil.logInfo(TAG, "queryCfgData begin")
        val contentResolver = mContext.contentResolver
        val sleepPlanConfigData: SleepPlanConfigData?
        val sleepPlanCursor: Cursor?
        try {
            // Null projection, selection and sort order ask for every column of every row the
            // provider returns for configUri.
            sleepPlanCursor = contentResolver.query(
                SleepPlanDbConstants.configUri, null,
                null, null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "queryCfgData content provider error $e")
            throw HealthException(
                1026,
                "queryCfgData content provider error"
            )
        }
        // A null cursor is read as a provider failure and mapped to the provider's error code.
        if (sleepPlanCursor == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "queryCfgData error")
        }
        // An empty cursor is closed before the throw so it is not leaked; the lambda throws 1003
        // itself instead of letting check raise IllegalStateException.
        check(sleepPlanCursor.count > 0) {
            sleepPlanCursor.close()
            throw HealthException(
                1003,
                "queryCfgData no data"
            )
        }
        // Only the first row is parsed; any further rows are ignored.
        if (sleepPlanCursor.moveToFirst()) {
            LogUtil.logInfo(TAG, "queryCfgData parse data")
            // Each field is read by column name, so the provider's column names must match these
            // strings exactly.
            sleepPlanConfigData = SleepPlanConfigData().apply {
                updateTime = sleepPlanCursor.getLong(
                    sleepPlanCursor.getColumnIndex(
                        "update_time"
                    )
                )
                dataSourceFrom = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "data_source_from"
                    )
                )
                sleepAidDuration = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "sleep_aid_duration"
                    )
                )
                dataSourceFrom = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "data_source_from"
                    )
                )
                sleepPlanSwitch = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "sleep_plan_switch"
                    )
                )
                sleepGoal = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex("sleep_goal")
                )
                sleepMusicIds = sleepPlanCursor.getString(
                    sleepPlanCursor.getColumnIndex("sleep_music_id")
                )
                sleepReminderSwitch = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "sleep_reminder_switch"
                    )
                )
                associatedDoNotDisturbSwitch = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "associated_do_not_disturb_switch"
                    )
                )
                associatedCircadianNightDisplaySwitch = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "associated_circadian_night_display_switch"
                    )
                )
                associatedSleepScreenShowSwitch = sleepPlanCursor.getInt(
                    sleepPlanCursor.getColumnIndex(
                        "associated_sleep_screen_show_switch"
                    )
                )
            }
        } else {
            // Reached only if moveToFirst fails even though count was positive, in which case null
            // is returned instead of throwing.
            sleepPlanConfigData = null
        }
        // Closed on both the parsed and the null path before returning.
        sleepPlanCursor.close()
        // Serializes the result for logging, so the whole config, or null, appears in the log.
        LogUtil.logInfo(TAG, "SleepPlanCfgData end ${sleepPlanConfigData.toJson()}")
        return sleepPlanConfigData
    }

    /**
     * Query the error code of the last failed operation.
     *
     * @return The error code.
     */
    fun queryErrorCode(): Int {
        // Called by the other methods after the provider signals failure, to turn that failure
        // into a specific code.
        LogUtil.logInfo(TAG, "queryErrorCode begin")
        val errCodeCursor: Cursor?
        val contentResolver = mContext.contentResolver
        // Unlike the other methods, a failure here does not call queryErrorCode again, so there is
        // no recursion; it throws fixed codes instead.
        errCodeCursor = try {
            contentResolver?.query(
                SleepPlanDbConstants.errorCodeUri, null,
                null, null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "queryErrorCode content provider error $e")
            throw HealthException(
                1026,
                "queryErrorCode content provider error"
            )
        }
        // A null cursor or one with no first row throws 1023; the null-safe close avoids leaking a
        // cursor that exists but is empty.
        if (errCodeCursor == null || !errCodeCursor.moveToFirst()) {
            LogUtil.logError(TAG, "queryErrorCode failed")
            errCodeCursor?.close()
            throw HealthException(
                1023,
                "queryErrorCode failed"
            )
        }
        // The code is read as a long and narrowed to Int; the value -1 is then checked below.
        val errorCode = errCodeCursor.getLong(
            errCodeCursor.getColumnIndex("error_code")
        ).toInt()
        // A stored -1 means the provider recorded no usable code, which becomes 1024; the cursor
        // is closed before the lambda throws.
        check(errorCode != -1) {
            LogUtil.logError(TAG, "queryErrorCode not get valid error")
            errCodeCursor.close()
            throw HealthException(
                1024,
                "queryErrorCode not get valid error"
            )
        }
        errCodeCursor.close()
        LogUtil.logInfo(TAG, "queryErrorCode end error:$errorCode")
        return errorCode
    }

    /**
     * Query the holiday data.
     *
     * @return the holiday data list
     */
    fun queryHolidayData(): Response<List<HolidayData>> {
        val contentResolver = mContext.contentResolver
        val holidayCursor: Cursor?
        val holidayResponse = Response<List<HolidayData>>()
        // Holiday data lives in one row with a single JSON column, written by insertHolidayData.
        try {
            holidayCursor = contentResolver.query(
                SleepPlanDbConstants.holidayDataUri, null,
                null, null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "queryHolidayData content provider error $e")
            throw HealthException(
                1026,
                "queryHolidayData content provider error"
            )
        }
        // A null cursor is mapped to the provider's error code, as in the other queries.
        if (holidayCursor == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "queryHolidayData error")
        }
        // No rows throws 1035 after closing the cursor, so callers never get an empty Response for
        // this case.
        check(holidayCursor.count > 0) {
            holidayCursor.close()
            throw HealthException(
                1035,
                "queryHolidayData no data"
            )
        }
        // Only the first row is read; if moveToFirst fails, the Response is returned without
        // setupData ever being called.
        if (holidayCursor.moveToFirst()) {
            LogUtil.logInfo(TAG, "queryHolidayData parse data")
            val data = holidayCursor.getString(
                holidayCursor.getColumnIndex("holiday_data")
            )
            // Parses the JSON string back into the list form that insertHolidayData serialized.
            val holidayDataList = data.jsonToList<HolidayData>()
            LogUtil.logInfo(TAG, "queryHolidayData response data:$data")
            holidayResponse.setupData(holidayDataList)
        }
        holidayCursor.close()
        return holidayResponse
    }

    /**
     * Query the not disturb data.
     *
     * @return the not disturb data
     */
    fun queryNotDisturbData(): NotDisturbCfg? {
        LogUtil.logInfo(TAG, "queryNotDisturbData begin")
        val notDisturbCursor: Cursor?
        val notDisturbData: NotDisturbCfg?
        val contentResolver = mContext.contentResolver
        // Only the first row of the do-not-disturb URI is used, and it holds two integer settings.
        notDisturbCursor = try {
            contentResolver?.query(
                SleepPlanDbConstants.notDisturbConfigUri,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "queryNotDisturbData content provider error $e")
            throw HealthException(
                1026,
                "queryNotDisturbData content provider error"
            )
        }
        // A null cursor is mapped to the provider's error code.
        if (notDisturbCursor == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "queryNotDisturbData error")
        }
        // No rows throws 1009 after closing the cursor.
        check(notDisturbCursor.count > 0) {
            notDisturbCursor.close()
            throw HealthException(1009, "queryNotDisturbData no data")
        }
        if (notDisturbCursor.moveToFirst()) {
            LogUtil.logInfo(TAG, "queryNotDisturbData parse data")
            notDisturbData = NotDisturbCfg().apply {
                // Both settings are read as longs and narrowed to Int when stored.
                allowInterruptionsCallsConfig = notDisturbCursor.getLong(
                    notDisturbCursor.getColumnIndex(
                        "allow_interruptions_calls_config"
                    )
                ).toInt()
                repeatedCallSwitch = notDisturbCursor.getLong(
                    notDisturbCursor.getColumnIndex(
                        "repeated_call_switch"
                    )
                ).toInt()
            }
        } else {
            // Null is returned only if moveToFirst fails on a non-empty cursor.
            notDisturbData = null
        }
        // Closed on both paths before returning.
        notDisturbCursor.close()
        LogUtil.logInfo(TAG, "queryNotDisturbData end")
        return notDisturbData
    }

    /**
     * Query sleep plan periods data.
     *
     * @return sleep plan periods data.
     */
    fun queryPeriodsData(): ArrayList<SleepPlanPeriodData> {
        LogUtil.logInfo(TAG, "queryPeriodsData begin")
        val periodsCursor: Cursor?
        val periodsDataList: ArrayList<SleepPlanPeriodData>
        val contentResolver = mContext.contentResolver
        // One row per period is expected, and every row is collected.
        periodsCursor = try {
            contentResolver?.query(
                SleepPlanDbConstants.periodUri,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            LogUtil.logError(TAG, "insertSleepPlan content provider error $e")
            throw HealthException(
                1026,
                "insertSleepPlan content provider error"
            )
        }
        // A null cursor is mapped to the provider's error code; an empty cursor is not an error
        // here.
        if (periodsCursor == null) {
            val errorCode = queryErrorCode()
            throw HealthException(errorCode, "queryPeriodsData error")
        }
        LogUtil.logInfo(TAG, "queryPeriodsData parse data and data count: ${periodsCursor.count}")
        // Starts empty, so a cursor with zero rows yields an empty list and no exception.
        periodsDataList = ArrayList()
        // A fresh cursor sits before the first row, so the first moveToNext lands on row 0. The
        // count guard stops at once when there are no rows. For example, seven rows give seven
        // list entries in cursor order.
        while (periodsCursor.count > 0 && periodsCursor.moveToNext()) {
            val periodsData = SleepPlanPeriodData().apply {
                dayOfWeek = periodsCursor.getInt(
                    periodsCursor.getColumnIndex("day_of_week")
                )
                sleepTime = periodsCursor.getLong(
                    periodsCursor.getColumnIndex("sleep_name")
                )
                wakeTime = periodsCursor.getLong(
                    periodsCursor.getColumnIndex("wake_time")
                )
                wakeupAlarmSwitch = periodsCursor.getInt(
                    periodsCursor.getColumnIndex(
                        "wake_up_alarm_switch"
                    )
                )
                alarmUri = periodsCursor.getString(
                    periodsCursor.getColumnIndex("alarm_uri")
                )
                alarmDuration = periodsCursor.getInt(
                    periodsCursor.getColumnIndex("alarm_duration")
                )
                alarmRepeatTimes = periodsCursor.getInt(
                    periodsCursor.getColumnIndex("alarm_repeat_times")
                )
                alarmGapDuration = periodsCursor.getInt(
                    periodsCursor.getColumnIndex("alarm_gap_duration")
                )
                // Nullable columns fall back to defaults.
                val vibrateTypeIndex = periodsCursor.getColumnIndex("alarm_vibrate_type")
                // A SQL NULL vibrate type becomes an empty string; for example, a row with
                // alarm_vibrate_type NULL yields alarmVibrateType equal to the empty string.
                alarmVibrateType = (
                    if (periodsCursor.isNull(vibrateTypeIndex)) null else periodsCursor.getString(vibrateTypeIndex)
                ).orEmpty()
                val skipHolidayIndex = periodsCursor.getColumnIndex("skip_holiday_switch")
                // A SQL NULL skip-holiday switch becomes 0, the same value a row would get with
                // the switch off.
                skipHolidaySwitch = (
                    if (periodsCursor.isNull(skipHolidayIndex)) null else periodsCursor.getInt(skipHolidayIndex)
                ) ?: 0
            }
            // Each row gets its own SleepPlanPeriodData object, so entries share no state.
            periodsDataList.add(periodsData)
        }
        // Closed only after every row has been read.
        periodsCursor.close()
        LogUtil.logInfo(TAG, "queryPeriodsData end")
        return periodsDataList
    }

    /**
     * Query system ability data.
     *
     * @return system ability data.
     */
    fun querySystemAbility(): SystemAbility {
        LogUtil.logInfo(TAG, "querySystemAbility begin")
        var systemAbilityData: SystemAbility
        val contentResolver = mContext.contentResolver
        // All fields below are set inside apply on the new SystemAbility, so unqualified names
        // refer to its properties.
        systemAbilityData = SystemAbility().apply {
            LogUtil.logInfo(TAG, "getVersionCode start")
            val packageManager = mContext.packageManager
            // This local shadows the property of the same name, which is why the assignment below
            // uses this.
            var sleepPlanVersionCode: String? = null
            try {
                val packageInfo = packageManager.getPackageInfo(
                    "com.hihonor.fitness.healthservice",
                    PackageManager.PackageInfoFlags.of(0)
                )
                if (packageInfo != null) {
                    // The long version code is stored as its decimal string, so 1001 becomes
                    // "1001".
                    sleepPlanVersionCode = packageInfo.longVersionCode.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtil.logError(TAG, "not found package $e")
            }
            // The provider is queried only when the health service package was found; otherwise
            // only supportSleepPlan is set and no provider call is made.
            if (sleepPlanVersionCode != null) {
                supportSleepPlan = true
                this.sleepPlanVersionCode = sleepPlanVersionCode
                // Makes a second package-manager lookup, this time for metadata, independent of
                // the one above.
                supportSkipHoliday = isSupportSkipHoliday()
                // The resolver exception maps to 1026 as elsewhere; it is thrown from inside apply
                // and escapes the whole method.
                val systemAbilityCursor: Cursor? = try {
                    contentResolver?.query(
                        SleepPlanDbConstants.systemAbilityUri,
                        null,
                        null,
                        null
                    )
                } catch (e: Exception) {
                    LogUtil.logError(TAG, "querySystemAbility content provider error $e")
                    throw HealthException(
                        1026,
                        "querySystemAbility content provider error"
                    )
                }
                if (systemAbilityCursor == null) {
                    val errorCode = queryErrorCode()
                    throw HealthException(errorCode, "querySystemAbility error")
                }
                // An empty capability table throws 1015 after closing the cursor, even though the
                // package itself was found.
                check(systemAbilityCursor.count > 0) {
                    systemAbilityCursor.close()
                    throw HealthException(
                        1015,
                        "querySystemAbility no data"
                    )
                }
                if (systemAbilityCursor.moveToFirst()) {
                    LogUtil.logInfo(TAG, "querySystemAbility parse data")
                    // Each flag is true only for a stored value of exactly 1; 0, 2 or any other
                    // number reads as false.
                    supportDoNotDisturb =
                        systemAbilityCursor.getLong(
                            systemAbilityCursor.getColumnIndex(
                                "support_do_not_disturb"
                            )
                        ) == 1L
                    supportCircadianNightDisplay =
                        systemAbilityCursor.getLong(
                            systemAbilityCursor.getColumnIndex(
                                "support_circadian_night_display"
                            )
                        ) == 1L
                    supportSleepScreenShow =
                        systemAbilityCursor.getLong(
                            systemAbilityCursor.getColumnIndex(
                                "support_sleep_screen_show"
                            )
                        ) == 1L
                    supportDeskClock =
                        systemAbilityCursor.getLong(
                            systemAbilityCursor.getColumnIndex(
                                "support_desk_clock"
                            )
                        ) == 1L
                }
                // Closed whether or not the first row could be read.
                systemAbilityCursor.close()
            } else {
                // The other capability flags are left at whatever SystemAbility sets them to by
                // default.
                supportSleepPlan = false
            }
        }
        LogUtil.logInfo(TAG, "querySystemAbility end")
        return systemAbilityData
    }
    companion object {
        /**
         * Every log line from this class carries this tag.
         */
        private const val TAG = "SleepPlanManagerImpl"
    }
}

/*
 * Implements ISleepPlanManager by passing sleep-plan and holiday calls to a SleepProviderManager
 * built from the given Context, and wraps each outcome in a Response. Every public operation
 * follows the same order: create an empty Response, run any availability guards, call the provider
 * inside a try block, then log and return. A failed guard returns early with a numeric error code,
 * and a HealthException thrown by the provider has its errCode copied into the Response.
 * addSleepPlan flattens a SleepPlanEntity into provider records, while querySleepPlan goes the
 * other way and uses isSyncNotDisturbCfg to decide whether do-not-disturb settings are fetched
 * too.
 */
package com.hihonor.fitness.sleepplankit.manager

import android.content.Context
import com.hihonor.fitness.sleepplankit.api.HolidayData
import com.hihonor.fitness.sleepplankit.api.ISleepPlanManager
import com.hihonor.fitness.sleepplankit.api.Response
import com.hihonor.fitness.sleepplankit.api.SleepPlanEntity
import com.hihonor.fitness.sleepplankit.api.SystemAbility
import com.hihonor.fitness.sleepplankit.constant.HealthException
import com.hihonor.fitness.sleepplankit.provider.SleepPlanConfigData
import com.hihonor.fitness.sleepplankit.provider.SleepPlanData
import com.hihonor.fitness.sleepplankit.provider.SleepPlanPeriodData
import com.hihonor.fitness.sleepplankit.provider.SleepProviderManager
import com.hihonor.fitness.sleepplankit.util.JsonUtil
import com.hihonor.fitness.sleepplankit.util.LogUtil

/**
 * Instances hold only providerManager, so every call reads from or writes to the provider, and
 * results reflect whatever the provider holds at call time.
 */
class SleepPlanManagerImpl(context: Context) : ISleepPlanManager {

    @JvmField
    internal val providerManager = SleepProviderManager(context)

    /**
     * Stores the given holidays through the provider and returns true as data on success. A null
     * list is turned into an empty list rather than rejected, so callers may pass null.
     */
    override fun addHolidayData(holiday: List<HolidayData>?): Response<Boolean> {
        LogUtil.logInfo(TAG, "addHolidayData first start")
        val response = Response<Boolean>()
        // The installation check runs first, so a missing service reports 1025 even when it would
        // also fail the skip-holiday check.
        if (!providerManager.isHealthServiceInstalled()) {
            LogUtil.logError(TAG, "addHolidayData HealthService not install")
            response.setupErrCode(1025)
            return response
        }

        // Holiday support is checked separately from installation, so a service that is present
        // but lacks it yields 1034.
        if (!providerManager.isSupportSkipHoliday()) {
            LogUtil.logError(TAG, "addHolidayData HealthService version is low")
            response.setupErrCode(1034)
            return response
        }
        try {
            providerManager.insertHolidayData(holiday.orEmpty())
            response.setupData(true)
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "addHolidayData error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "addHolidayData error ${e.message}")
        }
        LogUtil.logInfo(TAG, "addHolidayData finally finished")
        return response
    }

    /**
     * Converts the public SleepPlanEntity into the provider's SleepPlanData, which is one config
     * record plus one record per period, then inserts it. Only the installation guard applies
     * here, not the skip-holiday check, even though periods carry skipHolidaySwitch.
     */
    override fun addSleepPlan(data: SleepPlanEntity): Response<Boolean> {
        LogUtil.logInfo(TAG, "addSleepPlan begin")
        val response = Response<Boolean>()
        if (!providerManager.isHealthServiceInstalled()) {
            LogUtil.logError(TAG, "addSleepPlan HealthService not install")
            response.setupErrCode(1025)
            return response
        }
        val sleepPlanData = SleepPlanData()
        val configData = SleepPlanConfigData()
        configData.updateTime = data.updateTime
        configData.dataSourceFrom = data.dataSourceFrom

        val sleepPlanCfg = data.sleepPlanCfg
        configData.sleepPlanSwitch = sleepPlanCfg.sleepPlanSwitch
        configData.sleepGoal = sleepPlanCfg.sleepGoal
        // Music ids are stored as one semicolon-separated string, so ids 3 and 7 become "3;7" and
        // an empty list becomes an empty string.
        configData.sleepMusicIds = sleepPlanCfg.sleepMusicIds.joinToString(";")
        configData.sleepReminderSwitch = sleepPlanCfg.sleepReminderSwitch
        configData.associatedDoNotDisturbSwitch = sleepPlanCfg.associatedDoNotDisturbSwitch
        configData.associatedCircadianNightDisplaySwitch = sleepPlanCfg.associatedCircadianNightDisplaySwitch
        configData.associatedSleepScreenShowSwitch = sleepPlanCfg.associatedSleepScreenShowSwitch
        configData.sleepAidDuration = sleepPlanCfg.sleepAidDuration

        sleepPlanData.sleepPlanConfigData = configData

        val sleepPlanPeriods = data.sleepPlanPeriods
        // With null or empty periods, this method never assigns sleepPlanPeriodData, so the new
        // SleepPlanData keeps whatever default it starts with.
        if (!sleepPlanPeriods.isNullOrEmpty()) {
            val periodDataList = ArrayList<SleepPlanPeriodData>()
            sleepPlanPeriods.forEach {
                val periodData = SleepPlanPeriodData().apply {
                    dayOfWeek = it.dayOfWeek
                    // Sleep and wake times are stored as the .time value of the entity's fields,
                    // not as the objects themselves.
                    sleepTime = it.sleepTime.time
                    wakeTime = it.wakeTime.time
                    alarmUri = it.alarmUri
                    alarmDuration = it.alarmDuration
                    alarmRepeatTimes = it.alarmRepeatTimes
                    alarmGapDuration = it.alarmGapDuration
                    wakeupAlarmSwitch = it.wakeupAlarmSwitch
                    alarmVibrateType = it.alarmVibrateType
                    skipHolidaySwitch = it.skipHolidaySwitch
                }
                periodDataList.add(periodData)
            }
            sleepPlanData.sleepPlanPeriodData = periodDataList
        }
        // The do-not-disturb config is passed through as is, with no conversion.
        sleepPlanData.notDisturbCfg = data.notDisturbCfg
        try {
            providerManager.insertSleepPlan(sleepPlanData)
            response.setupData(true)
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "addSleepPlan error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "addSleepPlan error ${e.message}")
            // unexpected failure
            response.setupErrCode(1100)
        }
        // The whole response is serialized to JSON for the log, so its data or error code appears
        // in the output.
        LogUtil.logInfo(TAG, "addSleepPlan end ${JsonUtil.toJson(response)}")
        return response
    }

    /**
     * Returns, as data, whatever boolean the provider's delete reports, rather than a fixed true.
     */
    override fun deleteSleepPlan(): Response<Boolean> {
        LogUtil.logInfo(TAG, "deleteSleepPlan begin")
        val response = Response<Boolean>()
        if (!providerManager.isHealthServiceInstalled()) {
            LogUtil.logError(TAG, "deleteSleepPlan HealthService not install")
            response.setupErrCode(1025)
            return response
        }
        try {
            response.setupData(providerManager.deleteSleepPlanData())
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "deleteSleepPlan error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "deleteSleepPlan error ${e.message}")
            response.setupErrCode(1100)
        }
        LogUtil.logInfo(TAG, "deleteSleepPlan end")
        return response
    }

    /**
     * Reads stored holidays, applying the same two guards as addHolidayData in the same order.
     */
    override fun queryHolidayData(): Response<List<HolidayData>> {
        LogUtil.logInfo(TAG, "queryHolidayData first start")
        val response = Response<List<HolidayData>>()
        if (!providerManager.isHealthServiceInstalled()) {
            LogUtil.logError(TAG, "queryHolidayData HealthService not install")
            response.setupErrCode(1025)
            return response
        }
        if (!providerManager.isSupportSkipHoliday()) {
            LogUtil.logError(TAG, "queryHolidayData HealthService version is low")
            response.setupErrCode(1034)
            return response
        }
        try {
            val result = providerManager.queryHolidayData()
            val resData = result.data
            if (resData != null) {
                LogUtil.logInfo(TAG, "queryHolidayData $resData")
                response.setupData(resData)
            } else {
                // no holiday data available
                response.setupErrCode(1035)
            }
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "queryHolidayData error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "queryHolidayData error ${e.message}")
            response.setupErrCode(1100)
        }
        LogUtil.logInfo(TAG, "queryHolidayData finally finished")
        return response
    }

    /**
     * Rebuilds a SleepPlanEntity from the stored config, the periods and, when needed, the
     * do-not-disturb data. Periods are queried only after a config has been found.
     */
    override fun querySleepPlan(): Response<SleepPlanEntity> {
        LogUtil.logInfo(TAG, "querySleepPlan begin")
        val response = Response<SleepPlanEntity>()
        if (!providerManager.isHealthServiceInstalled()) {
            LogUtil.logError(TAG, "deleteSleepPlan HealthService not install")
            response.setupErrCode(1025)
            return response
        }
        try {
            val configData = providerManager.querySleepPlanConfig()
            if (configData != null) {
                val periodList = providerManager.queryPeriodsData()
                LogUtil.logInfo(TAG, "queryPeriodsData ${periodList.size}")
                // The do-not-disturb config is read only when the plan is on, still has a usable
                // period and is linked to do-not-disturb. Otherwise null is passed to buildSleepPlanEntity.
                val notDisturbCfg = if (isSyncNotDisturbCfg(configData, periodList)) {
                    LogUtil.logInfo(TAG, "queryNotDisturbData")
                    providerManager.queryNotDisturbData()
                } else {
                    null
                }
                // A null notDisturbCfg at this point means the do-not-disturb data was not read.
                // It does not mean that none is stored.
                response.setupData(SleepPlanData.buildSleepPlanEntity(configData, periodList, notDisturbCfg))
            } else {
                // no sleep plan stored
                response.setupErrCode(1003)
            }
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "querySleepPlan error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "querySleepPlan error ${e.message}")
            response.setupErrCode(1100)
        }
        LogUtil.logInfo(TAG, "querySleepPlan end")
        return response
    }

    /**
     * Unlike the other operations, this one runs no installation guard, so a missing service shows
     * up only through what the provider throws or returns.
     */
    override fun querySystemAbility(): Response<SystemAbility> {
        LogUtil.logInfo(TAG, "querySystemAbility begin")
        val response = Response<SystemAbility>()
        try {
            response.setupData(providerManager.querySystemAbility())
        } catch (e: HealthException) {
            LogUtil.logError(TAG, "querySystemAbility error:${e.errCode} msg:${e.errMessage}")
            response.setupErrCode(e.errCode)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "querySystemAbility error ${e.message}")
            response.setupErrCode(1100)
        }
        LogUtil.logInfo(TAG, "querySystemAbility end")
        return response
    }

    companion object {
        private const val TAG = "SleepPlanManagerImpl"

        /**
         * A mutable, nullable shared slot exposed to Java as a static field; nothing in this class
         * assigns it.
         */
        @JvmField
        var instance: SleepPlanManagerImpl? = null

        @JvmStatic
        fun isSyncNotDisturbCfg(
            configData: SleepPlanConfigData,
            periodDataList: ArrayList<SleepPlanPeriodData>
        ): Boolean {
            LogUtil.logInfo(TAG, "isSyncNotDisturbCfg begin")
            // Any value other than 1 counts as off.
            val sleepPlanSwitch = configData.sleepPlanSwitch == 1
            // a single one-off period (dayOfWeek 0) whose wake time has passed is no longer valid
            val sleepPeriodValid = periodDataList.isNotEmpty() &&
                    (periodDataList.size > 1 ||
                            !(periodDataList[0].dayOfWeek == 0 &&
                                    periodDataList[0].wakeTime <= System.currentTimeMillis()))
            // As with the plan switch, only the value 1 counts as linked.
            val associatedSwitch =
                configData.associatedDoNotDisturbSwitch == 1
            LogUtil.logInfo(
                TAG,
                "sleepPlanSwitch:${sleepPlanSwitch} sleepPeriodValid:$sleepPeriodValid associatedSwitch:$associatedSwitch"
            )
            // For example, a plan that is on and linked to do-not-disturb but has a single
            // dayOfWeek 0 period whose wakeTime was an hour ago returns false. The same plan with
            // two periods returns true, and so does one with a single period whose dayOfWeek is 3.
            return sleepPlanSwitch && sleepPeriodValid && associatedSwitch
        }
    }
}

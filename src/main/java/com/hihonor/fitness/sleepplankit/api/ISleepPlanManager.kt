package com.hihonor.fitness.sleepplankit.api

/**
 * Sleep plan access offered by the kit (SleepPlanKit.getSleepPlanManager). Every call answers with
 * a Response: errCode 0 and data on success, otherwise one of the kit's error codes (1025 health
 * service not installed, 1034 version too old, 1026 provider failure, 1003 no plan, 1100 other).
 */
interface ISleepPlanManager {
    fun querySleepPlan(): Response<SleepPlanEntity>

    fun addSleepPlan(data: SleepPlanEntity): Response<Boolean>

    fun deleteSleepPlan(): Response<Boolean>

    fun querySystemAbility(): Response<SystemAbility>

    fun queryHolidayData(): Response<List<HolidayData>>

    fun addHolidayData(holiday: List<HolidayData>?): Response<Boolean>
}

/*
 * Bundles the plan config, optional periods and do-not-disturb settings; updateTime defaults to
 * construction time in epoch milliseconds.
 */
package com.hihonor.fitness.sleepplankit.api

data class SleepPlanEntity(
    var updateTime: Long = System.currentTimeMillis(),

    var dataSourceFrom: Int = 0,

    var sleepPlanCfg: SleepPlanCfg = SleepPlanCfg(),

    var sleepPlanPeriods: List<SleepPlanPeriod>? = null,

    var notDisturbCfg: NotDisturbCfg? = null
)

/*
 * Records which sleep-related features a system supports and its sleep plan version code; every
 * flag defaults to false, and the version code defaults to null.
 */
package com.hihonor.fitness.sleepplankit.api

data class SystemAbility(
    var supportSleepPlan: Boolean = false,
    var sleepPlanVersionCode: String? = null,
    var supportDoNotDisturb: Boolean = false,
    var supportCircadianNightDisplay: Boolean = false,
    var supportSleepScreenShow: Boolean = false,
    var supportDeskClock: Boolean = false,
    var supportSkipHoliday: Boolean = false,
)

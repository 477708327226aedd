/*
 * Holds one weekday's sleep plan: sleep and wake times plus alarm and holiday settings, with
 * defaults of one repeat and a gap of 5.
 */
package com.hihonor.fitness.sleepplankit.provider

/**
 * 星期几 的数据构成.
 */
data class SleepPlanPeriodData(
    var dayOfWeek: Int = 0,
    var sleepTime: Long = 0L,
    var wakeTime: Long = 0L,
    var wakeupAlarmSwitch: Int = 0,
    var alarmUri: String = "",
    var alarmDuration: Int = 1,
    var alarmRepeatTimes: Int = 1,
    var alarmGapDuration: Int = 5,
    var alarmVibrateType: String = "",
    var skipHolidaySwitch: Int = 0,
) {
    /**
     * Empty here; a declared companion is what allows extension functions on
     * SleepPlanPeriodData.Companion.
     */
    companion object
}

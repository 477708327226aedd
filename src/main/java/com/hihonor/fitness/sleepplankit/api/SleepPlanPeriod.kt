/*
 * Holds one weekday's sleep plan: sleep and wake times plus wake-up alarm and holiday-skip
 * settings, with every field mutable and defaulted so a no-argument instance exists.
 */
package com.hihonor.fitness.sleepplankit.api

import java.util.Date

data class SleepPlanPeriod(
    var dayOfWeek: Int = 0,
    var sleepTime: Date = Date(),

    var wakeTime: Date = Date(),

    var wakeupAlarmSwitch: Int = 0,

    var alarmUri: String = "",

    var alarmDuration: Int = 1,

    var alarmRepeatTimes: Int = 1,

    var alarmGapDuration: Int = 5,

    var alarmVibrateType: String = "",

    var skipHolidaySwitch: Int = 0
)

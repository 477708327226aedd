/*
 * Groups the sleep plan settings: integer switches default to 0, the goal to 30, and the music id
 * list to empty.
 */
package com.hihonor.fitness.sleepplankit.api

data class SleepPlanCfg(
    var sleepPlanSwitch: Int = 0,

    var sleepGoal: Int = 30,

    var sleepMusicIds: List<String> = emptyList(),

    var sleepReminderSwitch: Int = 0,

    var associatedDoNotDisturbSwitch:Int = 0,

    var associatedCircadianNightDisplaySwitch:Int = 0,

    var associatedSleepScreenShowSwitch: Int = 0,

    var sleepAidDuration: Int = 0
)

/*
 * Mutable record of one sleep plan configuration, with switches held as Ints and music IDs joined
 * into one string. SleepPlanData.buildSleepPlanEntity copies each field into a SleepPlanEntity and
 * splits the music IDs on semicolons.
 */
package com.hihonor.fitness.sleepplankit.provider

/**
 * By default every Int field and updateTime is zero, except sleepGoal, which is 30.
 */
data class SleepPlanConfigData(

    /**
     * 更新时间
     */
    var updateTime: Long = 0L,

    /**
     * 数据来源端
     */
    var dataSourceFrom: Int = 0,

    /**
     * 睡眠计划开关
     */
    var sleepPlanSwitch: Int = 0,

    /**
     * 睡眠目标
     */
    var sleepGoal: Int = 30,

    /**
     * 睡眠辅助时长
     */
    var sleepAidDuration: Int = 0,

    /**
     * 睡眠辅助音乐ID
     */
    var sleepMusicIds: String = "",

    /**
     * 入睡提醒开关
     */
    var sleepReminderSwitch: Int = 0,

    /**
     * 睡眠计划联动免打扰
     */
    var associatedDoNotDisturbSwitch: Int = 0,

    /**
     * 睡眠计划联动息屏显示
     */
    var associatedCircadianNightDisplaySwitch: Int = 0,

    /**
     * 睡眠计划联动睡眠息屏
     */
    var associatedSleepScreenShowSwitch: Int = 0
) {
    companion object
}

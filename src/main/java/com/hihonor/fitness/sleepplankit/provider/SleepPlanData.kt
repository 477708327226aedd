/*
 * Groups a sleep plan's config record, its period records and its do-not-disturb settings, and
 * converts the provider-side records into the API's SleepPlanEntity. The conversion fills the
 * entity's top-level fields and a new SleepPlanCfg from the config. It maps each period record to
 * a SleepPlanPeriod, wrapping the time values in Date, and attaches the do-not-disturb config
 * unchanged.
 */
package com.hihonor.fitness.sleepplankit.provider

import com.hihonor.fitness.sleepplankit.api.NotDisturbCfg
import com.hihonor.fitness.sleepplankit.api.SleepPlanCfg
import com.hihonor.fitness.sleepplankit.api.SleepPlanEntity
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod
import java.util.Date

/**
 * Any of the three parts may be null, so callers must check each one before passing it to
 * buildSleepPlanEntity.
 */
data class SleepPlanData(
    var sleepPlanConfigData: SleepPlanConfigData? = null,
    var sleepPlanPeriodData: List<SleepPlanPeriodData>? = null,
    var notDisturbCfg: NotDisturbCfg? = null
) {
    companion object {
        /**
         * The config is required and the do-not-disturb config may be null; an empty period list
         * leaves the entity's periods as the constructor set them.
         */
        fun buildSleepPlanEntity(
            sleepPlanConfigData: SleepPlanConfigData,
            periodDataList: ArrayList<SleepPlanPeriodData>,
            notDisturbCfg: NotDisturbCfg?
        ): SleepPlanEntity {
            val sleepPlanEntity = SleepPlanEntity()
            with(sleepPlanConfigData) {
                sleepPlanEntity.updateTime = updateTime
                sleepPlanEntity.dataSourceFrom = dataSourceFrom
                // Inside apply, bare names resolve to SleepPlanCfg's own properties, so this@with
                // is needed to read the matching source field.
                sleepPlanEntity.sleepPlanCfg = SleepPlanCfg().apply {
                    sleepPlanSwitch = this@with.sleepPlanSwitch
                    sleepGoal = this@with.sleepGoal
                    // Splitting on semicolons turns "1;2;" into ["1", "2", ""], so a trailing
                    // separator leaves an empty trailing entry.
                    sleepMusicIds = this@with.sleepMusicIds.split(";")
                    sleepReminderSwitch = this@with.sleepReminderSwitch
                    associatedDoNotDisturbSwitch = this@with.associatedDoNotDisturbSwitch
                    associatedCircadianNightDisplaySwitch =
                        this@with.associatedCircadianNightDisplaySwitch
                    associatedSleepScreenShowSwitch = this@with.associatedSleepScreenShowSwitch
                    sleepAidDuration = this@with.sleepAidDuration
                }
            }
            // Periods are only set when there is at least one
            if (periodDataList.isNotEmpty()) {
                with(SleepPlanPeriodData) {
                    // A fresh list keeps the output in the same order as periodDataList.
                    val list: ArrayList<SleepPlanPeriod> = arrayListOf()
                    periodDataList.forEach {
                        val period = SleepPlanPeriod()
                        period.dayOfWeek = it.dayOfWeek
                        // Date(long) treats the stored value as milliseconds since the epoch.
                        period.sleepTime = Date(it.sleepTime)
                        period.wakeTime = Date(it.wakeTime)
                        period.alarmUri = it.alarmUri
                        period.alarmDuration = it.alarmDuration
                        period.alarmRepeatTimes = it.alarmRepeatTimes
                        period.alarmGapDuration = it.alarmGapDuration
                        period.wakeupAlarmSwitch = it.wakeupAlarmSwitch
                        period.alarmVibrateType = it.alarmVibrateType
                        period.skipHolidaySwitch = it.skipHolidaySwitch
                        list.add(period)
                    }
                    sleepPlanEntity.sleepPlanPeriods = list
                }
            }
            // This is set whether or not periods were added, so a null argument clears nothing
            // else.
            sleepPlanEntity.notDisturbCfg = notDisturbCfg
            return sleepPlanEntity
        }
    }
}

/*
 * Builds content-provider URIs for the sleep plan provider's tables by appending each table name
 * to one shared base URI. Each nested key class holds only its table name constant.
 */
package com.hihonor.fitness.sleepplankit.provider

import android.net.Uri

object SleepPlanDbConstants {
    /**
     * The trailing slash lets each table name be appended directly as the first path segment.
     */
    private val baseUri =
        Uri.parse("content://com.hihonor.fitness.healthservice.provider.SleepPlanProvider/")

    /**
     * The template uses baseUri's string form, so each URI's path is its table name, for example
     * /table_sleep_plan_period.
     */
    internal val periodUri = Uri.parse("$baseUri${SleepPlanPeriodKey.TABLE_NAME}")
    internal val configUri = Uri.parse("$baseUri${SleepPlanCfgDataKey.TABLE_NAME}")
    internal val systemAbilityUri = Uri.parse("$baseUri${SystemAbilityKey.TABLE_NAME}")
    internal val notDisturbConfigUri = Uri.parse("$baseUri${NotDisturbCfgKey.TABLE_NAME}")
    internal val errorCodeUri = Uri.parse("$baseUri${GetErrorCodeKey.TABLE_NAME}")
    internal val holidayDataUri = Uri.parse("$baseUri${HolidayDataKey.TABLE_NAME}")

    /**
     * The constant sits in a companion object, so it is read as SleepPlanPeriodKey.TABLE_NAME
     * without creating an instance.
     */
    internal class SleepPlanPeriodKey {
        companion object {
            const val TABLE_NAME = "table_sleep_plan_period"
        }
    }

    internal class SleepPlanCfgDataKey {
        companion object {
            const val TABLE_NAME = "table_sleep_plan_config"
        }
    }

    internal class SystemAbilityKey {
        companion object {
            const val TABLE_NAME = "table_system_ability"
        }
    }

    internal class NotDisturbCfgKey {
        companion object {
            const val TABLE_NAME = "table_not_disturb_config"
        }
    }

    internal class GetErrorCodeKey {
        companion object {
            const val TABLE_NAME = "table_get_error_code"
        }
    }

    internal class HolidayDataKey {
        companion object {
            const val TABLE_NAME = "table_holiday_data"
        }
    }
}

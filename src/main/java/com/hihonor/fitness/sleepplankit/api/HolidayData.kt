/*
 * Holds one year's holiday data, each field bound to its JsonField key; the day lists default to
 * null and version to "1".
 */
package com.hihonor.fitness.sleepplankit.api

import serialization.JsonField

data class HolidayData(
    @JsonField("year")
    var year: Int = 0,

    @JsonField("version")
    var version: String = "1",

    @JsonField("workday")
    var workday: List<Int>? = null,

    @JsonField("freeday")
    var freeday: List<Int>? = null,

    @JsonField("holidaytype")
    var holidaytype: List<Int>? = null
)

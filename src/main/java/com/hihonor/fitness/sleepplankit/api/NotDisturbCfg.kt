/*
 * Holds two integer do-not-disturb settings, defaulting to 1 and 0.
 */
package com.hihonor.fitness.sleepplankit.api

data class NotDisturbCfg(
    var allowInterruptionsCallsConfig: Int = 1,

    var repeatedCallSwitch:Int = 0
)

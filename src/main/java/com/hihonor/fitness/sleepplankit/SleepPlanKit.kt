/*
 * Hands out one shared sleep plan manager, creating it from the first context supplied and reusing
 * the stored instance afterwards.
 */
package com.hihonor.fitness.sleepplankit

import android.content.Context
import com.hihonor.fitness.sleepplankit.api.ISleepPlanManager
import com.hihonor.fitness.sleepplankit.manager.SleepPlanManagerImpl

object SleepPlanKit {
    private const val TAG = "SleepPlanKit"
    fun getSleepPlanManager(context: Context): ISleepPlanManager {
        var instance: SleepPlanManagerImpl? = SleepPlanManagerImpl.instance
        if (instance == null) {
            instance = SleepPlanManagerImpl(context)
        }
        // Stored back so later calls reuse it and ignore their own context argument.
        SleepPlanManagerImpl.instance = instance
        return instance
    }
}

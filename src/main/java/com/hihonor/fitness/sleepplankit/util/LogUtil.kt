/*
 * Logs info and error messages under one fixed tag, with the caller's tag prefixed in brackets.
 */
package com.hihonor.fitness.sleepplankit.util

import android.util.Log

/**
 * 供上层应用调用打印日志
 *
 *  1. 以特定的Tag打印日志
 *  2. 日志打印包含方法入参数据
 *
 */

object LogUtil {
    private const val TAG = "SleepPlanKit_1.1.0.103"

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        // Gated on the fixed TAG's level, not the caller's tag.
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "[$tag]$msg")
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "[$tag]$msg")
        }
    }
}

/*
 * Carries optional data with an error code, starting as failure with code 1100.
 */
package com.hihonor.fitness.sleepplankit.api

data class Response<T>(
    var errCode: Int = 1100,

    var success: Boolean = false,

    var data: T? = null
) {
    fun setupData(data: T?) {
        this.data = data
        setupErrCode(0)
    }

    fun setupErrCode(errCode: Int) {
        this.errCode = errCode
        // Only code 0, which setupData always sets, counts as success.
        this.success = errCode == 0
    }
}

/*
 * Unchecked exception holding an error code and text; the inherited exception message is left
 * null.
 */
package com.hihonor.fitness.sleepplankit.constant

class HealthException(
    val errCode: Int,
    val errMessage: String
) : RuntimeException()

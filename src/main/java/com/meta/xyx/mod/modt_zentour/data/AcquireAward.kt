/*
 * Holds an award amount together with a mutable Long interval.
 */
package com.meta.xyx.mod.modt_zentour.data

data class AcquireAward(
    var award: Double,
    var interval: Long,
)

/*
 * Holds two flags: whether awarding is possible overall and today.
 */
package com.meta.xyx.mod.modt_zentour.data

data class CanAward(
    var canAward: Boolean,
    var todayCanAward: Boolean
)

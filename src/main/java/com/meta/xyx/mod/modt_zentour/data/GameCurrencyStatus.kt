/*
 * Currency snapshot that PitchGameUtil stores as Gson JSON per package.
 */
package com.meta.xyx.mod.modt_zentour.data

data class GameCurrencyStatus(
    var currencyType: String,
    var currencyValue: Double,
    var minWithdrawValue: Double,
    var desc: String
)

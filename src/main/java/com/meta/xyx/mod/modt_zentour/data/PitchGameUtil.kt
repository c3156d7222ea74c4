/*
 * Persists per-package game details (id, name, money, currency status, obtain flag) and one global
 * red-packet position in a single MMKV store. Each save writes its value or values and then calls
 * commit. Each getter returns a default (0, empty string, false, or null) when the key is absent.
 * Keys are a prefix string followed by the package name, except the two location keys, which are
 * used as they are.
 */
package com.meta.xyx.mod.modt_zentour.data

import com.google.gson.Gson
import com.meta.xyx.ModContextManager
import com.meta.xyx.utils.MMKVManager
import com.tencent.mmkv.MMKV

class PitchGameUtil {
    companion object {
        private var PRE_GAME_ID = "pre_game_id_"
        private var PRE_GAME_NAME = "pre_game_name_"
        private var PRE_GAME_MONEY = "pre_game_money_"
        private var PRE_GAME_CURRENCY_STATUS = "pre_game_currency_status"
        private var PRE_REDPACKET_LOCATION_X = "pre_redpacket_location_x_"
        private var PRE_REDPACKET_LOCATION_Y = "pre_redpacket_location_y_"
        private var PRE_OBTAIN_STATUS = "pre_obtain_status_"
        /**
         * Opened once, on first use of the companion, and shared by every method below.
         */
        private val mmkv: MMKV = MMKVManager.getMMKV(ModContextManager.getContext(), "zentour_redpacket.txt")

        fun saveGameId(pkg: String, gameId: Long) {
            mmkv.putLong(PRE_GAME_ID + pkg, gameId)
            mmkv.commit()
        }

        fun getGameId(pkg: String): Long {
            return mmkv.getLong(PRE_GAME_ID + pkg, 0L)
        }

        fun saveGameName(pkg: String, gameName: String) {
            mmkv.putString(PRE_GAME_NAME + pkg, gameName)
            mmkv.commit()
        }

        fun getGameName(pkg: String): String? {
            // A package that was never saved reads as an empty string here.
            return mmkv.getString(PRE_GAME_NAME + pkg, "")
        }

        fun saveGameMoney(pkg: String, currencyValue: Long) {
            mmkv.putLong(PRE_GAME_MONEY + pkg, currencyValue)
            mmkv.commit()
        }

        fun getGameMoney(pkg: String): Long {
            return mmkv.getLong(PRE_GAME_MONEY + pkg, 0L)
        }

        fun saveGameCurrencyStatus(pkg: String, gameCurrencyStatus: GameCurrencyStatus) {
            val json = Gson().toJson(gameCurrencyStatus)
            mmkv.putString(PRE_GAME_CURRENCY_STATUS + pkg, json)
            mmkv.commit()
        }

        fun getGameCurrencyStatus(pkg: String): GameCurrencyStatus? {
            var json = mmkv.getString(PRE_GAME_CURRENCY_STATUS + pkg, "")
            // A missing key yields the empty default, which this check turns into null instead of
            // passing an empty string to Gson.
            if (json == null || json.isBlank()) {
                return null
            }
            return Gson().fromJson(json, GameCurrencyStatus::class.java)
        }

        /**
         * Not keyed by package, so there is one position across all games, and a later call
         * overwrites both coordinates.
         */
        fun saveSmallRedPacketLocation(targetX: Int, targetY: Int) {
            mmkv.putInt(PRE_REDPACKET_LOCATION_X, targetX)
            mmkv.putInt(PRE_REDPACKET_LOCATION_Y, targetY)
            mmkv.commit()
        }

        fun getSmallRedPacketLocationX(): Int {
            return mmkv.getInt(PRE_REDPACKET_LOCATION_X, 0)
        }

        fun getSmallRedPacketLocationY(): Int {
            return mmkv.getInt(PRE_REDPACKET_LOCATION_Y, 0)
        }

        fun saveObtainStatus(pkg: String, obtainStatus: Boolean) {
            mmkv.putBoolean(PRE_OBTAIN_STATUS + pkg, obtainStatus)
            mmkv.commit()
        }

        fun getObtainStatus(pkg: String): Boolean {
            // A package whose status was never saved reads as false.
            return mmkv.getBoolean(PRE_OBTAIN_STATUS + pkg, false)
        }
    }
}

// Stand-ins for the host's real-name certification (anti-addiction) types: the server's rules per
// age group, its holiday calendar, and the host's switch. Both lists come as JSON from the host's
// certification store (the run's settings fill it).
package com.meta.xyx.personal

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

enum class UserIdentifyType { USER_ADULT, USER_YOUTH, USER_GUEST }

/** Hours in which minors may not play: before amTime in the morning, from pmTime at night. */
class ProhibitedTimeEntity(val amTime: Int = 0, val pmTime: Int = 0)

/** A minor's daily play time in minutes, on holidays and on school days. */
class MaxUsageTimeEntity(val youthUsageTimeOnFestival: Int = 0, val youthUsageTimeOnDaily: Int = 0)

/** The rules of one age group; limits in yuan, times in minutes. */
interface IUserCertificationData {
    val onceLimit: Int?
    val weeklyLimit: Double?
    val monthlyLimit: Double?
    val prohibitedTimeEntity: ProhibitedTimeEntity?
    val maxUsageTimeEntity: MaxUsageTimeEntity?
    val every15DaysInTouristMode: Int?
}

class UserCertification {
    class UserCertificationData(
        val type: UserIdentifyType? = null,
        val minAge: Int = 0,
        val maxAge: Int = 0,
        override val onceLimit: Int? = null,
        override val weeklyLimit: Double? = null,
        override val monthlyLimit: Double? = null,
        override val prohibitedTimeEntity: ProhibitedTimeEntity? = null,
        override val maxUsageTimeEntity: MaxUsageTimeEntity? = null,
        override val every15DaysInTouristMode: Int? = null
    ) : IUserCertificationData {
        fun inRange(age: Int): Boolean = age in minAge..maxAge
    }
}

/** One day of the calendar (day: ms), and whether it is a holiday. */
class CertificationHolidaysBean(val day: Long = 0, val isHoliday: Boolean = false) {
    fun getDay2String(format: SimpleDateFormat): String = format.format(Date(day))
}

/** The host's play-time hooks of a game's activity. */
interface IActivityTime {
    fun onStart(activity: Activity?)
    fun onStop(activity: Activity?)
}

object IdentifyCertificationUtil {
    /** The host's switch of the certification checks: always on. */
    @JvmStatic
    fun showIdentifyCertification(): Boolean = true

    @JvmStatic
    fun getUserHolidayList(json: String): List<CertificationHolidaysBean>? =
        Gson().fromJson(json, object : TypeToken<List<CertificationHolidaysBean>>() {}.type)

    @JvmStatic
    fun getUserCertificationList(json: String): List<UserCertification.UserCertificationData>? =
        Gson().fromJson(json, object : TypeToken<List<UserCertification.UserCertificationData>>() {}.type)
}

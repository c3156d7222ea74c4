/*
 * Decides whether the current user may play, and for how long, under limits based on identity
 * certification. It matches the user's certified age against age-range config entries, applies the
 * youth curfew hours, and applies youth daily allowances that differ on holidays. It also tracks
 * guest play time. Config and holiday lists are parsed from the certification MMKV store at
 * construction, and the public accessors parse them again when they are empty. Play-time records
 * are kept as Gson JSON under keys that take the package-name prefix in single-game mode. Config
 * limits are in minutes and are turned into milliseconds.
 */
package com.calvodor

import com.google.gson.Gson
import com.meta.xyx.bean.model.MetaUserInfo
import com.meta.xyx.personal.CertificationHolidaysBean
import com.meta.xyx.personal.GuestUsageTimeBean
import com.meta.xyx.personal.IUserCertificationData
import com.meta.xyx.personal.IdentifyCertificationUtil
import com.meta.xyx.personal.UserCertification
import com.meta.xyx.personal.UserIdentifyType
import com.meta.xyx.personal.YouthUsageTimeBean
import com.meta.xyx.toggle.ToggleControl
import com.meta.xyx.utils.DateUtil
import com.meta.xyx.utils.MMKVManager
import com.meta.xyx.utils.MetaUserUtil
import com.meta.xyx.utils.loge
import com.meta.xyx.utils.tryCatch
import com.meta.xyx.utils.then
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date

class IdentifyCertificationHelper(val pkg: String?) {

	companion object {
//		检测出现异常，直接全部屏蔽
		const val IDENTIFY_ERROR_TIME = -1L
	}

	/**
	 * Parsed config entries, each tying an age range to a user type and its limits, and lookups
	 * take the first match. Private lookups read this field directly, while userCertifications()
	 * parses the store again when it is null or empty.
	 */
	private var userCertifications: List<UserCertification.UserCertificationData>? = null
	private var userHolidays: List<CertificationHolidaysBean>? = null

	private val mGson = Gson()
	private val mmkv: MMKV = MMKVManager.getCertificationMMKV()

	/**
	 * Gives the hour of day as two digits, such as "07", which inProhibitedTime parses to 7.
	 */
	private val hourFormat = SimpleDateFormat("HH")
	private val yearMonthDayFormat = SimpleDateFormat("yyyy-MM-dd")

	private val mSingleGameType: Boolean

	init {
		// Only a toggle value of exactly 1 turns on single-game mode, which makes getKey prefix
		// storage keys with pkg.
		mSingleGameType = 1 == (ToggleControl.getValue("control_identify_certification_game_model", 0) as Int?)
		initUserCertifications()
		initUserHolidays()
	}

	private fun initUserHolidays() {
		tryCatch {
			val json = mmkv.getString("user_certification_holiday_json", "")
			// When nothing is stored, the list is left as it was, so an earlier parsed list stays.
			if (!json.isNullOrEmpty()) {
				userHolidays = IdentifyCertificationUtil.getUserHolidayList(json)
			}
		}
	}

	private fun initUserCertifications() {
		tryCatch {
			val json = mmkv.getString("user_certification_config", "")
			if (!json.isNullOrEmpty()) {
				userCertifications = IdentifyCertificationUtil.getUserCertificationList(json)
			}
		}
	}

	fun userCertifications() : List<UserCertification.UserCertificationData>? {
		if (userCertifications.isNullOrEmpty()) {
			initUserCertifications()
		}
		return userCertifications
	}

	fun userHolidays() : List<CertificationHolidaysBean>? {
		if (userHolidays.isNullOrEmpty()) {
			initUserHolidays()
		}
		return userHolidays
	}

	/**
	 * 用户是否成年
	 */
	fun isAdult(): Boolean {
		// When nobody is logged in, the result is adult. A user without a card number is never
		// adult. Otherwise the user's age is matched to a config range.
		val currentUser = MetaUserUtil.getCurrentUser() ?: return true
		val cardNo = currentUser.frontCardNo
		if (cardNo.isNullOrEmpty()) {
			return false
		}
		return getUserIdentifyType(currentUser.age) == UserIdentifyType.USER_ADULT
	}

	/**
	 * 是否在禁止游戏的时间
	 */
	fun inProhibitedTime(): Boolean {
		// Reads only the youth config's curfew, whatever the current user's type. For example, at
		// 07 in the morning with amTime 8, 7 < 8 gives true. In the afternoon half with pmTime 22,
		// hour 22 also gives true.
		getUserCertification(UserIdentifyType.USER_YOUTH)?.let {
			it.prohibitedTimeEntity?.let { prohibitedTimeEntity ->
				val amLesson = DateUtil.isAm()
				val nowDate = hourFormat.format(Date())

				if (amLesson) {
					if (nowDate.toInt() < prohibitedTimeEntity.amTime) {
						return true
					}
				}

				if (!amLesson) {
					if (nowDate.toInt() >= prohibitedTimeEntity.pmTime) {
						return true
					}
				}
			}
		}
		return false
	}

	/**
	 * 是否为游客
	 */
	fun isGuestUser(): Boolean {
		val user = MetaUserUtil.getCurrentUser()
		// A user with no uuId counts as a guest even when isGuest is false.
		return (null == user 
				|| user.uuId.isNullOrEmpty() 
				|| user.isGuest)
	}

	/**
	 * 根据userType，获取用户认证配置
	 */
	private fun getUserCertification(userType: UserIdentifyType): IUserCertificationData? {
		userCertifications?.let {
			it.find { it.type == userType }?.let {
				return it
			}
		}
		return null
	}

	/**
	 * 根据年龄，获取用户认证配置
	 */
	fun getCertificationUserDataByAge(userAge: Int): IUserCertificationData? {
		userCertifications?.let {
			it.find { it.inRange(userAge) }?.let {
				return it
			}
		}
		return null
	}

	/**
	 * 是否有游玩时间
	 */
	fun hasUsageTimeByYouth(userAge: Int): Boolean {
		// Stays at Long.MAX_VALUE, meaning no limit, if the config or its time entity is missing
		// and the block stops before assigning.
		var youthCanUsageTime = Long.MAX_VALUE

		val certification = getCertificationUserDataByAge(userAge)
		tryCatch {
			val nowIsHoliday = isNowHoliday()
			youthCanUsageTime = if (nowIsHoliday) {
				// Converts minutes to milliseconds, so a festival limit of 90 gives 5,400,000.
				certification!!.maxUsageTimeEntity!!.youthUsageTimeOnFestival * 60_000L
			} else {
				certification!!.maxUsageTimeEntity!!.youthUsageTimeOnDaily * 60_000L
			}
		}

		val youthBeanBean = getYouthUsageTimeBean()
//		初始化数值
		if (!CertificationUtils.isToday(youthBeanBean.lastUsageDay)) {
			// A record from an earlier day is zeroed and written back before the subtraction, so
			// each day starts with the full allowance.
			youthBeanBean.reset()
			updateYouthUserGameTimeBean(youthBeanBean)
		}

		// For example, 5,400,000 allowed minus 5,000,000 played leaves 400,000, so play is
		// allowed. A remainder of exactly zero is not allowed.
		val remainAbleTime = youthCanUsageTime - youthBeanBean.lastUsageTime
//		剩余的可用时间
		return remainAbleTime > 0L
	}

	/**
	 * 获取用户游玩时间
	 */
	private fun getYouthUsageTime(): Long {
		// Returns the stored played time without the day check that hasUsageTimeByYouth makes, so
		// a record from an earlier day still counts here.
		val youthJson = mmkv.getString(getYouthJsonKey(), "")
		if (youthJson.isNullOrEmpty()) {
			return 0L
		}
		val youthBeanBean = mGson.fromJson(youthJson, YouthUsageTimeBean::class.java)
		return youthBeanBean?.lastUsageTime ?: 0L
	}

	/**
	 * 今天是否是节假日
	 */
	private fun isNowHoliday(): Boolean {
		val nowDayString = yearMonthDayFormat.format(System.currentTimeMillis())
//		如果没有节假日数据，默认今天是节假日
		if (userHolidays.isNullOrEmpty()) {
			return true
		}
		userHolidays?.let {
			// Scans in list order, and the first entry whose formatted day equals today's string
			// decides.
			it.forEach { tmpBean ->
				if (tmpBean.getDay2String(yearMonthDayFormat) == nowDayString) {
					return tmpBean.isHoliday
				}
			}
		}
//		如果没有查到到节假日数据，默认今天是节假日
		return true
	}

	/**
	 * 是否有游玩时间
	 */
	fun hasUsageTimeByGuest(): Boolean {
		val guestJson = mmkv.getString(geGuestKey(), "")

		// No stored record means the guest has no recorded play, so play is allowed.
		if (guestJson.isNullOrEmpty()) {
			return true
		}

		val guestBean = mGson.fromJson(guestJson, GuestUsageTimeBean::class.java) ?: return true

		// For example, a 60-minute allowance (3,600,000) minus 3,700,000 played is negative, so
		// the window check below decides.
		val hasRemainTime = getCanUsageTimeByGuest() - guestBean.lastUsageTime
		if (hasRemainTime > 0L) {
			return true
		}

//		距离上次游玩已超过15天，重置已游玩时间
		if (!DateUtil.inDays(Date(guestBean.lastUsageDate), 15)) {
			// The reset also stamps lastUsageDate with the current time through
			// updateGuestUserGameTimeBean, which starts a new window.
			guestBean.lastUsageTime = 0L
			updateGuestUserGameTimeBean(guestBean)
			return true
		}

		return false
	}

	/**
	 * 游客模式可以玩的总时间
	 */
	private fun getCanUsageTimeByGuest(defaultTime: Long = Long.MAX_VALUE): Long {
		var guestAbleTime = defaultTime
		tryCatch {
			// Multiplies every15DaysInTouristMode, in minutes, by 60,000. A missing guest entry
			// makes the !! throw, which leaves defaultTime in place, and callers use that to
			// detect failure.
			guestAbleTime = getUserCertification(UserIdentifyType.USER_GUEST)?.every15DaysInTouristMode!!.toLong() * 60_000L
		}
		return guestAbleTime
	}

	private fun updateGuestUserGameTimeBean(guestUsageTimeBeanBean: GuestUsageTimeBean) {
		// Every save moves lastUsageDate to now, so the window is measured from the latest save.
		guestUsageTimeBeanBean.lastUsageDate = System.currentTimeMillis()
		mmkv.putString(geGuestKey(), mGson.toJson(guestUsageTimeBeanBean))
	}

	/**
	 * 游客用户，剩余可玩时间
	 */
	@Suppress("unused")
	fun getAvailableTimeByGuest(): Long {
		try {
			// Passes IDENTIFY_ERROR_TIME as the default, so a missing guest config comes back as
			// -1 instead of unlimited.
			val guestAbleTime = getCanUsageTimeByGuest(IDENTIFY_ERROR_TIME)
//		总时间生成失败，直接禁止游玩
			if (guestAbleTime == IDENTIFY_ERROR_TIME) {
				return IDENTIFY_ERROR_TIME
			}

			val guestJson = getGuestUsageTimeBean()
//		剩余的可用时间
			return guestAbleTime - guestJson.lastUsageTime
		} catch (ignore: Exception) {
			return IDENTIFY_ERROR_TIME
		}
	}
	
	fun getGuestUsageTimeBean(): GuestUsageTimeBean {
		// Must run before the read, so that a default record exists and an empty store does not
		// parse to null.
		checkGuestUserBean()
		val guestJson = mmkv.getString(geGuestKey(), "")
		return mGson.fromJson<GuestUsageTimeBean>(guestJson, GuestUsageTimeBean::class.java)
	}

	private fun checkGuestUserBean() {
//		初始化数值
		val guestJson = mmkv.getString(geGuestKey(), "")
		if (guestJson.isNullOrEmpty()) {
			mmkv.putString(geGuestKey(), mGson.toJson(GuestUsageTimeBean()))
		}
		// Parses the value read before the write, so an empty store parses to null and the default
		// is written a second time.
		val youthBeanBean = mGson.fromJson(guestJson, GuestUsageTimeBean::class.java)
		if (youthBeanBean == null) {
			mmkv.putString(geGuestKey(), mGson.toJson(GuestUsageTimeBean()))
		}
	}
	
	/**
	 * Takes the first config whose range holds the age, treating a null age as 0. A match without
	 * a type, or no match at all, counts as adult.
	 */
	private fun getUserIdentifyType(userAge: Int?): UserIdentifyType {
		userCertifications?.forEach {
			if (it.inRange(userAge ?: 0)) {
				return it.type ?: UserIdentifyType.USER_ADULT
			}
		}
		return UserIdentifyType.USER_ADULT
	}

	/**
	 * 青少年用户剩余可玩时间
	 */
	@Suppress("unused")
	fun getAvailableTimeByYouth(userAge: Int): Long {
		// -1 marks that no limit could be computed, and the check below returns it as
		// IDENTIFY_ERROR_TIME.
		var youthCanUsageTime = -1L

		val certification = getCertificationUserDataByAge(userAge)
		tryCatch {
			val nowIsHoliday = isNowHoliday()
			youthCanUsageTime = if (nowIsHoliday) {
				certification!!.maxUsageTimeEntity!!.youthUsageTimeOnFestival * 60_000L
			} else {
				certification!!.maxUsageTimeEntity!!.youthUsageTimeOnDaily * 60_000L
			}
		}

//		青少年已游玩时间
		val youthGameTime = getYouthUsageTime()
		if (youthCanUsageTime == -1L) {
			return IDENTIFY_ERROR_TIME
		}
		return youthCanUsageTime - youthGameTime
	}

	fun getYouthUsageTimeBean(): YouthUsageTimeBean {
		val youthJson = mmkv.getString(getYouthJsonKey(), "")

		if (youthJson.isNullOrEmpty()) {
			val youthBeanBean = YouthUsageTimeBean()
			mmkv.putString(getYouthJsonKey(), mGson.toJson(youthBeanBean))
			return youthBeanBean
		}

		var youthBeanBean = mGson.fromJson(youthJson, YouthUsageTimeBean::class.java)
		if (youthBeanBean == null) {
			youthBeanBean = YouthUsageTimeBean()
			mmkv.putString(getYouthJsonKey(), mGson.toJson(youthBeanBean))
		}
		return youthBeanBean
	}

	private fun getYouthJsonKey(): String {
		return getKey("user_youth_certification_last_usage_time_json")
	}

//	单游戏模式下，存储的key加上游戏包名前缀
	private fun getKey(tmpKey: String): String {
		// With pkg "a.b", the result is "a.buser_guest_certification_last_usage_time_json", with
		// no separator. A null pkg gives the prefix "null".
		return mSingleGameType.then(pkg + tmpKey, tmpKey) as String
	}
	
	fun isCertification(): Boolean {
		val currentUser = MetaUserUtil.getCurrentUser()
		// Counts as certified only when a user is logged in, has a non-empty card number and has a
		// non-negative age.
		return currentUser != null && currentUser.frontCardNo.isNotEmpty() && currentUser.age >= 0
	}
	
	@Suppress("unused")
	fun getCertificationUserAge(): Int {
		val currentUser: MetaUserInfo = MetaUserUtil.getCurrentUser()
		loge("当前年龄: ${currentUser.age}")
		// An uncertified user reports age 0.
		return if (currentUser.frontCardNo.isNotEmpty()
				&& currentUser.age >= 0) {
			currentUser.age
		} else {
			0
		}
	}
	
	fun geGuestKey(): String {
		return getKey("user_guest_certification_last_usage_time_json")
	}

	fun updateYouthUserGameTimeBean(youthUsageTimeBeanBean: YouthUsageTimeBean) {
		// Writes the record as given, without changing lastUsageDay, unlike the guest save, which
		// stamps the date.
		mmkv.putString(getYouthJsonKey(), mGson.toJson(youthUsageTimeBeanBean))
	}
}

/*
 * Enforces play-time limits for guest and under-age users while an activity is visible, by
 * scheduling a limit dialog on a shared main-thread handler. onStart decides the branch from
 * server data: guest, adult (no limit), a banned time window, or youth with or without real-name
 * certification. It also records the start time. The two inner helper subclasses read the
 * remaining allowance, save usage beans, and post a delayed message whose delay is that allowance.
 * onStop counts the elapsed time since the last mark and adds it to the stored total. The shared
 * startTimed flag links the two steps: it is set only when a positive delay was scheduled.
 */
package com.calvodor

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.gson.Gson
import com.meta.xyx.personal.IActivityTime
import com.meta.xyx.personal.IdentifyCertificationUtil
import com.meta.xyx.personal.YouthUsageTimeBean
import com.meta.xyx.utils.DateUtils
import com.meta.xyx.utils.MMKVManager
import com.meta.xyx.utils.MetaUserUtil
import com.meta.xyx.utils.loge
import com.tencent.mmkv.MMKV

import java.util.Date

/**
 * Open so the inner helper classes can extend it; each instance builds its own
 * IdentifyCertificationHelper and MMKV storage from the same pkg.
 */
open class IdentifyCertificationTimeHelper(val pkg: String?) : IActivityTime {

    /**
     * Wall-clock mark of the last start or stop. It stays 0 until onStart reaches the end, and
     * calTime treats 0 as nothing to count.
     */
    private var mLastTime = 0L

    override fun onStart(activity: Activity?) {
        // Cleared first so that an early return leaves timing off and the next onStop counts no
        // time.
        startTimed = false

        if (!IdentifyCertificationUtil.showIdentifyCertification() ||
            activity == null ||
            activity.isFinishing) {
            return
        }


        // Missing holidays or certification data from the server stops the whole check, so no
        // dialog is scheduled and no time is counted.
        val userHolidays = mIdentifyCertificationHelper.userHolidays()
        val holidaysIsNull = userHolidays == null || userHolidays.isEmpty()
        if (holidaysIsNull) {
            loge("没有服务器数据")
            return
        }

        val userCertifications = mIdentifyCertificationHelper.userCertifications()
        if (userCertifications == null || userCertifications.isEmpty()) {
            loge("没有服务器数据")
            return
        }

        // Guests are checked before age, so a guest is never treated as an adult and let through.
        val guestUser = mIdentifyCertificationHelper.isGuestUser()
        if (guestUser) {
            mGuestUserHelper.initGuestUserGameTime(activity)
        } else {
            val adult = mIdentifyCertificationHelper.isAdult()
            if (adult) {
                // Adults leave before mLastTime is set, so their time is never counted.
                return
            }
            val inProhibitedTime = mIdentifyCertificationHelper.inProhibitedTime()
            // The prohibited branch schedules no message, so startTimed stays false and onStop
            // records nothing for this visit.
            if (inProhibitedTime) {// 玩家在在这个时间 禁止游戏
                mYouthUserHelper.showProhibitedDialog(activity)
            } else {
                mYouthUserHelper.initYouthUserGameTime(activity)
            }
        }

        // Set after the branch helpers run, so the elapsed time is measured from the moment the
        // dialog delay was scheduled.
        mLastTime = System.currentTimeMillis()
    }

    override fun onStop(activity: Activity?) {
        if (!startTimed) { // 没有进行过计时 就不需要计算 消耗时间
            return
        }

        // Cancels this page's pending limit dialog before the elapsed time is counted, so it cannot
        // fire after the page has stopped.
        mHandler.removeCallbacksAndMessages(activity)
        loge("结束的当前时间: ${DateUtils.formatDatetime(Date(System.currentTimeMillis()))}")
        loge("结束的上次时间: ${DateUtils.formatDatetime(Date(mLastTime))}  mLastTime: $mLastTime")
        // Worked example: mLastTime 1000 and now 61000 give 60000 ms, which is logged as 60
        // seconds and added to the stored total.
        val calTime = calTime()
        if (calTime > 0) {
            loge("消耗了: ${calTime / 1000} 秒")
            updateGameUsageTime(calTime)
        } else {
            loge("消耗时间为0")
        }
    }

    /**
     * 求出激活有效使用的时间
     */
    private fun calTime(): Long {
        var consumeTime = 0L
        // Moving mLastTime to now means repeated stops without a new start count each interval
        // only once.
        if (mLastTime > 0) {
            val curTime = System.currentTimeMillis()
            consumeTime = curTime - mLastTime
            mLastTime = curTime
        }
        return consumeTime
    }

    private fun updateGameUsageTime(consumeTime: Long) {
        // Same guest test as onStart, so the time goes to the same bean whose allowance was
        // scheduled.
        val guestUser = mIdentifyCertificationHelper.isGuestUser()
        if (guestUser) {
            mGuestUserHelper.updateGuestUserGameTimeBean(consumeTime)
        } else {
            mYouthUserHelper.updateYouthUserGameTime(consumeTime)
        }
    }

    /**
     * These fields are inherited by the inner helpers. Inside them, the unqualified names resolve
     * to the helper's own instances, not to the outer object's.
     */
    protected val mGson = Gson()
    protected val mmkv: MMKV = MMKVManager.getCertificationMMKV()
    protected val mIdentifyCertificationHelper: IdentifyCertificationHelper by lazy {
        IdentifyCertificationHelper(pkg)
    }


    /**
     * 防沉迷认证 少年  业务类
     */
    private val mYouthUserHelper: YouthUserGameProhibited by lazy { YouthUserGameProhibited(pkg) }

    /**
     * 防沉迷 认证 游客 业务类
     */
    private val mGuestUserHelper: GuestUserGameProhibited by lazy { GuestUserGameProhibited(pkg) }


    /**
     * Youth branch: it gets the remaining daily allowance for the certified age, or for the
     * default age when uncertified, and schedules the limit dialog after it.
     */
    private inner class YouthUserGameProhibited(pkg: String?) : IdentifyCertificationTimeHelper(pkg) {

        /**
         * 少年用户初始化游戏时间
         *
         * @param activity
         */
        fun initYouthUserGameTime(activity: Activity) {
            val certification = mIdentifyCertificationHelper.isCertification()
            if (certification) { // 已经认证的渠道
                handleYouthUser(activity)
            } else {
                handleNotCertificationUser(activity)
            }
        }

        // 已经认证的数据
        private fun handleYouthUser(activity: Activity) {
            val certificationUserAge = mIdentifyCertificationHelper.getCertificationUserAge()
            val hasUsageTimeByYouth = mIdentifyCertificationHelper.hasUsageTimeByYouth(certificationUserAge)
            if (hasUsageTimeByYouth) { // 有可玩的时间
                val availableTimeByYouth = mIdentifyCertificationHelper.getAvailableTimeByYouth(certificationUserAge)// 获取的可用时间
                // A value of exactly -1 is treated as an error and schedules nothing. Any other
                // negative value is clamped to 0 below, so the dialog shows at once and timing
                // stays off.
                if (availableTimeByYouth == -1L) {
                    loge("少年你的可用时间错误了: $availableTimeByYouth")
                    return
                }
                loge("少年还有使用时间: ${availableTimeByYouth / 1000} 秒")
                val availableTime = if (availableTimeByYouth < 0) 0L else availableTimeByYouth
                // Stamps the usage day before scheduling, so the stored bean shows a visit even if
                // no time is counted later.
                updateYouthUserGameDays()
                sendEmptyMessageDelayed(activity, KEY_SHOW_YOUTH_DIALOG, availableTime)
            } else {// 说明没有可用时间了 直接在倒计时到0
                // A zero delay shows the dialog on the next loop pass and leaves startTimed false.
                sendEmptyMessageDelayed(activity, KEY_SHOW_YOUTH_DIALOG, 0)
                loge("少年你.....没有使用时间")
            }
        }

        // 未认证的数据
        private fun handleNotCertificationUser(activity: Activity) {
            // Uncertified users are looked up with NOT_CERTIFICATION_DEFAULT_AGE, which is 0.
            val hasUsageTimeByYouth = mIdentifyCertificationHelper.hasUsageTimeByYouth(NOT_CERTIFICATION_DEFAULT_AGE)
            if (hasUsageTimeByYouth) {
                val availableTimeByYouth = mIdentifyCertificationHelper.getAvailableTimeByYouth(NOT_CERTIFICATION_DEFAULT_AGE)//获取的可用时间
                if (availableTimeByYouth == -1L) {
                    loge("未认证的你的可用时间错误了: $availableTimeByYouth")
                    return
                }
                loge("未认证的你还有使用时间: ${availableTimeByYouth / 1000} 秒")
                val availableTime = if (availableTimeByYouth < 0) 0L else availableTimeByYouth
                updateYouthUserGameDays()
                sendEmptyMessageDelayed(activity, KEY_SHOW_NOT_CERTIFICATION_DIALOG, availableTime)
            } else {
                sendEmptyMessageDelayed(activity, KEY_SHOW_NOT_CERTIFICATION_DIALOG, 0)
                loge("未认证的你.....没有使用时间")
            }
        }

        /**
         * Reads the current bean, updates only its last-usage day, and writes it back through the
         * helper.
         */
        private fun updateYouthUserGameDays() {
            val ageBean = mIdentifyCertificationHelper.getYouthUsageTimeBean()
            ageBean.setLastUsageDay(System.currentTimeMillis())
            updateYouthUserGameTimeBean(ageBean)
        }


        /**
         * 更新软件操作时间 退出应用的时候调用
         *
         * @param usageTime 玩游戏的累计时间
         */
        fun updateYouthUserGameTime(usageTime: Long) {
            val ageBean = mIdentifyCertificationHelper.getYouthUsageTimeBean()
            // Adds to the running total, for example a stored 600000 ms plus 120000 ms gives
            // 720000 ms.
            ageBean.setLastUsageTime(ageBean.getLastUsageTime() + usageTime)
            // 使用时长累计的同时,需要记录使用时间点
            ageBean.setLastUsageDay(System.currentTimeMillis())
            updateYouthUserGameTimeBean(ageBean)
        }

        /**
         * 更新玩游戏的信息
         *
         * @param ageBean
         */
        private fun updateYouthUserGameTimeBean(ageBean: YouthUsageTimeBean) {
            mIdentifyCertificationHelper.updateYouthUserGameTimeBean(ageBean)
        }

        /**
         * 22:00 -- 08:00 之间禁止少年游戏的弹窗
         *
         * @param activity 页面
         */
        fun showProhibitedDialog(activity: Activity) {
            // Certified users get a plain notice. The uncertified dialog's callback clears every
            // pending limit message on the shared handler.
            if (mIdentifyCertificationHelper.isCertification()) {
                CertificationUtils.showProhibitedUsageDialog(activity, "根据国家有关部门规定, 您无法在22:00~08:00体验游戏,您还可以继续体验233小游戏的其他服务")
            } else {
                CertificationUtils.showProhibitedToNotCertificationDialog(activity,
                                                                          "根据国家有关部门规定, 您无法在22:00~08:00体验游戏,若要继续体验游戏, 需要进行实名认证, 完成实名认证后, 你会获得") {
                    mHandler.removeCallbacksAndMessages(null)
                }
            }
        }

    }


    /**
     * Guest branch: the same scheduling pattern, but the bean is written straight to MMKV as JSON
     * under the guest key.
     */
    private inner class GuestUserGameProhibited(pkg: String?) : IdentifyCertificationTimeHelper(pkg) {
        // 玩游戏的初始化
        fun initGuestUserGameTime(activity: Activity) {
            val hasUsageTimeByGuest = mIdentifyCertificationHelper.hasUsageTimeByGuest()
            if (hasUsageTimeByGuest) { // 有游戏时间
                val availableTimeByGuest = mIdentifyCertificationHelper.getAvailableTimeByGuest()
                if (availableTimeByGuest == -1L) {
                    loge("游客可用时间错误了: $availableTimeByGuest")
                    return
                }
                var availableTime = 0L
                if (availableTimeByGuest >= 0) {
                    availableTime = availableTimeByGuest
                }
                loge("游客还有可用时间 ${availableTime / 1000} 秒")
                val guestBean = mIdentifyCertificationHelper.getGuestUsageTimeBean()
                guestBean.setLastUsageDate(System.currentTimeMillis())
                // Saves the updated visit date before scheduling, so it is stored even when the
                // allowance is zero or invalid later.
                mmkv.putString(mIdentifyCertificationHelper.geGuestKey(), mGson.toJson(guestBean))
                sendEmptyMessageDelayed(activity, KEY_SHOW_GUEST_DIALOG, availableTime)
            } else { // 无游戏时间了  弹框时间为0
                loge("游客没有可玩时间了")
                sendEmptyMessageDelayed(activity, KEY_SHOW_GUEST_DIALOG, 0)
            }
        }

        fun updateGuestUserGameTimeBean(usageTime: Long) {
            val guestBean = mIdentifyCertificationHelper.getGuestUsageTimeBean()
            // Adds the elapsed time to the guest total and refreshes the date, then overwrites the
            // stored JSON.
            guestBean.setLastUsageTime(guestBean.getLastUsageTime() + usageTime)
            // 更新时间点
            guestBean.setLastUsageDate(System.currentTimeMillis())
            mmkv.putString(mIdentifyCertificationHelper.geGuestKey(), mGson.toJson(guestBean))
        }
    }

    /**
     * 发送延迟消息
     *
     * @param activity
     * @param what          对应的需要发送得消息
     * @param availableTime 多长时间之后发送消息
     */
    protected fun sendEmptyMessageDelayed(activity: Activity, what: Int, availableTime: Long) {
        // Clears every pending message on the shared handler first, so at most one limit dialog is
        // pending for the whole app.
        mHandler.removeCallbacksAndMessages(null)
        val msg = Message.obtain()
        msg.what = what
        // handleMessage casts obj back to Activity to show the dialog on it, and onStop uses the
        // same object as the token to cancel it.
        msg.obj = activity
        // Only a positive delay turns timing on, so onStop counts time only while an allowance was
        // running.
        if (availableTime > 0) {// 为0 说明已经没有游玩时长了  所有不需要记录游戏时间
            startTimed = true
        }
        // The delay is the remaining allowance in milliseconds, and the message fires when it runs
        // out unless onStop cancels it first.
        mHandler.sendMessageDelayed(msg, availableTime)
    }

    companion object {
        /**
         * These three values are matched in handleMessage to pick the dialog.
         */
        const val KEY_SHOW_GUEST_DIALOG = 12
        const val KEY_SHOW_YOUTH_DIALOG = 13
        const val KEY_SHOW_NOT_CERTIFICATION_DIALOG = 14
        // 用户没有实名认证时候, 认为用户的实际年龄(也就是认为用游戏的没成年)
        const val NOT_CERTIFICATION_DEFAULT_AGE = 0

        /**
         * Companion state is shared by all instances and the inner helpers, so setting it in a
         * helper is seen by the outer onStop.
         */
        private var startTimed = false//是否已经开始计时

        /**
         * A single handler for all instances, which is why one removeCallbacksAndMessages(null)
         * call cancels pending dialogs for every page.
         */
        private var mHandler: Handler = CertificationTimeHandler()

    }

    /**
     * Bound to the main looper, so the dialogs are shown on the UI thread whatever thread posted
     * the message.
     */
    private class CertificationTimeHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message?) {
            // A null message matches no branch and is ignored.
            when (msg?.what) {

                // The guest dialog's click clears all pending messages and then logs out the
                // account.
                KEY_SHOW_GUEST_DIALOG -> {
                    loge("游客===>:累计游戏时间达到规定")
                    // 游客的累计游戏时间已经消耗光了
                    CertificationUtils.showProhibitedUsageDialog(msg.obj as Activity,
                                                                 "根据国家有关部门规定, 您目前为游客模式登录, 若要增加游戏体验时长, 需要登录账号", true, onClick = {
                        mHandler.removeCallbacksAndMessages(null)
                        MetaUserUtil.logoutMetaAccount(null)
                    })
                }

                KEY_SHOW_YOUTH_DIALOG -> {
                    loge("少年--->:累计游戏时间达到规定")
                    // 少年的累计游戏时间已经消耗光了, 玩些其他的吧
                    CertificationUtils.showProhibitedUsageDialog(msg.obj as Activity,
                                                                 "根据国家有关部门规定, 您今日游戏时长已经达到上限, 您还可以继续体验233小游戏的其他服务",
                                                                 null, onClick = {
                        mHandler.removeCallbacksAndMessages(null)
                    })
                }

                // Used for uncertified youth once the allowance at default age 0 runs out; its
                // callback clears all pending messages.
                KEY_SHOW_NOT_CERTIFICATION_DIALOG -> {
                    loge("未认证--->:累计游戏时间达到规定")
                    // 未认证用户的累计游戏时间已经消耗光了 去认证吧
                    CertificationUtils.showProhibitedToNotCertificationDialog(msg.obj as Activity,
                                                                              "根据国家有关部门规定, 您今日游戏时长已经达到上限, 若要继续体验游戏, 需要进行实名认证, 完成实名认证后, 你会获得"
                                                                             ) {
                        mHandler.removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }
}

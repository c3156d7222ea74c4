package com.calvodor

import android.app.Activity

interface IPayIntercept {

    /**
     * 展示拦截弹窗
     */
    fun showInterceptDialog()

    /**
     * 是否需要拦截
     */
    fun shouldIntercept(): Boolean

    /**
     * 游客模式拦截
     */
    class UserGuestIntercept(
        val activity: Activity?,
        private val helper: IdentifyCertificationHelper
    ) : IPayIntercept {
        override fun showInterceptDialog() {
            // The useAnimator flag is true here, and addBuryManager returns null, so no tracking
            // event names are passed.
            CertificationUtils.showProhibitedUsageDialog(
                activity,
                "根据国家有关部门规定, 您目前为游客模式登录, 若要进行充值操作, 需要登录账号",
                useAnimator = true,
                addBuryManager = { null }
            )
        }

        override fun shouldIntercept(): Boolean {
            // Blocks whenever the helper reports a guest login, regardless of the amount.
            return helper.isGuestUser()
        }
    }

    /**
     * 用户未实名认证拦截
     */
    class UserNotIdentifyIntercept(
        val activity: Activity?,
        private val helper: IdentifyCertificationHelper
    ) : IPayIntercept {
        override fun showInterceptDialog() {
            // The first callback logs in and then finishes the activity, and the second only
            // finishes it. With a null activity, neither callback finishes anything.
            CertificationUtils.showProhibitedToNotCertificationDialog(
                activity,
                "根据国家有关部门规定, 您无法进行充值操作, 若要继续进行充值操作, 需要进行实名认证, 完成实名认证后, 你会获得",
                {
                    CertificationUtils.login()
                    activity?.finish()
                },
                {
                    activity?.finish()
                }
            )
        }

        override fun shouldIntercept(): Boolean {
            // Blocks every user the helper does not report as certified.
            return !helper.isCertification()
        }
    }

    /**
     * 用户单笔充值金额超过限制
     */
    class UserSingleChargeLimitIntercept(
        val activity: Activity?,
        private val helper: IdentifyCertificationHelper,
        val cash: String?
    ) : IPayIntercept {
        /**
         * Holds the dialog text, which shouldIntercept rewrites on each call before the dialog
         * reads it.
         */
        private var title: String =
            "根据国家有关部门规定, 您的单笔充值金额已达到限额, 无法继续充值, 您还可以继续体验233小游戏的其他服务"

        /**
         * Stays 0 until shouldIntercept runs; the dialog uses it as a tracking label, so age 15
         * gives "15 岁:once_charge_limit".
         */
        var age: Int = 0

        override fun showInterceptDialog() {
            CertificationUtils.showProhibitedUsageDialog(
                activity,
                title,
                useAnimator = null,
                addBuryManager = {
                    Triple(
                        "event_youth_onclick_need_knowledge",
                        "event_youth_onclick_exit",
                        "$age 岁:once_charge_limit"
                    )
                },
                {
                    closePage(activity)
                }
            )
        }

        override fun shouldIntercept(): Boolean {
            age = helper.getCertificationUserAge()

            val certificationUserDataByAge = helper
                .getCertificationUserDataByAge(age)

            // Resets the title first, so zero-limit wording from an earlier call does not carry
            // over.
            title =
                "根据国家有关部门规定, 您的单笔充值金额已达到限额, 无法继续充值, 您还可以继续体验233小游戏的其他服务"
            // A onceLimit of 0, missing limit data or a missing onceLimit all switch to the
            // wording that says no top-up is allowed.
            certificationUserDataByAge?.onceLimit?.let {
                if (it == 0) {
                    title =
                        "根据国家有关部门规定, 您无法进行充值操作, 您还可以继续体验233小游戏的其他服务"
                }
            } ?: kotlin.run {
                title =
                    "根据国家有关部门规定, 您无法进行充值操作, 您还可以继续体验233小游戏的其他服务"
            }

            return certificationUserDataByAge?.onceLimit?.let {
                if (cash.isNullOrEmpty()) {
                    false
                } else {
                    cash.toDouble() > it
                }
            } ?: kotlin.run {
                false
            }
        }
    }

    /**
     * 用户累计充值金额超过限制
     */
    class UserKeepChargeIdentifyIntercept(
        val activity: Activity?,
        val helper: IdentifyCertificationHelper,
        val cash: String?,
    ) : IPayIntercept {
        override fun showInterceptDialog() {
            CertificationUtils.showProhibitedUsageDialog(
                activity,
                "根据国家有关部门规定, 您的累计充值金额已达到限额, 无法继续充值, 您还可以继续体验233小游戏的其他服务",
                useAnimator = null,
                addBuryManager = { null },
                {
                    activity?.finish()
                }
            )
        }

        override fun shouldIntercept(): Boolean {
            // The age and limit data are read again on every call and are not stored in fields.
            val age: Int = helper.getCertificationUserAge()

            val certificationUserDataByAge = helper
                .getCertificationUserDataByAge(age)

            return certificationUserDataByAge?.let {
                // The total checks run only when both limits are present; if either is null,
                // nothing is blocked.
                if (it.weeklyLimit == null || it.monthlyLimit == null) {
                    false
                } else {
                    if (cash.isNullOrEmpty()) {
                        false
                    } else {
                        // The weekly check runs first. With weeklyLimit 200, 150 already paid this
                        // week and cash "60", 210 > 200 blocks, and the monthly check is skipped.
                        if (getTotalChargeByWeek() + cash.toDouble() > it.weeklyLimit!!) {
                            true
                        } else if (getTotalChargeByMonth() + cash.toDouble() > it.monthlyLimit!!) {
                            true
                        } else {
                            false
                        }
                    }
                }
            } ?: kotlin.run {
                false
            }
        }

        /**
         * Adds the positive cash of each paid record whose lastTimestamp falls between the week
         * bounds, both ends included. Zero or negative amounts are left out.
         */
        private fun getTotalChargeByWeek(): Double {
            var weekTotalCharge = 0.0

            val startOfWeek = CertificationUtils.getStartOfWeek()
            val endOfWeek = CertificationUtils.getEndOfWeek()

            val paidList = CertificationUtils.getPaidList()
            paidList.forEach {
                if (startOfWeek <= it.lastTimestamp && endOfWeek >= it.lastTimestamp) {
                    if (it.cash.toDouble() > 0) {
                        weekTotalCharge += it.cash.toDouble()
                    }
                }
            }

            return weekTotalCharge
        }

        /**
         * Uses the same rule as the weekly sum but with the month bounds; despite its name,
         * weekTotalCharge holds the monthly total here.
         */
        private fun getTotalChargeByMonth(): Double {
            var weekTotalCharge = 0.0

            val startOfMonth = CertificationUtils.getStartOfMonth()
            val endOfMonth = CertificationUtils.getEndOfMonth()

            val paidList = CertificationUtils.getPaidList()
            paidList.forEach {
                if (startOfMonth <= it.lastTimestamp && endOfMonth >= it.lastTimestamp) {
                    if (it.cash.toDouble() > 0) {
                        weekTotalCharge += it.cash.toDouble()
                    }
                }
            }

            return weekTotalCharge
        }
    }
}

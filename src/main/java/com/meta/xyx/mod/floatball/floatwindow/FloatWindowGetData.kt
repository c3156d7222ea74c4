/*
 * Network helpers that fetch what the money-making floating ball displays: reward info,
 * double-claim award info, recommended games and the user's gold and balance. Each builds a
 * request with HttpRequest, registers an anonymous OnRequestCallback and forwards the outcome to
 * caller-supplied lambdas, so results arrive asynchronously through those lambdas rather than as
 * return values. Failure is reported differently per helper: as an ErrorMessage, through a
 * no-argument fail lambda, or as "--" placeholders passed to the same lambda used for success.
 */
package com.meta.xyx.mod.floatball.floatwindow

import com.example.eagleweb.shttplib.http.ErrorMessage
import com.meta.net.cache.CacheStrategy
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.xyx.Constants
import com.meta.xyx.bean.GameRecommendBean
import com.meta.xyx.bean.model.MetaUserInfo
import com.meta.xyx.dao.PublicInterfaceDataManager
import com.meta.xyx.http.API
import com.meta.xyx.http.HttpApi
import com.meta.xyx.newfloatball.data.NewFloatBallAward
import com.meta.xyx.newfloatball.data.NewFloatBallRewawrd
import com.meta.xyx.utils.MetaUserUtil
import java.text.DecimalFormat

/**
 * 获取赚钱悬浮球需要展示的数据
 */
fun getMakeMoneyData(successAction: (NewFloatBallRewawrd) -> Unit, failAction: (ErrorMessage) -> Unit) {
    val api: API = HttpApi.API()
    HttpRequest.create(api.redPacket).call(object : OnRequestCallback<NewFloatBallRewawrd>() {
        override fun onSuccess(data: NewFloatBallRewawrd) {
            successAction(data)
        }

        override fun onFailed(error: HttpBaseException) {
            failAction(ErrorMessage.create(error.errorMsg))
        }
    })
}

/**
 * 获取游戏双倍领取数据
 */
fun getDoubleReceiptData(successAction: (NewFloatBallAward) -> Unit, failAction: () -> Unit) {
    val currentUser = MetaUserUtil.getCurrentUser()
    val params: MutableMap<String, String?> = mutableMapOf()
    // With no current user the uuid value is null, which the nullable map value type allows.
    params.put("uuid", currentUser?.uuId)
    HttpRequest.create(HttpApi.API().obtainMuiltyAward(Constants.BASE_NEW_URL + "game/income/login/u/awardInfo", params)).call(object : OnRequestCallback<NewFloatBallAward>() {
        override fun onSuccess(bean: NewFloatBallAward) {
            // Success needs both return code 200 and non-null, non-empty data. Any other response
            // falls through to failAction, so the caller cannot tell it apart from a network
            // failure.
            if (bean.return_code == 200) {
                val data = bean.data
                if (data != null && data.isNotEmpty()) {
                    successAction(bean)
                    return
                }
            }
            failAction()
        }

        override fun onFailed(error: HttpBaseException) {
            failAction()
        }

    })
}

/**
 * 获取游戏推荐数据
 */
fun getGameRecommendData(successAction: (gameRecommendBean: GameRecommendBean) -> Unit, failAction: (ErrorMessage) -> Unit) {
    HttpRequest.create(HttpApi.API().cpsGameList).call(object : OnRequestCallback<GameRecommendBean>() {
        override fun onSuccess(bean: GameRecommendBean) {
            successAction(bean)
        }

        override fun onFailed(error: HttpBaseException) {
            failAction(ErrorMessage.create(error.errorMsg))
        }

    })
}

/**
 * 获取用户余额
 */
fun getUserMoney(getInfo: (String, String) -> Unit) {
    val map = HashMap<String, String?>()
    // This field list selects which user properties the userInfo request asks for; only userGold
    // and userBalance are read below.
    map["fields"] = "frontRealName,frontCardNo,age,userGender,userId,signature,userIcon,userName,userBalance,userGold,withdrawCashTimes,birth,phoneNumber,cashMaxRecord,bindPhone,bindWinxin,bindQQ,openId,registerTime,wechatNickName,wechatHeadImgUrl,alipayNickName,alipayHeadImgUrl,weChatOpenId,alipayUserId,qqNickName,bindAlipay,userRealName,unionId,signCash,cash4xianwan,CASH4GAME"
    PublicInterfaceDataManager.addCommonParams(map, "user/userInfo")
    HttpRequest.create(HttpApi.API().getUserInfo(map))
            .cacheStrategy(CacheStrategy.NONE())
            .call(object : OnRequestCallback<MetaUserInfo>() {
                override fun onSuccess(userInfo: MetaUserInfo?) {
                    // A null body is reported like a failure, with "--" for both values.
                    if (userInfo == null) {
                        getInfo("--", "--")
                        return
                    }

                    // userBalance is read as hundredths and shown with two decimals. For example
                    // "12345" becomes 12345 / 100 = 123.45, formatted as "123.45". An empty string
                    // yields "--".
                    val amount = when (userInfo.userBalance.isEmpty()) {
                        true -> "--"
                        else -> {
                            DecimalFormat("0.00").format(1F * userInfo.userBalance.toLong() / 100)
                        }
                    }
                    // Gold is passed through unformatted as the first argument and the formatted
                    // balance as the second.
                    getInfo(userInfo.userGold, amount)
                }

                override fun onFailed(t: HttpBaseException?) {
                    getInfo("--", "--")
                }
            })
}

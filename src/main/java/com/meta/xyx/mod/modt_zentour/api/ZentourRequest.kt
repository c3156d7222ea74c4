/*
 * Wraps the feature's server calls. requestGameId resolves a package's app info and stores its
 * game id and name through PitchGameUtil. The other three methods post a game id through
 * ZonTourAPI and report back through small callback interfaces. A response counts as good only
 * when it is non-null and return_code is 200. Otherwise the caller gets a failure callback with a
 * message, except the currency record, which only logs.
 */
package com.meta.xyx.mod.modt_zentour.api

import com.example.eagleweb.shttplib.http.ErrorMessage
import com.meta.log.L
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.xyx.bean.model.MetaAppInfo
import com.meta.xyx.dao.PublicInterfaceDataManager
import com.meta.xyx.mod.modt_zentour.data.AcquireAward
import com.meta.xyx.mod.modt_zentour.data.CanAward
import com.meta.xyx.mod.modt_zentour.data.GameCurrencyStatus
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.mod.modt_zentour.data.ZenTourBaseBean

class ZentourRequest {
    /**
     * 通过游戏包名获取游戏ID和游戏名
     * 并将其存储起来
     */
    fun requestGameId(gamePack: String) {
        // The failure callback is empty, so a failed lookup stores nothing for this package.
        PublicInterfaceDataManager.getMetaAppInfo(gamePack, object :PublicInterfaceDataManager.Callback<MetaAppInfo> {
            override fun success(appInfo: MetaAppInfo?) {
                // A successful call with null app info also stores nothing.
                appInfo?.let {
                    PitchGameUtil.saveGameId(gamePack, it.gid)
                    PitchGameUtil.saveGameName(gamePack, it.appName)
                }
            }
            override fun failed(errorMessage: ErrorMessage?) {
            }
        })
    }

    /**
     * Receives the result of requestObtainReward: obtainValue gets the award amount from a 200
     * response, and obtainFailed gets a user-facing message in every other case.
     */
    interface UserInfoImp {
        fun obtainValue(award : Double)
        fun obtainFailed(errorMessage : String)
    }

    /**
     *  领取奖励
     *
     */
    fun requestObtainReward(gameId: Long, userInfoImp: UserInfoImp) {
        HttpRequest.create(ZonTourNet.ZonTourAPI().getAcquireAward(gameId))
                .call(object : OnRequestCallback<ZenTourBaseBean<AcquireAward>>() {
                    override fun onSuccess(data: ZenTourBaseBean<AcquireAward>?) {
                        if (data != null && data.return_code == 200) {
                            userInfoImp.obtainValue(data.data.award)
                        }else{
                            // A bad return code and a transport failure (below) give the same
                            // message, so the caller cannot tell them apart.
                            userInfoImp.obtainFailed("不好意思,游戏服务器不稳定,导致领取异常,请稍后再试一下哈!")
                        }
                    }
                    override fun onFailed(error: HttpBaseException?) {
                        userInfoImp.obtainFailed("不好意思,游戏服务器不稳定,导致领取异常,请稍后再试一下哈!")
                    }
                })
    }

    /**
     * userInfo is called only on success; a failed request calls nothing, so callers must not wait
     * for a reply.
     */
    interface GameCurrencyInfoImp {
        fun userInfo(gameCurrencyStatus : GameCurrencyStatus)
    }

    /**
     * 请求把某一款游戏所消耗的游戏币的消耗记录返回到上层
     */
    fun requestGameMoneyRecord(gameId: Long, gameCurrencyInfoImp: GameCurrencyInfoImp) {
        HttpRequest.create(ZonTourNet.ZonTourAPI().getUserGameCurrencyStatus(gameId))
                .call(object : OnRequestCallback<ZenTourBaseBean<GameCurrencyStatus>>() {
                    override fun onSuccess(data: ZenTourBaseBean<GameCurrencyStatus>?) {
                        if (data != null && data.return_code ==200) {
                            L.d("MpgZenTourDelegate", "用户的游戏信息更新成功")
                            gameCurrencyInfoImp.userInfo(data.data)
                        } else {
                            // When no body arrived, data is null and both fields print as "null"
                            // in the log.
                            L.d("MpgZenTourDelegate", "获取该游戏领取信息失败:\t code:" + data?.return_code + data?.return_msg)
                        }
                    }
                    override fun onFailed(error: HttpBaseException?) {
                        L.d("MpgZenTourDelegate", "获取该游戏领取信息失败:" + error)
                    }
                })
    }

    /**
     * showDialog is called when the server allows an award, and closeDialog with a reason in every
     * other case.
     */
    interface CanAwardImp {
        fun showDialog()
        fun closeDialog(errorMessage    : String)
    }

    /**
     * 请求判断useid这一天是否可以领取奖励
     */
    fun canObtainReward(gameId: Long, mCanAwardImp: CanAwardImp) {
        HttpRequest.create(ZonTourNet.ZonTourAPI().getCanAward(gameId))
                .call(object : OnRequestCallback<ZenTourBaseBean<CanAward>>() {
                    override fun onSuccess(data: ZenTourBaseBean<CanAward>?) {
                        if(data!= null&& data.return_code ==200) {
                            // Both flags must be true; for example, todayCanAward true with
                            // canAward false still ends in closeDialog.
                            if (data.data.todayCanAward&& data.data.canAward) {
                                mCanAwardImp.showDialog()
                            } else {
                                mCanAwardImp.closeDialog(data.return_msg+"\t 你没有领取次数了")
                            }
                        } else {
                            // With a null body, return_code prints as "null" in the message.
                            mCanAwardImp.closeDialog("接口异常:interface exception:"+ data?.return_code)
                        }

                    }
                    override fun onFailed(error: HttpBaseException?) {
                        mCanAwardImp.closeDialog("接口异常:interface exception:" + error)
                    }
                })
    }

}

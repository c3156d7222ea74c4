/*
 * Declares the Retrofit endpoints of the feature. Each one is a form-encoded POST that sends a
 * single gameId field and returns a ZenTourBaseBean wrapping its payload.
 */
package com.meta.xyx.mod.modt_zentour.api

import com.meta.xyx.mod.modt_zentour.data.AcquireAward
import com.meta.xyx.mod.modt_zentour.data.CanAward
import com.meta.xyx.mod.modt_zentour.data.GameCurrencyStatus
import com.meta.xyx.mod.modt_zentour.data.ZenTourBaseBean

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ZonTourAPI {

    /**
     * 领取游戏货币
     */
    @FormUrlEncoded
    @POST("apiserv/Frontend/GameRedPack/V1/AcquireAward")
    fun getAcquireAward(@Field("gameId") gameId: Long): Call<ZenTourBaseBean<AcquireAward>>

    /**
     * 获取用户是否可以领取该游戏的奖励
     */
    @FormUrlEncoded
    @POST("apiserv/Frontend/GameRedPack/V1/CanAward")
    fun getCanAward(@Field("gameId") gameId: Long): Call<ZenTourBaseBean<CanAward>>

    /**
     * 获取某一款游戏的领取货币记录
     */
    @FormUrlEncoded
    @POST("apiserv/Frontend/GameRedPack/V1/GetUserGameCurrencyStatus")
    fun getUserGameCurrencyStatus(@Field("gameId") gameId: Long): Call<ZenTourBaseBean<GameCurrencyStatus>>


}

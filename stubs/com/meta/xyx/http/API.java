package com.meta.xyx.http;

import com.meta.xyx.bean.BaseBean;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.bean.rank.PointWeeklyRank;
import com.meta.xyx.bean.GameRecommendBean;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.newfloatball.data.NewFloatBallAward;
import com.meta.xyx.newfloatball.data.NewFloatBallRewawrd;
import com.meta.xyx.bean.SettingBean;
import com.meta.xyx.bean.prop.PropCurrency;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Stand-in for the host's retrofit interface: only the methods the mods call.
 */
public interface API {
    @GET
    Call<PointWeeklyRank> requestRanking(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<PointBattlePlayer> requestOpponent(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<BaseBean> sendDataToServer(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<SettingBean> getLimitTenLevelFromNet(@Url String url);

    @GET
    Call<SettingBean> getMaxLevelFromNet(@Url String url);

    @GET("floatball/redPacket")
    Call<NewFloatBallRewawrd> getRedPacket();

    @GET
    Call<NewFloatBallAward> obtainMuiltyAward(@Url String url, @QueryMap Map<String, String> params);

    @GET("cps/gameList")
    Call<GameRecommendBean> getCpsGameList();

    @GET("user/userInfo")
    Call<MetaUserInfo> getUserInfo(@QueryMap Map<String, String> params);

    @GET("cp/currencyType")
    Call<PropCurrency> checkCpCurrencyType(@Query("packageName") String packageName);
}

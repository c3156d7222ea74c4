package com.meta.xyx.http;

import com.meta.xyx.bean.BaseBean;
import com.meta.xyx.bean.SettingBean;
import com.meta.xyx.bean.prop.PropCurrency;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Stand-in for the host's retrofit interface: only the methods the mods call.
 */
public interface API {
    @FormUrlEncoded
    @POST
    Call<BaseBean> sendDataToServer(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<SettingBean> getLimitTenLevelFromNet(@Url String url);

    @GET
    Call<SettingBean> getMaxLevelFromNet(@Url String url);

    @GET("cp/currencyType")
    Call<PropCurrency> checkCpCurrencyType(@Query("packageName") String packageName);
}

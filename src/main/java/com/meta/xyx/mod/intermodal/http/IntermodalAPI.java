/*
 * Retrofit service with two calls, each taking a full URL from the caller: a GET that queries a
 * WeChat Pay order into OrderBean, and a form-encoded POST that starts a payment into WxPayBean.
 */
package com.meta.xyx.mod.intermodal.http;

import com.meta.xyx.mod.intermodal.net.OrderBean;
import com.meta.xyx.mod.intermodal.net.WxPayBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IntermodalAPI {
    /**
     * 查询微信支付订单
     */
    @GET
    Call<OrderBean> query(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST
    Call<WxPayBean> pay(@Url String url, @FieldMap Map<String, String> map);

}

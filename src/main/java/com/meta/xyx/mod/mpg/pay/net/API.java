/*
 * Retrofit interface for the payment server. Separate take-order and query-order endpoints exist
 * for the intermodal and purchase modes, along with voucher listing and binding and purchase order
 * parameters. Paths are relative, so they resolve against the base URL configured where the
 * service is created.
 */
package com.meta.xyx.mod.mpg.pay.net;

import com.meta.xyx.mod.mpg.pay.bean.AllVoucherBean;
import com.meta.xyx.mod.mpg.pay.bean.GiftBean;
import com.meta.xyx.mod.mpg.pay.bean.OrderBean;
import com.meta.xyx.mod.mpg.pay.bean.PayBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface API {
    @FormUrlEncoded
    @POST("apiserv/api/intermodal/takeOrderV2")
    Call<PayBean> takeOrderForIntermodal(@FieldMap Map<String, String> map);

    /**
     * The order id is sent as a query-string parameter.
     */
    @GET("apiserv/api/intermodal/queryOrderV2")
    Call<OrderBean> queryOrderForIntermodal(@Query("orderId") String orderId);

    @FormUrlEncoded
    @POST("apiserv/api/purchase/takeOrder")
    Call<PayBean> takeOrderForPurchase(@FieldMap Map<String, String> map);

    @GET("apiserv/api/purchase/queryOrder")
    Call<OrderBean> queryOrderForPurchasel(@Query("orderId") String orderId);

    /**
     * Lists vouchers for a single game package, returned as the grouped lists in AllVoucherBean.
     */
    @FormUrlEncoded
    @POST("apiserv/api/intermodal/gift/listVoucher")
    Call<AllVoucherBean> getVoucherData(@Field("gamePackage") String gamePackage);
    @FormUrlEncoded
    @POST("apiserv/api/intermodal/gift/bindVoucher")
    Call<GiftBean> bindVoucher(@Field("propId") String propId);

    @FormUrlEncoded
    @POST("apiserv/api/purchase/getOrderParams")
    Call<PayBean> getOrderParamsForPurchase(@FieldMap Map<String, String> map);
}

/*
 * Sends the two backend payment calls, placing an order and looking one up, through the shared
 * HTTP client and hands each parsed response to a Callback. Both put Constants.BASE_NEW_URL_INDEX
 * in front of the given path and log only when LogUtil.isLog() is on. Both report a network or
 * HTTP failure by calling the callback with null, so every caller has to treat null as failure.
 */
package com.meta.xyx.mod.intermodal.net;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.mod.intermodal.http.IntermodalHttpAPI;
import com.meta.xyx.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InterfaceManager {

    /**
     * Adds appId into the caller's own map before sending, so the map passed in comes back
     * changed. A null callback simply drops the result.
     */
    public static void pay(String path, Map<String, String> params, Callback<WxPayBean> callback) {
        params.put("appId", Constants.WECHAT_APP_ID);
        HttpRequest.create(IntermodalHttpAPI.IntermodalAPI().pay(Constants.BASE_NEW_URL_INDEX + path, params)).call(new OnRequestCallback<WxPayBean>() {
            @Override
            public void onSuccess(WxPayBean result) {
                if (LogUtil.isLog()) {
                    LogUtil.d("MpgHandler", "backstage pay connect", result.getReturn_code(), result.getReturn_msg());
                }

                if (callback != null) {
                    callback.callback(result);
                }
            }

            @Override
            public void onFailed(HttpBaseException e) {
                if (LogUtil.isLog()) {
                    LogUtil.d("MpgHandler", "backstage pay error", e.toString());
                }

                // Null, rather than an error object, is the failure signal the callback receives.
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Builds a fresh map whose only parameter is orderId. The OrderBean, or null on failure, goes
     * to the callback.
     */
    public static void query(String path, String orderId, Callback<OrderBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        HttpRequest.create(IntermodalHttpAPI.IntermodalAPI().query(Constants.BASE_NEW_URL_INDEX + path, params)).call(new OnRequestCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean result) {
                if (LogUtil.isLog()) {
                    LogUtil.d("MpgHandler", "backstage query connect", result.getReturn_code(), result.getReturn_msg(), result.getData());
                }

                if (callback != null) {
                    callback.callback(result);
                }
            }

            @Override
            public void onFailed(HttpBaseException e) {
                if (LogUtil.isLog()) {
                    LogUtil.d("MpgHandler", "backstage query error", e.toString());
                }

                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

}

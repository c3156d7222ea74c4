package com.meta.xyx.mod.mpg.pay.ui;

import android.app.Activity;

import com.meta.log.L;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.mod.mpg.pay.MpgMode;
import com.meta.xyx.mod.mpg.pay.bean.PayBean;
import com.meta.xyx.mod.mpg.pay.intermodal.IntermodalAgent;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.mod.mpg.pay.pay.PayCallback;
import com.meta.xyx.mod.mpg.pay.pay.PayParams;
import com.meta.xyx.mod.mpg.pay.purchase.PurchaseAgent;
import com.meta.xyx.pay.Alipay;
import com.meta.xyx.pay.Wxpay;
import com.calvodor.CertificationUtils;
import com.calvodor.PayInterceptHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-shot sink for order parameters: the first of fill or timeout wins and later calls are
 * ignored until reset.
 */
public class PayParamsImpl implements PayParams {

    private AtomicBoolean called = new AtomicBoolean(false);
    private MpgMode mpgMode;
    private PayCallback callback;
    private Activity activity;
    private PayView payView;
    private final PayInterceptHelper mPayInterceptHelper;
    private final CertificationUtils mCertificationUtils;

    PayParamsImpl(PayCallback callback, MpgMode mpgMode, Activity activity, PayView payView, PayInterceptHelper mPayInterceptHelper) {
        this.callback = callback;
        this.mpgMode = mpgMode;
        this.activity = activity;
        this.payView = payView;
        this.mPayInterceptHelper = mPayInterceptHelper;
        this.mCertificationUtils = CertificationUtils.INSTANCE;
    }

    @Override
    public void fill(Map<String, String> map) {

        L.d("PayParamsImpl", "doFill", called.get());

        // The get then set pair is not atomic, so two threads calling at once could both pass.
        if (called.get()) {
            return;
        }

        called.set(true);

        // Null or empty parameters end the flow as a failure with no order id.
        if (map == null || map.size() == 0) {
            if (callback != null) {
                callback.payResult(false, null);
            }
            return;
        }

        // Read before the request, because map is not consulted again and the amount is needed
        // when saving the order.
        final String cash = map.get("amount");
        if (mpgMode == MpgMode.Purchase) {
            HttpRequest.create(HttpApi.API().takeOrderForPurchase(map))
                    .call(new OnRequestCallback<PayBean>() {
                        @Override
                        public void onSuccess(PayBean result) {

                            if (result == null || result.getReturn_code() != 200
                                    || result.getData() == null || result.getData().size() <= 0) {
                                // Return code 1 with an order id is treated as success with
                                // nothing to pay: it hooks the order with type -1 and closes the
                                // view without opening a payment channel.
                                if (result != null && result.getReturn_code() == 1 && result.getData() != null && result.getData().size() > 0) {
                                    final String orderId = result.getData().get("orderId");
                                    PurchaseAgent.payHook(orderId, -1);
                                    if (callback != null) {
                                        callback.payResult(true, orderId);
                                    }
                                    if (payView != null) {
                                        payView.dismiss();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.payResult(false, null);
                                    }
                                }
                                return;
                            }

                            Map<String, String> m = result.getData();

                            String orderId = m.get("orderId");
                            String type = m.get("type");

                            if ("0".equals(type)) {//微信支付
                                String partnerid = m.get("partnerid");
                                String prepayid = m.get("prepayid");
                                String noncestr = m.get("noncestr");
                                String timestamp = m.get("timestamp");
                                String sign = m.get("sign");

                                // The hook is set before the WeChat client starts, so the result
                                // can be queried for this order when the activity resumes.
                                PurchaseAgent.payHook(orderId, 0);
                                mPayInterceptHelper.saveOrderData(mCertificationUtils.changeUnit(cash), orderId);
                                Wxpay.startPay(partnerid, prepayid, noncestr, timestamp, sign, orderId);

                            } else if ("2".equals(type)) {//支付宝支付
                                final String parm = m.get("parm");

                                PurchaseAgent.payHook(orderId, 2);
                                mPayInterceptHelper.saveOrderData(mCertificationUtils.changeUnit(cash), orderId);
                                // Alipay reports its result directly, so success and failure are
                                // passed on here instead of through a later query.
                                Alipay.startPay(activity, parm, new Alipay.PayCallback() {
                                    public void onResult(boolean status) {
                                        if (callback != null) {
                                            if (status) {
                                                callback.payResult(true, orderId);
                                                // The broadcast is sent only after the callback has
                                                // been told of success.
                                                mCertificationUtils.sendAlipayBroadcast(activity, orderId);
                                                if (payView != null) {
                                                    payView.dismiss();
                                                }
                                            } else {
                                                callback.payResult(false, orderId);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // An unknown channel type fails, but still passes the order id.
                                if (callback != null) {
                                    callback.payResult(false, orderId);
                                }
                            }
                        }

                        public void onFailed(HttpBaseException e) {
                            if (callback != null) {
                                callback.payResult(false, null);
                            }
                        }
                    });
        } else {
            // Same flow as the purchase branch, but the order and hook go through the intermodal
            // endpoint and IntermodalAgent.
            HttpRequest.create(HttpApi.API().takeOrderForIntermodal(map))
                    .call(new OnRequestCallback<PayBean>() {
                        @Override
                        public void onSuccess(PayBean result) {

                            if (result == null || result.getReturn_code() != 200 ||
                                    result.getData() == null || result.getData().size() <= 0) {
                                if (result != null && result.getReturn_code() == 1 && result.getData() != null && result.getData().size() > 0) {
                                    final String orderId = result.getData().get("orderId");
                                    IntermodalAgent.payHook(orderId, -1);
                                    if (callback != null) {
                                        callback.payResult(true, orderId);
                                    }
                                    if (payView != null) {
                                        payView.dismiss();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.payResult(false, null);
                                    }
                                }
                                return;
                            }

                            Map<String, String> m = result.getData();

                            String orderId = m.get("orderId");
                            String type = m.get("type");

                            if ("0".equals(type)) {//微信支付
                                String partnerid = m.get("partnerid");
                                String prepayid = m.get("prepayid");
                                String noncestr = m.get("noncestr");
                                String timestamp = m.get("timestamp");
                                String sign = m.get("sign");

                                IntermodalAgent.payHook(orderId, 0);
                                mPayInterceptHelper.saveOrderData(mCertificationUtils.changeUnit(cash), orderId);
                                Wxpay.startPay(partnerid, prepayid, noncestr, timestamp, sign, orderId);

                            } else if ("2".equals(type)) {//支付宝支付
                                final String parm = m.get("parm");

                                IntermodalAgent.payHook(orderId, 2);
                                mPayInterceptHelper.saveOrderData(mCertificationUtils.changeUnit(cash), orderId);
                                Alipay.startPay(activity, parm, new Alipay.PayCallback() {
                                    public void onResult(boolean status) {
                                        if (callback != null) {
                                            if (status) {
                                                callback.payResult(true, orderId);
                                                mCertificationUtils.sendAlipayBroadcast(activity, orderId);
                                                if (payView != null) {
                                                    payView.dismiss();
                                                }
                                            } else {
                                                callback.payResult(false, orderId);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.payResult(false, orderId);
                                }
                            }
                        }

                        public void onFailed(HttpBaseException e) {
                            if (callback != null) {
                                callback.payResult(false, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void timeout() {

        L.d("PayParamsImpl", "doTimeout", called.get());

        if (called.get()) {
            return;
        }

        called.set(true);

        if (callback != null) {
            callback.payResult(false, null);
        }
    }

    /**
     * Lets this object accept one more fill or timeout, e.g. for a retry.
     */
    public void reset() {
        called.set(false);
    }

    public boolean getCalled() {
        return called.get();
    }
}

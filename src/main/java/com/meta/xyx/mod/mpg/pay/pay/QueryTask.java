/*
 * Polls the server for an order's payment status and reports the outcome to a PayCallback.
 * Construction starts the first query at once; each query waits one second on the main looper,
 * then chooses the purchase or intermodal endpoint by mode. Unknown statuses, bad responses and
 * network failures all re-run the query, and a shared counter ends the loop with a failure report.
 */
package com.meta.xyx.mod.mpg.pay.pay;

import android.os.Handler;
import android.os.Looper;

import com.meta.log.L;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.mod.mpg.pay.MpgMode;
import com.meta.xyx.mod.mpg.pay.bean.OrderBean;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;

import retrofit2.Call;

public class QueryTask {

    /**
     * Counts retries for this task only; each instance polls one order.
     */
    private int queryRetry = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    public QueryTask(MpgMode mode, String orderId, PayCallback callback) {
        queryOrder(mode, orderId, callback);
    }

    private void queryOrder(MpgMode mode, String orderId, PayCallback callback) {
        // The counter starts at 0 and rises after each unsuccessful try, so up to six queries are
        // sent; the seventh call sees 6 and reports failure instead.
        if (queryRetry > 5) {
            if (callback != null) {
                callback.payResult(false, orderId);
            }
            return;
        }
        final Call call;
        // Any mode other than Purchase uses the intermodal endpoint.
        if (mode == MpgMode.Purchase) {
            call = HttpApi.API().queryOrderForPurchasel(orderId);
        } else {
            call = HttpApi.API().queryOrderForIntermodal(orderId);
        }
        // Each try, including the first, is delayed 1000 ms, so an unresolved order takes about
        // six seconds before failing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpRequest.create(call).call(new OnRequestCallback<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean bean) {
                        // A null body or a return code other than 200 counts as a failed try and
                        // is retried.
                        if (bean == null || bean.getReturn_code() != 200) {
                            queryRetry++;
                            queryOrder(mode, orderId, callback);
                        } else {
                            int status = bean.getData();
                            // Status 1 reports success and 2 to 6 report failure; any other value
                            // means still pending and is retried.
                            switch (status) {
                                default:
                                    queryRetry++;
                                    queryOrder(mode, orderId, callback);
                                    break;
                                case 1:
                                    L.d("QueryTask", "paySuccess", status, orderId);
                                    if (callback != null) {
                                        callback.payResult(true, orderId);
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    L.d("QueryTask", "payFail", status, orderId);
                                    if (callback != null) {
                                        callback.payResult(false, orderId);
                                    }
                                    break;
                            }
                        }
                    }

                    // Network errors are retried the same way as unresolved statuses.
                    public void onFailed(HttpBaseException exception) {
                        queryRetry++;
                        queryOrder(mode, orderId, callback);
                    }
                });
            }
        }, 1000);
    }
}

/*
 * Receives broadcasts that let a game in another package log in with the current user and pay
 * through WeChat, and reports the outcomes back by broadcast. A pay request, or a purchase() call,
 * builds a parameter map and opens a PayView; pay() then turns the server's WxPayBean into a
 * WeChat request and records the order id. That order id, the mode and the tracked activity are
 * shared state. The WeChat return broadcast and repeated activity resumes start server queries,
 * and the order status they return goes out as a pay-back broadcast or as a game-pay success or
 * fail broadcast, depending on the mode. getIntentFilter must run before broadcasts arrive so the
 * login and pay actions are known.
 */
package com.meta.xyx.mod.intermodal.mpg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.xyx.Constants;
import com.meta.xyx.LibCons;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.intermodal.net.Callback;
import com.meta.xyx.mod.intermodal.net.InterfaceManager;
import com.meta.xyx.mod.intermodal.net.OrderBean;
import com.meta.xyx.mod.intermodal.net.WxPayBean;
import com.meta.xyx.mod.intermodal.util.R;
import com.meta.xyx.mod.intermodal.view.PayView;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 跨包活动支付处理
 *       1.采用广播来处理跨包数据传输
 *       2.分为登录,支付两个模块 登录仅仅校验后返回,支付需要跟服务器交互
 *       3.采用服务器来查询是否支付完成
 */
public class MpgHandler extends BroadcastReceiver {

    /**
     * Result codes placed in the pay-back broadcast by payCallback; purchase mode reports through
     * payReturnGame instead.
     */
    public static final String PAY_RESULT_SUCCESS = "SUCCESS";
    public static final String PAY_RESULT_CANCEL = "CANCEL";
    public static final String PAY_RESULT_ERROR = "ERROR";
    private static final String TAG = "MpgHandler";
    /**
     * Counts follow-up order queries and is reset to 0 by pay() and by a zero WeChat code.
     * queryOrder refuses to run once it exceeds 5, so one chain starting at 0 sends six queries,
     * for values 0 through 5, and the increment to 6 ends it.
     */
    private int mQueryRetry;
    /**
     * Order id of the payment in flight, where non-null means a result is still awaited. It is set
     * in pay() and cleared on any final status or a non-zero WeChat code.
     */
    private String mLastOrderId;
    /**
     * Number of resumes seen for the tracked activity; querying starts only from the second one,
     * and the count returns to 0 when no order is pending.
     */
    private int mActivityResume;
    private long lastOnResume;
    /**
     * Set by the pay action and by purchase(); it also selects the query endpoint and whether
     * results go out through payCallback or payReturnGame.
     */
    private int mpgMode;  //0是游戏内支付,1是内购

    /**
     * Desc: 参数信息
     */
    private static final String EXTRA_KEY_A = "extra_a";
    private static final String EXTRA_KEY_O = "extra_o";
    private static final String EXTRA_KEY_T = "extra_t";
    private static final String EXTRA_KEY_S = "extra_s";

    /**
     * Keys used for intent extras, both when reading the game's pay request and when writing the
     * login-back and pay-back replies.
     */
    private static final String EXTRA_CPUID = "extra_cpuid";
    private static final String EXTRA_CPSID = "extra_cpsid";
    private static final String EXTRA_USERNAME = "extra_username";
    private static final String EXTRA_USERICON = "extra_usericon";

    private static final String EXTRA_AMOUNT = "extra_amount";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_PCODE = "extra_pcode";
    private static final String EXTRA_PNAME = "extra_pname";
    private static final String EXTRA_PCOUNT = "extra_pcount";
    private static final String EXTRA_PAYRESULT = "extra_payresult";
    private static final String EXTRA_PAYMESSAGE = "extra_paymessage";

    /**
     * Desc: action信息
     */
    private static final String SUFFIX_ACTION_LOGIN = ".META_LOGIN";
    private static final String SUFFIX_ACTION_LOGIN_BACK = ".META_LOGIN_BACK";
    private static final String SUFFIX_ACTION_PAY = ".META_PAY";
    private static final String SUFFIX_ACTION_PAY_BACK = ".META_PAY_BACK";
    /**
     * Full login and pay actions, built as package name plus suffix in getIntentFilter; until that
     * runs they are null and onReceive matches neither.
     */
    private String mActionForLogin;
    private String mActionForPay;

    /**
     * Last activity passed to activityOnStart; it supplies the package name for analytics and
     * reply actions, and while it is null no reply broadcast or PayView is created.
     */
    private Activity mActivity;

    /**
     * 单例实现
     **/
    private static class Singleton {
        /**
         * Created once, the first time getInstance touches this holder class, by the JVM's class
         * initialization.
         */
        private static MpgHandler instance = new MpgHandler();
    }

    private MpgHandler() {

    }

    public static MpgHandler getInstance() {
        return Singleton.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action == null) return;

        if(action.equals(mActionForLogin)) {
            /**
             * 登录 直接返回当前用户信息
             */
            if(LogUtil.isLog()) {
                LogUtil.d(TAG,"game login called");
            }

            AnalyticsHelper.recordIntermodalEvent("event_intermodal_login",
                    mActivity == null ? null :mActivity.getPackageName(), null);

            // Only a logged-in user produces a login-back broadcast; otherwise nothing is sent
            // back and only the failure event is recorded.
            if(MetaUserUtil.getCurrentUser() != null && MetaUserUtil.isLogin()) {
                loginCallback(MetaUserUtil.getCurrentUser().getUuId(),
                        MetaUserUtil.getCurrentUser().getSessionId(),
                        MetaUserUtil.getCurrentUser().getUserName(),
                        MetaUserUtil.getCurrentUser().getUserIcon());

                AnalyticsHelper.recordIntermodalEvent("event_intermodal_login_success",
                        mActivity == null ? null :mActivity.getPackageName(), null);
            } else {

                AnalyticsHelper.recordIntermodalEvent("event_intermodal_login_fail",
                        mActivity == null ? null :mActivity.getPackageName(), "MetaApp UnLogin");
            }

        } else if(action.equals(mActionForPay)) {
            /**
             * 获取CP参数,请求服务器等待唤起
             */
            if(LogUtil.isLog()) {
                LogUtil.d(TAG,"game pay called");
            }

            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_gamein",
                    mActivity == null ? null :mActivity.getPackageName(), null);

            /**
             * 支付
             */
            Map<String,String> map = new HashMap<>();
            map.put("cpUid",intent.getStringExtra(EXTRA_CPUID));
            map.put("cpSid",intent.getStringExtra(EXTRA_CPSID));
            map.put("amount",intent.getStringExtra(EXTRA_AMOUNT));
            map.put("type",intent.getStringExtra(EXTRA_TYPE));
            map.put("pCode",intent.getStringExtra(EXTRA_PCODE));
            map.put("pName",intent.getStringExtra(EXTRA_PNAME));
            map.put("pCount",intent.getStringExtra(EXTRA_PCOUNT));
            map.put("a",intent.getStringExtra(EXTRA_KEY_A));
            map.put("o",intent.getStringExtra(EXTRA_KEY_O));
            map.put("t",intent.getStringExtra(EXTRA_KEY_T));
            map.put("s",intent.getStringExtra(EXTRA_KEY_S));

            if(LogUtil.isLog()) {
                for(String key : map.keySet()) {
                    LogUtil.d(TAG,"key",key,"value",map.get(key));
                }
            }

            // The mode is set even when no activity is tracked, so a later WeChat return or query
            // still uses intermodal reporting.
            mpgMode = MpgMode.MPG_INTERMODAL;
            if(mActivity != null) {
                new PayView(mpgMode,map,mActivity);
            }
        } else if(action.equals("com.meta.mpg.PAY_RETURN")) {
            /**
             * 微信支付回调
             */
            if(LogUtil.isLog()) {
                LogUtil.d(TAG,"wxsdk back called");
            }

            // A missing payStatus reads as -1 and is handled like an error code.
            int backCode = intent.getIntExtra("payStatus",-1);
            String orderId = intent.getStringExtra("payOrderId");

            if(LogUtil.isLog()) {
                LogUtil.d(TAG,"wxsdk back return payStatus",backCode);
                LogUtil.d(TAG,"wxsdk back return order",orderId,mLastOrderId);
            }

            // Only a return for the order launched by pay() is handled; a return for another
            // order, or one arriving when no order is pending, is ignored.
            if(mLastOrderId != null && mLastOrderId.equals(orderId)) {
                // Code 0 keeps the order pending and restarts polling, so the result the game sees
                // comes from the server status in queryOrder's callback.
                if(backCode == 0) {
                    //请求服务器查询订单,支付成功以服务器订单状态为准
                    mQueryRetry = 0;
                    queryOrder();
                    return;
                }

                //请求服务器查询订单
                mLastOrderId = null;

                // Queried with the local orderId, because mLastOrderId was just cleared.
                queryOrder(orderId);

                if(mpgMode == MpgMode.MPG_INTERMODAL) {
                    // In intermodal mode only -1 and -2 reach the game; any other non-zero code,
                    // for example -3, clears the order without a pay-back broadcast.
                    if(backCode == -1) {
                        payCallback(PAY_RESULT_ERROR, "pay error");

                        AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                mActivity == null ? null :mActivity.getPackageName(), "pay error");
                    } else if(backCode == -2) {
                        payCallback(PAY_RESULT_CANCEL, "pay cancel");

                        AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                mActivity == null ? null :mActivity.getPackageName(), "pay cancel");
                    }
                } else {
                    payReturnGame(false);
                }
            }
        }
    }

    /**
     * 记录当前的activity
     * @param activity
     */
    public void activityOnStart(Activity activity) {
        mActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        if(mActivity == activity) {
            mActivityResume++;

            // Debounce: with an accepted resume at 10000 ms, a resume at 10500 ms still raises the
            // count but returns before querying and leaves lastOnResume at 10000.
            if(System.currentTimeMillis() - lastOnResume < 1000) {
                return;
            }

            lastOnResume = System.currentTimeMillis();

            // Example: after a start, the first resume makes the count 1 and does nothing more;
            // the second makes it 2 and queries if an order is pending, otherwise resets it to 0.
            if(mActivityResume >= 2) {
                if(LogUtil.isLog()) {
                    LogUtil.d(TAG,"onResume2+",activity);
                }

                //有未完成的订单时才查询
                if(mLastOrderId != null) {
                    // This query keeps the current mQueryRetry, so it shares the retry budget of
                    // the chain begun in pay() and does nothing once that budget is spent.
                    queryOrder();
                } else {
                    mActivityResume = 0;
                }
            }
        }
    }

    /**
     * Desc: 订单查询
     */
    private void queryOrder() {
        if(mQueryRetry > 5) return;

        // The endpoint follows the mode at the time of the query, not at the time of payment.
        String url = mpgMode == MpgMode.MPG_INTERMODAL ? "apiserv/api/intermodal/queryOrder" : "apiserv/api/purchase/queryOrder";

        // The callback calls queryOrder again right away for non-final results, so polling runs
        // back to back until a final status, a cleared order or the retry cap.
        InterfaceManager.query(url,mLastOrderId,new Callback<OrderBean>() {

            @Override
            public void callback(OrderBean orderBean) {
                // A 200 return code is needed to read a status; any other response, including a
                // null bean, counts as one retry.
                if(orderBean != null && orderBean.getReturn_code() == 200) {
                    // The order may have been cleared by the WeChat return branch or by an earlier
                    // final result while this request was out, and the result is then dropped.
                    if(mLastOrderId == null) return;

                    switch(orderBean.getData()) {
                        case OrderStatus.PAYING:
                            //用户还在支付过程中,继续查询后续结果
                            mQueryRetry++;
                            queryOrder();
                            break;
                        // The id is cleared before reporting, so any other in-flight query for
                        // this order drops its result.
                        case OrderStatus.PAY_SUCCESS:
                            //用户支付成功,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_SUCCESS, "pay success");
                            } else {
                                payReturnGame(true);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_success",
                                    mActivity == null ? null :mActivity.getPackageName(), null);
                            break;
                        // Every final non-success status ends polling the same way: NOT_PAY maps
                        // to CANCEL, while CLOSE, REFUND, REVOKE and ERROR map to ERROR with their
                        // own message, and purchase mode just gets a failure broadcast.
                        case OrderStatus.NOT_PAY:
                            //用户取消支付,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_CANCEL,"pay cancel");
                            } else {
                                payReturnGame(false);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                    mActivity == null ? null :mActivity.getPackageName(), "pay cancel");
                            break;
                        case OrderStatus.PAY_CLOSE:
                            //支付关闭,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_ERROR,"pay close");
                            } else {
                                payReturnGame(false);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                    mActivity == null ? null :mActivity.getPackageName(), "pay close");
                            break;
                        case OrderStatus.PAY_REFUND:
                            //支付退款,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_ERROR,"pay refund");
                            } else {
                                payReturnGame(false);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                    mActivity == null ? null :mActivity.getPackageName(), "pay refund");
                            break;
                        case OrderStatus.PAY_REVOKE:
                            //支付撤销,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_ERROR,"pay revoke");
                            } else {
                                payReturnGame(false);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                    mActivity == null ? null :mActivity.getPackageName(), "pay revoke");
                            break;
                        case OrderStatus.PAY_ERROR:
                            //支付失败,停止查询,调用支付callback
                            mLastOrderId = null;
                            if(mpgMode == MpgMode.MPG_INTERMODAL) {
                                payCallback(PAY_RESULT_ERROR,"pay error");
                            } else {
                                payReturnGame(false);
                            }

                            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail",
                                    mActivity == null ? null :mActivity.getPackageName(), "pay error");
                            break;
                        default:
                            //其余未知情况,继续查询
                            mQueryRetry++;
                            queryOrder();
                            break;
                    }
                } else {
                    if(mLastOrderId == null) return;

                    mQueryRetry++;
                    queryOrder();
                }
            }
        });
    }

    /**
     * 微信回调之后,交服务器查询充值结果
     * @param orderId
     */
    private void queryOrder(String orderId) {
        if(LogUtil.isLog()) {
            LogUtil.d(TAG,"wxsdk back query server");
        }

        String url = mpgMode == MpgMode.MPG_INTERMODAL ? "apiserv/api/intermodal/queryOrder" : "apiserv/api/purchase/queryOrder";

        // A null callback makes this a one-off server query whose answer is not read here.
        InterfaceManager.query(url,orderId,null);
    }

    /**
     * 登录,支付及微信回调的广播action
     * @return
     */
    public IntentFilter getIntentFilter(Context context) {
        IntentFilter filter = new IntentFilter();

        // Example: package com.example.game yields com.example.game.META_LOGIN, and the field is
        // stored so onReceive can match it.
        mActionForLogin = context.getPackageName() + SUFFIX_ACTION_LOGIN;
        filter.addAction(mActionForLogin);

        mActionForPay = context.getPackageName() + SUFFIX_ACTION_PAY;
        filter.addAction(mActionForPay);

        filter.addAction("com.meta.mpg.PAY_RETURN");

        return filter;
    }

    /**
     *  -------------------------- 对外接口 ------------------------
     */

    /**
     * 登录返回值
     * @param cpUid
     * @param cpSid
     * @param userName
     * @param userIcon
     */
    public void loginCallback(String cpUid, String cpSid, String userName, String userIcon) {
        if(LogUtil.isLog()) {
            LogUtil.d(TAG,"game login callback called");

            LogUtil.d(TAG,"login cpUid",cpUid);
            // The session id is masked in logs, so only whether it is null shows.
            LogUtil.d(TAG,"login cpSid",cpSid == null ? null : "***");
            LogUtil.d(TAG,"login userName",userName);
            LogUtil.d(TAG,"login userIcon",userIcon);
        }

        if(mActivity != null) {
            // The reply is limited to the tracked activity's own package by setPackage.
            Intent intent = new Intent(mActivity.getPackageName() + SUFFIX_ACTION_LOGIN_BACK);
            intent.setPackage(mActivity.getPackageName());
            intent.putExtra(EXTRA_CPUID, cpUid);
            intent.putExtra(EXTRA_CPSID, cpSid);
            intent.putExtra(EXTRA_USERNAME, userName);
            intent.putExtra(EXTRA_USERICON, userIcon);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 游戏内支付返回值
     * @param payResult
     * @param payMessage
     */
    public void payCallback(String payResult, String payMessage) {
        if(LogUtil.isLog()) {
            LogUtil.d(TAG,"game pay callback called");
        }
        if(mActivity != null) {
            // Result and message travel as extras under the activity's package name plus the
            // pay-back suffix.
            Intent intent = new Intent(mActivity.getPackageName() + SUFFIX_ACTION_PAY_BACK);
            intent.putExtra(EXTRA_PAYRESULT,payResult);
            intent.putExtra(EXTRA_PAYMESSAGE,payMessage);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 通知游戏支付结果
     * @param result
     */
    public void payReturnGame(boolean result) {
        if(LogUtil.isLog()) LogUtil.d(TAG,"payReturnGame called");

        if(mActivity != null) {
            Intent intent;
            // The outcome is carried only by which action is sent; the intent has no extras.
            if(result) {
                intent = new Intent("core.meta.metaapp.GAME_PAY");
            } else {
                intent = new Intent("core.meta.metaapp.GAME_PAY.FAIL");
            }

            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 内购
     * @param pCode 商品code
     * @param amount 价格
     */
    public void purchase(String pCode ,String amount) {
        if(LogUtil.isLog()) LogUtil.d(TAG,"game purchase called");

        // Without a logged-in user, the game gets an immediate failure broadcast and no PayView
        // opens.
        if(MetaUserUtil.getCurrentUser() == null || !MetaUserUtil.isLogin()) {
            payReturnGame(false);
        } else {
            Map<String, String> map = new HashMap<>();

            map.put("amount", amount);
            // type is always 0 here and uid comes from the current user, whereas the intermodal
            // map takes every value from the game's extras.
            map.put("type", "0");
            map.put("pid", pCode);
            map.put("uid", MetaUserUtil.getCurrentUser().getUuId());
            /**
             * 以下是签名信息
             */
            map.put("t", R.getT());
            map.put("o", R.getO(map));
            map.put("s", R.getS(map));

            mpgMode = MpgMode.MPG_PURCHASE;
            if(mActivity != null) {
                new PayView(mpgMode, map, mActivity);
            }
        }
    }

    /**
     * 支付入口
     * @param wxPayBean
     */
    public void pay(WxPayBean wxPayBean) {
        if(LogUtil.isLog()) {
            LogUtil.d(TAG,"wxsdk pay called");
        }

        // A null bean reports an error with a fixed message in intermodal mode, or a failure
        // broadcast in purchase mode.
        if(wxPayBean == null) {
            if(MpgHandler.getInstance().mpgMode == MpgMode.MPG_INTERMODAL) {
                getInstance().payCallback(MpgHandler.PAY_RESULT_ERROR, "网络异常");
            } else {
                getInstance().payReturnGame(false);
            }
        } else {
            // Only return code 200 launches WeChat; any other code reports failure, passing the
            // server's return_msg in intermodal mode.
            if(wxPayBean.getReturn_code() == 200) {
                //调用微信接口
                PayReq payReq = new PayReq();
                WxPayBean.WxPayResult payResult = wxPayBean.getData();
                payReq.appId= Constants.WECHAT_APP_ID;
                payReq.partnerId = payResult.getPartnerid();
                payReq.prepayId = payResult.getPrepayid();//微信返回的支付交易会话ID
                payReq.packageValue = "Sign=WXPay";//固定值Sign=WXPay
                payReq.nonceStr= payResult.getNoncestr();
                payReq.timeStamp= String.valueOf(payResult.getTimestamp());

                payReq.sign= payResult.getSign();
                //订单号随请求传给微信,用于回调时比对
                payReq.extData = payResult.getOrderId();

                // The retry count is reset and the order recorded before sendReq, so the return
                // branch in onReceive can match payOrderId against it.
                mQueryRetry = 0;
                mLastOrderId = payResult.getOrderId();

                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                IWXAPI api = WXAPIFactory.createWXAPI(LibCons.mContext.getApplicationContext(), Constants.WECHAT_APP_ID, false);
                api.registerApp(Constants.WECHAT_APP_ID);
                api.sendReq(payReq);
            } else {
                if(MpgHandler.getInstance().mpgMode == MpgMode.MPG_INTERMODAL) {
                    getInstance().payCallback(MpgHandler.PAY_RESULT_ERROR, wxPayBean.getReturn_msg());
                } else {
                    getInstance().payReturnGame(false);
                }
            }
        }
    }
}

/*
 * Routes a partner action to the prop page or the income page. For a withdrawal, it first asks the
 * server for the partner's supported currencies and opens the withdraw page only when the
 * requested currency is among them. Unknown actions are ignored.
 */
package com.meta.xyx.mod.gameinfo.prop;

import android.text.TextUtils;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.bean.prop.PropCurrency;
import com.meta.xyx.http.HttpApi;
import com.meta.xyx.provider.router.PropRouter;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.LogUtil;

import java.util.List;

public class PropManager {
    static void checkPropCurrencyType(String packageName, String action, String currencyType) {
        if (TextUtils.equals(action, PartnerFilter.PARTNER_FILTER_PROP_PAGE)) {             //道具
            PropRouter.routerToPropPage(packageName);
        } else if (TextUtils.equals(action, PartnerFilter.PARTNER_FILTER_INCOME_PAGE)) {    //收益
            PropRouter.routerToMyIncome(packageName);
        } else if (TextUtils.equals(action, PartnerFilter.PARTNER_FILTER_WITHDRAW_PAGE)) {  //提现前校验合作商币种
            // No page opens here. Navigation happens later, only if the asynchronous check
            // succeeds.
            requestCurrencyType(packageName, currencyType);
        }
    }

    /**
     * 向后台请求合作商支持的币种，判断当前币种是否合法
     */
    private static void requestCurrencyType(final String packageName, final String currencyType) {
        HttpRequest.create(HttpApi.API().checkCpCurrencyType(packageName)).call(new OnRequestCallback<PropCurrency>() {
            @Override
            public void onSuccess(PropCurrency currency) {
                // Requires return code 200 and a non-empty list. Otherwise nothing opens and only
                // a log line is written.
                if (currency.getReturn_code() == 200 && !CheckUtils.isEmpty(currency.getData())) {
                    // getData is cast through a raw List to List<String>, and each entry is
                    // trimmed before it is compared.
                    for (String data : (List<String>) (List) currency.getData()) {
                        data = data.trim();
                        if (!TextUtils.isEmpty(data)) {
                            if (LogUtil.isLog()) {
                                LogUtil.d("NANXUAN_PARTNER", "data:" + data);
                            }
                            // The comparison ignores case. For example, a requested "usd" matches
                            // a server entry of " USD " after trimming.
                            if (currencyType.equalsIgnoreCase(data)) {  //币种匹配才允许提现
                                PropRouter.rounterToWidthDrawPage(packageName, currencyType);
                                // Stops at the first match so the page opens once. If nothing
                                // matches, the loop ends without navigating or logging.
                                return;
                            }
                        }
                    }
                } else {
                    if (LogUtil.isLog()) {
                        LogUtil.d("NANXUAN_PARTNER", "合作商：后台的数据是null");
                    }
                }
            }

            // A failed request only logs its message, and the user is not sent to the withdraw
            // page.
            public void onFailed(HttpBaseException e) {
                if (LogUtil.isLog()) {
                    LogUtil.d("NANXUAN_PARTNER", "合作商：匹配的接口出问题了：" + e.getErrorMsg());
                }
            }
        });
    }
}

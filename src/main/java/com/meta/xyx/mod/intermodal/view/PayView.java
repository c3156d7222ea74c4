/*
 * Shows a full-screen payment confirmation overlay on top of a game activity and sends the user's
 * choice back to MpgHandler. The constructor normalizes the amount in params, picks the title by
 * mode, then builds and attaches the overlay at once. Paying sends the same params map to an order
 * endpoint and forwards the response, or null on failure, to MpgHandler.pay. Closing reports a
 * cancel in a way that depends on the mode.
 */
package com.meta.xyx.mod.intermodal.view;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.lib.LibBuildConfig;
import com.meta.xyx.mod.intermodal.R;
import com.meta.xyx.mod.intermodal.mpg.MpgHandler;
import com.meta.xyx.mod.intermodal.net.InterfaceManager;
import com.meta.xyx.mod.intermodal.net.WxPayBean;
import com.meta.xyx.utils.FloatBallUtil;

import java.util.Map;

public class PayView {

    private int mpgMode; // 游戏支付模式
    private String title; // 标题
    private long price; // 价格
    private Map<String, String> params; // 支付参数

    public PayView(int mpgMode, Map<String, String> params, Activity activity) {
        this.mpgMode = mpgMode;
        this.params = params;
        // The normalized amount is written back so the order request carries the same whole number
        // that is displayed, e.g. "600.5" becomes "600".
        price = processPrice(params.get("amount")); // 转换价格
        params.put("amount", String.valueOf(price)); // 放回去
        // Mode 0 takes the title from the pName parameter; any other mode uses a fixed title.
        if (mpgMode == 0) {
            title = params.get("pName"); // 标题
        } else {
            title = "道具购买"; // 标题
        }

        createPayView(activity);
    }

    private void createPayView(Activity activity) {
        View dialogView = ModViewInflate.inflate(R.layout.intel_dialog_game_pay);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_game_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        LinearLayout llPay = (LinearLayout) dialogView.findViewById(R.id.ll_pay);
        TextView tvPay = (TextView) dialogView.findViewById(R.id.tv_pay);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        tvTitle.setText(title);
        tvContent.setText(Html.fromHtml(String.format("花费金额：<font color=#ff9500>%s元</font>", formatPrice(price))));
        tvPay.setText(String.format("使用微信支付%s元", formatPrice(price)));


        WindowManager.LayoutParams mWindowParams = FloatBallUtil.getLayoutParams();
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindowParams.x = 0;

        WindowManager mWindowManager = activity.getWindowManager();
        // The overlay is added straight to the activity's WindowManager, so each click handler
        // must remove it itself.
        mWindowManager.addView(dialogView, mWindowParams);

        llPay.setOnClickListener(v -> {
            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_233", activity.getPackageName(), null);
            // Mode 0 uses the configured order path and other modes a fixed purchase path. The
            // overlay is removed right after the request starts, without waiting for the response.
            InterfaceManager.pay(mpgMode == 0 ? LibBuildConfig.INTERMODAL_TAKE_ORDER : "apiserv/api/purchase/takeOrder", params, bean -> MpgHandler.getInstance().pay(bean));
            mWindowManager.removeView(dialogView);
        });

        ivClose.setOnClickListener(v -> {
            AnalyticsHelper.recordIntermodalEvent("event_intermodal_pay_fail", activity.getPackageName(), "pay cancel");
            // Mode 0 reports a CANCEL result through payCallback; other modes call
            // payReturnGame(false).
            if (mpgMode == 0) {
                MpgHandler.getInstance().payCallback("CANCEL", "pay cancel");
            } else {
                MpgHandler.getInstance().payReturnGame(false);
            }
            mWindowManager.removeView(dialogView);
        });
    }

    // 转换价格，带小数时去掉小数部分
    private long processPrice(String amount) {
        long localPrice = 0;
        try {
            localPrice = Long.parseLong(amount);
        } catch (Exception e) {
            // Fallback for decimal strings: only the digits before the first dot are kept, e.g.
            // "1999.9" gives 1999.
            return Long.parseLong(amount.split("\\.")[0]);
        }
        return localPrice;
    }

    // 格式化价格 分转元
    private String formatPrice(long price) {
        // Treats price as cents and builds the two decimals from its tens and units digits. For
        // example, 1999 gives yuan 19, jiao 9 and fen 9, so "19.99", and 5 gives "0.05".
        long yuan = price / 100;
        long cents = price % 100;
        long jiao = cents / 10;
        long fen = cents % 10;
        return String.format("%d.%d%d", yuan, jiao, fen);
    }

}

package com.meta.xyx.mod.mpg.pay.ui;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.mpg.pay.R;
import com.meta.xyx.mod.mpg.pay.bean.GiftBean;
import com.meta.xyx.mod.mpg.pay.bean.Voucher;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.utils.ToastUtil;

import java.util.Locale;

/**
 * Popup that shows one voucher and binds it to the user on the exchange button.
 */
public final class ExchangeImpl {

    public interface OnExchangeListener {

        void onExchange(Voucher voucher);

    }

    public interface OnDismissListener {

        void onDismiss();

    }

    private Voucher voucher;
    private Activity activity;
    private View exchangeView;

    private TextView titleTv;
    private TextView contentTv;
    private Button exchangeBtn;
    private ImageView closeIv;

    private RelativeLayout voucherLayout;
    private TextView voucherAmountTv;
    private TextView voucherConditionTv;
    private TextView voucherNameTv;
    private TextView voucherTimeTv;
    private Button voucherGetBtn;
    private TextView voucherContentTv;

    private OnExchangeListener exchangeListener;
    private OnDismissListener dismissListener;

    public ExchangeImpl(Activity activity, final Voucher voucher, OnExchangeListener exchangeListener, OnDismissListener dismissListener) {

        this.activity = activity;
        this.voucher = voucher;
        this.exchangeListener = exchangeListener;
        this.dismissListener = dismissListener;

        initView();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        titleTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_exchange));
        contentTv.setText(formatCondition(voucher.getPrice(), voucher.getPriceType()));

        // value is shown when positive, otherwise cut.
        int amount = voucher.getValue() > 0 ? voucher.getValue() : voucher.getCut();

        // total is in cents; the threshold shows whole yuan, e.g. 1050 is shown as 10.
        if (voucher.getTotal() > 0) {

            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(
                    ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold, voucher.getTotal()/100)
            );
        } else {
            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold_none));
        }

        // Shrinks only the first character, the currency sign, to size 12.
        Spannable spannable = new SpannableString(voucherAmountTv.getText());

        spannable.setSpan(new AbsoluteSizeSpan(12), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        voucherAmountTv.setText(spannable);

        // This block sets the amount text again as a plain string, replacing the spanned text set
        // just above.
        if (voucher.getTotal() > 0) {

            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(
                    ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold, voucher.getTotal()/100)
            );
        } else {
            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold_none));
        }
        voucherNameTv.setText(voucher.getName());
        voucherTimeTv.setText(voucher.getValidity());

        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HttpRequest.create(HttpApi.API().bindVoucher(voucher.getPropId()))
                        .call(new OnRequestCallback<GiftBean>() {
                            @Override
                            public void onSuccess(GiftBean result) {
                                // A bind only counts with code 200 and data present; the voucher
                                // then takes the returned prop number as its id and is marked
                                // obtained (status 1) before the listener sees it.
                                if (result != null && result.getReturn_code() == 200 && result.getData() != null) {
                                    voucher.setId(result.getData().getPropNo());
                                    voucher.setObtainStatus(1);
                                    if (exchangeListener != null) {
                                        exchangeListener.onExchange(voucher);
                                    }
                                    ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_success));
                                    close();
                                } else {
                                    // A server message, when present, is shown in place of the
                                    // generic failure text.
                                    if (result != null && !TextUtils.isEmpty(result.getReturn_msg())) {
                                        ToastUtil.showToast(result.getReturn_msg());
                                    } else {
                                        ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_fail));
                                    }
                                }
                            }

                            public void onFailed(HttpBaseException e) {
                                ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_fail));
                            }
                        });
            }
        });
    }

    /**
     * 7 is passed through to PopupHelper unchanged.
     */
    void show() {
        PopupHelper.getInstance().displayView(activity, exchangeView, 7);
    }

    /**
     * The dismiss listener runs on every close, by icon or after a successful bind.
     */
    void close() {
        PopupHelper.getInstance().dismissView(activity, exchangeView);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void initView() {
        exchangeView = ModViewInflate.inflate(R.layout.view_exchange );
        titleTv = exchangeView.findViewById(R.id.titleTv);
        contentTv = exchangeView.findViewById(R.id.contentTv);
        exchangeBtn = exchangeView.findViewById(R.id.exchangeBtn);
        closeIv = exchangeView.findViewById(R.id.closeIv);

        voucherLayout = exchangeView.findViewById(R.id.voucherLayout);
        voucherAmountTv = exchangeView.findViewById(R.id.voucherAmountTv);
        voucherConditionTv = exchangeView.findViewById(R.id.voucherConditionTv);
        voucherNameTv = exchangeView.findViewById(R.id.voucherNameTv);
        voucherTimeTv = exchangeView.findViewById(R.id.voucherTimeTv);
        voucherGetBtn = exchangeView.findViewById(R.id.voucherGetBtn);
        voucherContentTv = exchangeView.findViewById(R.id.voucherContentTv);

        // Hidden because this popup offers only the exchange button.
        voucherGetBtn.setVisibility(View.INVISIBLE);
        voucherContentTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Formats cents as yuan without trailing zeros: 1200 gives ￥12, 1250 gives ￥12.5, 1205 gives
     * ￥12.05. Negative input gives negative digits in each part.
     */
    private String formatPrice(int price) {

        int y = price / 100;
        int x = price % 100;
        int n1 = x / 10;
        int n2 = x % 10;

        if (n1 == 0 && n2 == 0) {
            return String.format(Locale.CHINESE, "￥%d", y);
        } else if (n2 == 0) {
            return String.format(Locale.CHINESE, "￥%d.%d", y, n1);
        } else {
            return String.format(Locale.CHINESE, "￥%d.%d%d", y, n1, n2);
        }
    }

    /**
     * Type 1 is a coin count shown as is; type 2 is cents shown with two decimals, e.g. 150 gives
     * -1.50元; any other type gives an empty string.
     */
    private String formatCondition(int price, int type) {

        if (type == 1) {
            return String.format(Locale.CHINESE, "-%d金币", price);
        } else if (type == 2) {
            return String.format(Locale.CHINESE, "-%.2f元", (float) price / 100);
        } else {
            return "";
        }

    }

}

/*
 * Shows a payment popup for one product over the activity's window, lets the user pick WeChat or
 * Alipay and optionally a voucher, and hands the order to a PayCallback. The constructor validates
 * the input and, if it is valid, posts to the main thread to inflate the layout and add it through
 * PopupHelper. initView wires the views and starts an asynchronous voucher request whose result
 * sets selectedVoucher; every change of method or voucher goes through refreshPayView, which
 * redraws the pay button with pPrice minus the voucher. A pay click checks that the chosen app is
 * installed and that PayInterceptHelper allows payment, calls callback.onPay with a shared
 * PayParamsImpl, and arms a timeout on that object. Prices are integers in hundredths of a yuan,
 * formatted by getFormatPrice.
 */
package com.meta.xyx.mod.mpg.pay.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bridge.call.MetaCore;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.mpg.pay.MpgMode;
import com.meta.xyx.mod.mpg.pay.R;
import com.meta.xyx.mod.mpg.pay.bean.AllVoucherBean;
import com.meta.xyx.mod.mpg.pay.bean.Voucher;
import com.meta.xyx.mod.mpg.pay.intermodal.IntermodalAgent;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.mod.mpg.pay.pay.PayCallback;
import com.meta.xyx.mod.mpg.pay.purchase.PurchaseAgent;
import com.meta.xyx.utils.OneClickUtil;
import com.calvodor.CertificationUtils;
import com.calvodor.PayInterceptHelper;

import java.util.List;
import java.util.Locale;

public class PayView {

    /**
     * Delay in milliseconds before payParamsImpl.timeout() runs after a pay click, unless a later
     * click clears the handler first.
     */
    private static final int PAY_TIMEOUT = 2000;

    private MpgMode mpgMode;
    private Activity activity;
    private String pCode;
    private String pName;
    private int pCount;
    /**
     * Price in hundredths of a yuan; used for display, voucher auto-selection and the discounted
     * total.
     */
    private int pPrice;
    /**
     * Payment type passed to onPay: 0 for WeChat, 2 for Alipay, set only by refreshPayView.
     */
    private int pType;
    private PayCallback callback;

    /**
     * Current method, true meaning WeChat; starts as WeChat and is re-applied by refreshPayView
     * after every voucher change so the method survives a voucher switch.
     */
    private boolean wxPay = true;

    private View payView;
    private ImageView closeIv;
    private TextView titleTv;
    private TextView amountTv;

    private LinearLayout voucherLayout;
    private TextView voucherTv;

    private RelativeLayout wxpayLayout;
    private ImageView wxpayIv;
    private RelativeLayout alipayLayout;
    private ImageView alipayIv;

    private LinearLayout payLayout;
    private TextView payTv;

    /**
     * Bound to the main looper, so the view is built on the UI thread and the pay timeout runs
     * there too.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Voucher subtracted from pPrice, or null for none; set by auto-selection, by the voucher
     * dialog, and cleared by setNullVoucher.
     */
    private Voucher selectedVoucher;

    /**
     * Built with the price converted by CertificationUtils.changeUnit; it gates the pay button
     * through canPayGame and is shared with PayParamsImpl.
     */
    private PayInterceptHelper mPayInterceptHelper;

    private PayView() {

    }

    /**
     * Fields are stored before validation. An empty code or name, a price of zero or less, or a
     * null callback makes it report payResult(false, null) when a callback exists and return
     * without posting, so initView never runs and payView stays null.
     */
    public PayView(MpgMode mpgMode, Activity activity, String pCode, String pName, int pCount, int pPrice, PayCallback callback) {
        this();
        mPayInterceptHelper = new PayInterceptHelper(activity, activity.getPackageName(), CertificationUtils.INSTANCE.changeUnit(pPrice));
        this.activity = activity;
        this.callback = callback;
        this.mpgMode = mpgMode;
        this.pCode = pCode;
        this.pName = pName;
        this.pCount = pCount;
        this.pPrice = pPrice;
        if (TextUtils.isEmpty(this.pCode) || TextUtils.isEmpty(this.pName) || pPrice <= 0 || callback == null) {
            if (callback != null) {
                callback.payResult(false, null);
            }
            return;
        }
        // Inflating and adding the window are posted to the main looper so they run on the UI
        // thread whatever thread builds this object.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initView();
                PopupHelper.getInstance().displayView(activity, payView, PopupHelper.VIEW_PAY);
            }
        });
    }

    /**
     * Removes the popup; if it was never shown, payView is null and PopupHelper just returns
     * false.
     */
    public void dismiss() {
        PopupHelper.getInstance().dismissView(activity, payView);
    }

    private void initView() {
        payView = ModViewInflate.inflate(R.layout.view_pay);

        closeIv = payView.findViewById(R.id.closeIv);
        titleTv = payView.findViewById(R.id.titleTv);
        amountTv = payView.findViewById(R.id.amountTv);

        voucherLayout = payView.findViewById(R.id.voucherLayout);
        voucherTv = payView.findViewById(R.id.voucherTv);

        wxpayLayout = payView.findViewById(R.id.wxpayLayout);
        wxpayIv = payView.findViewById(R.id.wxpayIv);
        alipayLayout = payView.findViewById(R.id.alipayLayout);
        alipayIv = payView.findViewById(R.id.alipayIv);

        payLayout = payView.findViewById(R.id.payLayout);
        payTv = payView.findViewById(R.id.payTv);

        // Started before the listeners are set; its result only touches voucherTv and
        // voucherLayout, which are already looked up above.
        getVoucherInfo();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports a cancel to the agent for the current mode with null and -1,
                // then payResult(false, null), then removes the popup.
                if (mpgMode== MpgMode.Purchase){
                    PurchaseAgent.payHook(null,-1);
                }else{
                    IntermodalAgent.payHook(null,-1);
                }
                if (callback != null) {
                    callback.payResult(false, null);
                }
                PopupHelper.getInstance().dismissView(activity, payView);
            }
        });

        titleTv.setText(pName);

        amountTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_amount_unit, getFormatPrice(pPrice)));

        // Default to WeChat on first display, since wxPay starts true.
        pType = 0;
        refreshPayView(wxPay);

        wxpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPayView(true);
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPayView(false);
            }
        });

        // One PayParamsImpl serves every pay click in this popup and is also the target of the
        // timeout runnable.
        PayParamsImpl payParamsImpl = new PayParamsImpl(callback, mpgMode, activity, this, mPayInterceptHelper);

        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                payParamsImpl.timeout();
            }
        };

        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat taps that OneClickUtil reports as too quick are ignored.
                if (OneClickUtil.checkQuikClick(view.getId())) {
                    return;
                }
                // Stops here, after a toast, when the app for the chosen method is not installed.
                if (checkPayWayUninstall()) {
                    return;
                }
                if (!mPayInterceptHelper.canPayGame()){
                    return;
                }
                Log.e("wqq", "payView: " + CertificationUtils.INSTANCE.getPaidList());
                // When the previous attempt's params were already called, the pending timeout and
                // every other message on this handler are dropped and the params reset, so the
                // same object can take a new attempt.
                if (payParamsImpl.getCalled()) {
                    handler.removeCallbacks(timeout);
                    handler.removeCallbacksAndMessages(null);
                    payParamsImpl.reset();
                }
                if (callback != null) {
                    String voucherId = null;
                    if (selectedVoucher != null) {
                        voucherId = selectedVoucher.getId();
                    }
                    callback.onPay(pName, pCode, pCount, pPrice, pType, voucherId, payParamsImpl);
                }
                // A new timeout is armed after every click that passed the checks above.
                handler.postDelayed(timeout, PAY_TIMEOUT);
            }
        });
    }


    /**
     * Returns true, which blocks payment, when the app for the current method is missing, and
     * shows the matching toast.
     */
    private boolean checkPayWayUninstall() {
        if (wxPay) {
            boolean result = checkWeixinUninstall();
            if (result) {
                Toast.makeText(activity, ModResourceManager.getResource().getString(R.string.meta_not_install_weixin),
                        Toast.LENGTH_SHORT).show();
            }
            return result;
        } else {
            boolean result = checkAlipayUninstall();
            if (result) {
                Toast.makeText(activity, ModResourceManager.getResource().getString(R.string.meta_not_install_alipay),
                        Toast.LENGTH_SHORT).show();
            }
            return result;
        }
    }

    /**
     * WeChat counts as installed only if its package lookup succeeds; NameNotFoundException leaves
     * packageInfo null, giving true.
     */
    private boolean checkWeixinUninstall() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //本地找不到该应用则未安装
        if (packageInfo == null) {
            return true;
        }
        return false;
    }

    /**
     * Alipay counts as installed only if some activity resolves a VIEW intent for its URI scheme,
     * checked with MetaCore's context.
     */
    private boolean checkAlipayUninstall() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(MetaCore.getContext().getPackageManager());
        //为null未安装
        if (componentName == null) {
            return true;
        }
        return false;
    }

    /**
     * Asks the voucher API for this app's package. A return_code of 200 with data goes to
     * refreshVoucherLayout; any other code, null data or a failed request shows the no-voucher
     * state.
     */
    public void getVoucherInfo() {
        String packageName = activity.getPackageName();
        HttpRequest.create(HttpApi.API().getVoucherData(packageName))
                .call(new OnRequestCallback<AllVoucherBean>() {

                    @Override
                    public void onSuccess(AllVoucherBean allVoucherBean) {
                        if (allVoucherBean.getReturn_code() == 200) {
                            AllVoucherBean.Item data = allVoucherBean.getData();
                            if (data != null) {
                                refreshVoucherLayout(data);
                            } else {
                                setNullVoucher();
                            }
                        } else {
                            setNullVoucher();
                        }
                    }

                    public void onFailed(HttpBaseException e) {
                        setNullVoucher();
                    }
                });
    }

    /**
     * Stores the method, sets pType to match, and redraws both method rows and the pay button with
     * the current discounted price.
     */
    private void refreshPayView(boolean wxPay) {
        this.wxPay = wxPay;
        if (wxPay) {
            pType = 0;
            selectWxpay(getPriceContent());
        } else {
            pType = 2;
            selectAlipay(getPriceContent());
        }
    }

    /**
     * Auto-selects the best received voucher and shows its amount through updateSelectVoucher,
     * then may replace that text. With received vouchers but none usable it shows the received
     * count; with no received but some available vouchers it shows the available count, overriding
     * the amount text. Both cases make the row open the voucher dialog. Otherwise it falls back to
     * setNullVoucher.
     */
    private void refreshVoucherLayout(AllVoucherBean.Item item) {
        final List<Voucher> received = item.getReceived();
        final List<Voucher> available = item.getAvailable();
        int select = getSelectVoucher(received);
        if (select >= 0) {
            selectedVoucher = received.get(select);
        } else {
            selectedVoucher = null;
        }
        updateSelectVoucher();

        if (received != null && received.size() > 0) {
            if (selectedVoucher == null) {
                voucherTv.setText(ModResourceManager.getResource()
                        .getString(R.string.meta_mpg_pay_voucher_received_tips, received.size()));
            }
            voucherLayout.setVisibility(View.VISIBLE);
            voucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showVoucherDialog(item);
                }
            });
        } else if (available != null && available.size() > 0) {
            voucherTv.setText(ModResourceManager.getResource()
                    .getString(R.string.meta_mpg_pay_voucher_available_tips, available.size()));
            voucherLayout.setVisibility(View.VISIBLE);
            voucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showVoucherDialog(item);
                }
            });
        } else {
            setNullVoucher();
        }
    }

    private void setNullVoucher() {
        voucherTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_null_tips));
        voucherLayout.setVisibility(View.VISIBLE);
        selectedVoucher = null;
        updateSelectVoucher();
    }

    /**
     * Returns the index of the usable received voucher (total at most pPrice) that leaves the
     * lowest price, or -1. Ties keep the earliest, and a voucher worth 0 is never picked. Example
     * with pPrice 1000: {total 500, value 200} gives 800 and is chosen; {total 1200} is skipped;
     * {total 800, cut 300} gives 700 and wins, so 2 is returned.
     */
    private int getSelectVoucher(final List<Voucher> received) {
        int select = -1;
        if (received == null || received.size() == 0) {
            return select;
        }
        int itemPice = pPrice;
        for (int i = 0; i < received.size(); i++) {
            Voucher voucher = received.get(i);
            int denomination;
            if (voucher.getValue() > 0) {
                denomination = voucher.getValue();
            } else {
                denomination = voucher.getCut();
            }
            int total = voucher.getTotal();
            if (total <= pPrice && itemPice > pPrice - denomination) {
                select = i;
                itemPice = pPrice - denomination;
            }
        }
        return select;
    }

    /**
     * Shows the selected voucher's amount (value if positive, else cut, or 0 with none) and
     * refreshes the price on the pay button.
     */
    void updateSelectVoucher() {
        int denomination = 0;
        if (selectedVoucher != null) {
            if (selectedVoucher.getValue() > 0) {
                denomination = selectedVoucher.getValue();
            } else {
                denomination = selectedVoucher.getCut();
            }
        }
        voucherTv.setText(ModResourceManager.getResource()
                .getString(R.string.meta_mpg_pay_voucher_user_tips, getFormatPrice(denomination)));
        voucherLayout.setVisibility(View.VISIBLE);
        refreshPayView(wxPay);
    }


    /**
     * The popup is made INVISIBLE, keeping its window, while the voucher dialog is open, and is
     * shown again when the dialog closes. A selection replaces selectedVoucher, possibly with
     * null, updates the row text and re-prices the current method.
     */
    private void showVoucherDialog(final AllVoucherBean.Item item) {
        payView.setVisibility(View.INVISIBLE);


        SelectVoucherImpl selectVoucher =
                new SelectVoucherImpl(activity, item, selectedVoucher, pPrice, new SelectVoucherImpl.OnSelectedListener() {
                    @Override
                    public void onSelected(Voucher voucher) {
                        selectedVoucher = voucher;
                        voucherLayout.setVisibility(View.VISIBLE);
                        if (selectedVoucher != null) {
                            int denomination = 0;
                            if (voucher.getValue() > 0) {
                                denomination = voucher.getValue();
                            } else {
                                denomination = voucher.getCut();
                            }
                            voucherTv.setText(ModResourceManager.getResource()
                                    .getString(R.string.meta_mpg_pay_voucher_user_tips, getFormatPrice(denomination)));
                        } else {
                            voucherTv.setText(ModResourceManager.getResource()
                                    .getString(R.string.meta_mpg_pay_voucher_select_null));
                        }
                        refreshPayView(wxPay);
                    }
                });

        selectVoucher.setDismissListener(new SelectVoucherImpl.OnDismissListener() {
            @Override
            public void onDismiss() {
                payView.setVisibility(View.VISIBLE);
            }
        });
        selectVoucher.show();
    }

    /**
     * Highlights the WeChat row, hides the Alipay check and turns the pay button green with the
     * WeChat icon and the given price.
     */
    private void selectWxpay(String price) {
        wxpayLayout.setBackgroundResource(R.drawable.mod_mpg_pay_shape_round_rect_selected);
        wxpayIv.setVisibility(View.VISIBLE);

        alipayLayout.setBackgroundResource(R.drawable.mod_mpg_pay_shape_round_rect_unselected);
        alipayIv.setVisibility(View.GONE);

        payLayout.setBackgroundResource(R.drawable.mod_mpg_pay_selector_btn_round_rect_green);
        Drawable left = ModResourceManager.getResource().getDrawable(R.drawable.meta_icon_wxpay_white);
        payTv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        payTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_wxpay_num, price));
    }

    /**
     * Mirror of selectWxpay for Alipay, with a blue pay button.
     */
    private void selectAlipay(String price) {
        wxpayLayout.setBackgroundResource(R.drawable.mod_mpg_pay_shape_round_rect_unselected);
        wxpayIv.setVisibility(View.GONE);

        alipayLayout.setBackgroundResource(R.drawable.mod_mpg_pay_shape_round_rect_selected);
        alipayIv.setVisibility(View.VISIBLE);

        payLayout.setBackgroundResource(R.drawable.mod_mpg_pay_selector_btn_round_rect_blue);
        Drawable left = ModResourceManager.getResource().getDrawable(R.drawable.meta_icon_alipay_white);
        payTv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        payTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_alipay_num, price));
    }

    /**
     * pPrice minus the voucher's value, or its cut when value is not positive, clamped at zero:
     * 1000 with a 1200 voucher shows "0".
     */
    private String getPriceContent() {
        int denomination = 0;
        if (selectedVoucher == null) {
            denomination = 0;
        } else if (selectedVoucher.getValue() > 0) {
            denomination = selectedVoucher.getValue();
        } else {
            denomination = selectedVoucher.getCut();
        }
        int price = pPrice - denomination;
        if (price < 0) {
            price = 0;
        }
        return getFormatPrice(price);
    }

    /**
     * Splits hundredths into yuan and two decimal digits, dropping trailing zeros: 1200 gives
     * "12", 1250 gives "12.5", 1205 gives "12.05".
     */
    private String getFormatPrice(int price) {
        int yuan = price / 100;
        int other = price % 100;
        int jiao = other / 10;
        int fen = other % 10;

        if (jiao == 0 && fen == 0) {
            return String.format(Locale.CHINESE, "%d", yuan);
        }

        if (fen == 0) {
            return String.format(Locale.CHINESE, "%d.%d", yuan, jiao);
        }

        return String.format(Locale.CHINESE, "%d.%d%d", yuan, jiao, fen);
    }
}

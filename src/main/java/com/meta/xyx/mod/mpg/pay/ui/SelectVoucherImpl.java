/*
 * Shows a popup listing vouchers in three sections: received ones the user can select, available
 * ones the user can claim for free or exchange, and locked ones shown greyed out. Confirming
 * passes the chosen voucher to an OnSelectedListener. The constructor inflates the view and fills
 * the sections, and show and close put the view on screen or take it off through PopupHelper. The
 * current choice lives in selectVoucher, which the item click handlers, updateSelectItem and
 * onConfirm all share. A claimed voucher moves from the available list to the received list
 * through refreshVoucherListView, which relies on exchangeItemIndex having been set when the claim
 * button was clicked.
 */
package com.meta.xyx.mod.mpg.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.mpg.pay.R;
import com.meta.xyx.mod.mpg.pay.bean.AllVoucherBean;
import com.meta.xyx.mod.mpg.pay.bean.GiftBean;
import com.meta.xyx.mod.mpg.pay.bean.Voucher;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SelectVoucherImpl {

    /**
     * These values are compared with voucher.getObtainStatus(). createVoucherItem returns null for
     * any other status, so such a voucher is left out of its section.
     */
    private static final int STATUS_RECEIVED = 1;
    private static final int STATUS_AVAILABLE = 2;
    private static final int STATUS_LOCKED = 3;

    private Activity mActivity;

    private View mRootView;
    private LinearLayout receivedLayout;
    private LinearLayout availableLayout;
    private LinearLayout lockedLayout;

    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * The received list must stay in the same order as the item children of receivedLayout,
     * because updateSelectItem maps child i to list entry i - 1.
     */
    private AllVoucherBean.Item voucherData;
    /**
     * Null means nothing is selected. Vouchers are matched to the selection by getId(), not by
     * reference.
     */
    private Voucher selectVoucher;
    /**
     * Compared directly with voucher.getTotal() when an item is clicked, so it must use the same
     * unit as that threshold.
     */
    private int pPrice;

    private OnSelectedListener mOnSelectedListener;
    private OnDismissListener mDismissListener;

    /**
     * initView must run before fillVoucherListView, because filling writes into the layouts it
     * looks up. If the data is empty, fill calls close here, while mDismissListener is still null,
     * so no dismiss callback fires.
     */
    public SelectVoucherImpl(Activity activity, AllVoucherBean.Item voucherData,
                             Voucher selectVoucher, int pPrice, OnSelectedListener onSelectedListener) {
        this.mActivity = activity;
        this.voucherData = voucherData;
        this.pPrice = pPrice;
        this.selectVoucher = selectVoucher;
        this.mOnSelectedListener = onSelectedListener;
        initView();
        fillVoucherListView();
    }

    void show() {
        PopupHelper.getInstance().displayView(mActivity, mRootView, 6);
    }

    /**
     * Dismisses the view first and then notifies the dismiss listener, if one was set through
     * setDismissListener.
     */
    void close() {
        PopupHelper.getInstance().dismissView(mActivity, mRootView);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    private void initView() {
        if (mActivity != null) {
            mRootView = ModViewInflate.inflate(R.layout.view_select_voucher);
            mRootView.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            mRootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
            receivedLayout = mRootView.findViewById(R.id.receivedLayout);
            availableLayout = mRootView.findViewById(R.id.availableLayout);
            lockedLayout = mRootView.findViewById(R.id.lockedLayout);
        }
        resetWidthAndHeight();
    }

    private void resetWidthAndHeight() {
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // In landscape the height is left alone. In portrait a view taller than
                // PopupHelper.getMax() is clamped: for example, with a height of 1500 and a max of
                // 1200, lp.height becomes 1200. The next layout pass then sees 1200, which is not
                // above the max, so it does not clamp again.
                if (DeviceUtil.getDisplayWidth() > DeviceUtil.getDisplayHeight()) {
                    // 横屏
                    return;
                }
                int height = view.getHeight();
                int max = PopupHelper.getMax();
                if (height > max) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = max;
                    view.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Rebuilds all three sections from voucherData. removeViews(1, childCount - 1) keeps the first
     * child of each section and drops items from any earlier fill, so calling this again after a
     * refresh does not duplicate rows.
     */
    private void fillVoucherListView() {
        if (voucherData == null) {
            close();
            return;
        }
        // When all three lists are null or empty, there is nothing to show and the popup closes.
        if (isListNull(voucherData.getReceived()) && isListNull(voucherData.getAvailable()) && isListNull(voucherData.getLocked())) {
            close();
            return;
        }
        List<Voucher> received = voucherData.getReceived();
        if (isListNull(received)) {
            receivedLayout.setVisibility(View.GONE);
        } else {
            receivedLayout.setVisibility(View.VISIBLE);
            receivedLayout.removeViews(1, receivedLayout.getChildCount() - 1);
            int index = 0;
            for (final Voucher voucher : received) {
                final int position = index++;
                View voucherItem = createVoucherItem(voucher, position);
                if (voucherItem != null) {
                    receivedLayout.addView(voucherItem, getLayoutParams());
                }
            }
        }
        List<Voucher> available = voucherData.getAvailable();
        if (isListNull(available)) {
            availableLayout.setVisibility(View.GONE);
        } else {
            availableLayout.setVisibility(View.VISIBLE);
            availableLayout.removeViews(1, availableLayout.getChildCount() - 1);
            int index = 0;
            for (final Voucher voucher : available) {
                final int position = index++;
                View voucherItem = createVoucherItem(voucher, position);
                if (voucherItem != null) {
                    availableLayout.addView(voucherItem, getLayoutParams());
                }
            }
        }
        List<Voucher> locked = voucherData.getLocked();
        if (isListNull(locked)) {
            lockedLayout.setVisibility(View.GONE);
        } else {
            lockedLayout.setVisibility(View.VISIBLE);
            lockedLayout.removeViews(1, lockedLayout.getChildCount() - 1);
            int index = 0;
            for (final Voucher voucher : locked) {
                final int position = index++;
                View voucherItem = createVoucherItem(voucher, position);
                if (voucherItem != null) {
                    lockedLayout.addView(voucherItem, getLayoutParams());
                }
            }
        }
    }

    private View createVoucherItem(final Voucher voucher, final int position) {
        final View view = ModViewInflate.inflate(R.layout.view_item_voucher);
        RelativeLayout voucherLayout = view.findViewById(R.id.voucherLayout);

        LinearLayout voucherInLeft = view.findViewById(R.id.voucherInLeft);
        TextView voucherAmountTv = view.findViewById(R.id.voucherAmountTv);
        TextView voucherConditionTv = view.findViewById(R.id.voucherConditionTv);

        TextView voucherNameTv = view.findViewById(R.id.voucherNameTv);
        TextView voucherTimeTv = view.findViewById(R.id.voucherTimeTv);
        LinearLayout voucherGetLayout = view.findViewById(R.id.voucherGetLayout);
        Button voucherGetBtn = view.findViewById(R.id.voucherGetBtn);
        TextView voucherContentTv = view.findViewById(R.id.voucherContentTv);
        ImageView lockedIv = view.findViewById(R.id.lockedIv);
        ImageView selectIv = view.findViewById(R.id.selectIv);

        // A nonzero value takes precedence over cut. For example, value 0 with cut 550 shows
        // "￥5.5". The threshold text uses integer division, so a total of 1999 shows as 19.
        int amount = voucher.getValue() > 0 ? voucher.getValue() : voucher.getCut();
        if (voucher.getTotal() > 0) {
            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold, voucher.getTotal() / 100));
        } else {
            voucherAmountTv.setText(formatPrice(amount));
            voucherConditionTv.setText(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_threshold_none));
        }
        // Shrinks only the first character, the currency sign, to a size of 12.
        Spannable spannable = new SpannableString(voucherAmountTv.getText());
        spannable.setSpan(new AbsoluteSizeSpan(12), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voucherAmountTv.setText(spannable);

        voucherNameTv.setText(voucher.getName());

        voucherTimeTv.setText(voucher.getValidity());

        if (STATUS_RECEIVED == voucher.getObtainStatus()) {
            voucherGetLayout.setVisibility(View.GONE);
            lockedIv.setVisibility(View.GONE);
            selectIv.setVisibility(View.VISIBLE);
            if (selectVoucher != null && selectVoucher.getId().equals(voucher.getId())) {
                selectIv.setImageResource(R.drawable.meta_icon_selected);
            } else {
                selectIv.setImageResource(R.drawable.meta_icon_unselected);
            }
            // A voucher whose threshold is above pPrice cannot be chosen. Clicking the item that
            // is already selected clears the selection only if it is the same object. A different
            // object with the same id leaves the selection as it is. Any other click selects this
            // voucher. Every row's icon is then redrawn.
            voucherLayout.setOnClickListener(clickedView -> {
                if (voucher.getTotal() > pPrice) {
                    // 超过商品价格
                    ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_voucher_limit));
                    return;
                }
                if (selectVoucher != null && selectVoucher.getId().equals(voucher.getId())) {
                    if (selectVoucher == voucher) {
                        selectVoucher = null;
                    }
                } else {
                    selectVoucher = voucher;
                }
                updateSelectItem();
            });
        } else if (STATUS_AVAILABLE == voucher.getObtainStatus()) {
            voucherGetLayout.setVisibility(View.VISIBLE);
            voucherContentTv.setText(formatCondition(voucher.getPrice(), voucher.getPriceType()));
            voucherGetBtn.setOnClickListener(clickedView -> {
                // Records this item's position in the available list so that
                // refreshVoucherListView can remove it once the voucher has been obtained.
                exchangeItemIndex = position;
                if (voucher.getPriceType() == 0) {
                    // 免费领取
                    HttpRequest.create(HttpApi.API().bindVoucher(voucher.getPropId())).call(new OnRequestCallback<GiftBean>() {
                        @Override
                        public void onSuccess(GiftBean result) {
                            // Success requires both return code 200 and data. The voucher then
                            // takes propNo as its id and becomes STATUS_RECEIVED, and refreshing
                            // moves it to the top of the received section.
                            if (result != null && result.getReturn_code() == 200 && result.getData() != null) {
                                voucher.setId(result.getData().getPropNo());
                                voucher.setObtainStatus(1);
                                refreshVoucherListView(voucher);
                                ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_success));
                            } else if (result != null && !TextUtils.isEmpty(result.getReturn_msg())) {
                                ToastUtil.showToast(result.getReturn_msg());
                            } else {
                                ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_fail));
                            }
                        }

                        @Override
                        public void onFailed(HttpBaseException exception) {
                            ToastUtil.showToast(ModResourceManager.getResource().getString(R.string.meta_mpg_pay_gift_get_fail));
                        }
                    });
                } else {
                    // Vouchers that are not free hide this popup and open the exchange popup,
                    // which shows this one again when it is dismissed.
                    PopupHelper.getInstance().dismissView(mActivity, mRootView);
                    showExchangePopup(voucher);
                }
            });
        } else if (STATUS_LOCKED == voucher.getObtainStatus()) {
            voucherGetLayout.setVisibility(View.GONE);
            lockedIv.setVisibility(View.VISIBLE);
            // Locked items get grey and white styling and no click handler, so they cannot be
            // selected or claimed.
            voucherInLeft.setBackgroundColor(Color.parseColor("#CCCCCC"));
            voucherAmountTv.setTextColor(Color.parseColor("#FFFFFF"));
            voucherConditionTv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            return null;
        }

        return view;
    }

    /**
     * Only the received section has selectable rows. Children from index 1 onward correspond to
     * received entries from index 0 onward.
     */
    private void updateSelectItem() {
        for (int i = 1; i < receivedLayout.getChildCount(); i++) {
            View itemView = receivedLayout.getChildAt(i);
            ImageView selectIv = itemView.findViewById(R.id.selectIv);
            Voucher voucher = voucherData.getReceived().get(i - 1);
            if (selectVoucher != null && selectVoucher.getId().equals(voucher.getId())) {
                selectIv.setImageResource(R.drawable.meta_icon_selected);
            } else {
                selectIv.setImageResource(R.drawable.meta_icon_unselected);
            }
        }
    }

    /**
     * Set when a claim button is clicked and reset to -1 after use, so a later refresh with no new
     * click removes nothing from the available list.
     */
    private int exchangeItemIndex;

    /**
     * Puts the obtained voucher at the front of the received list, removes the claimed entry from
     * the available list, and rebuilds the view. With no data at all, it creates an Item holding
     * only this voucher. The list is wrapped in an ArrayList so that later add(0, ...) calls
     * succeed.
     */
    final void refreshVoucherListView(Voucher voucher) {
        if (this.voucherData == null) {
            this.voucherData = new AllVoucherBean.Item();
            this.voucherData.setReceived(new ArrayList<>(Collections.singletonList(voucher)));
        } else {
            if (this.voucherData.getReceived() != null) {
                this.voucherData.getReceived().add(0, voucher);
            } else {
                this.voucherData.setReceived(new ArrayList<>(Collections.singletonList(voucher)));
            }
            if (this.voucherData.getAvailable() != null
                    && exchangeItemIndex >= 0 && exchangeItemIndex < this.voucherData.getAvailable().size()) {
                this.voucherData.getAvailable().remove(exchangeItemIndex);
                exchangeItemIndex = -1;
            }
        }
        fillVoucherListView();
    }

    /**
     * A single LayoutParams instance, with an 8dp top margin, is created on first use and shared
     * by every item row.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        if (itemLayoutParams == null) {
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayoutParams.topMargin = DisplayUtil.dip2px(8F);
        }
        return itemLayoutParams;
    }

    /**
     * On a successful exchange the voucher is moved into the received section. When the exchange
     * popup closes, for any reason, this popup is displayed again.
     */
    private void showExchangePopup(Voucher voucher) {
        ExchangeImpl exchangeView = new ExchangeImpl(mActivity, voucher, new ExchangeImpl.OnExchangeListener() {
            @Override
            public void onExchange(Voucher voucher) {
                refreshVoucherListView(voucher);
            }
        }, new ExchangeImpl.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupHelper.getInstance().displayView(mActivity, mRootView, 6);
            }
        });
        exchangeView.show();
    }

    /**
     * Splits an amount in hundredths into whole units, tenths and hundredths, and drops trailing
     * zero digits. For example, 500 gives "￥5", 550 gives "￥5.5", and 505 gives "￥5.05".
     */
    private String formatPrice(int price) {
        int i1 = price / 100;
        int i2 = (price % 100) / 10;
        int i3 = (price % 100) % 10;
        if (i2 == 0 && i3 == 0) {
            return String.format(Locale.CHINESE, "￥%d", i1);
        } else if (i3 == 0) {
            return String.format(Locale.CHINESE, "￥%d.%d", i1, i2);
        } else {
            return String.format(Locale.CHINESE, "￥%d.%d%d", i1, i2, i3);
        }
    }

    /**
     * Price type 1 shows a whole coin count, such as "-30金币". Price type 2 treats price as
     * hundredths and shows two decimals, so 150 gives "-1.50元". Any other type gives empty text.
     */
    private String formatCondition(int price, int priceType) {
        if (priceType == 1) {
            return String.format(Locale.CHINESE, "-%d金币", price);
        } else if (priceType == 2) {
            return String.format(Locale.CHINESE, "-%.2f元", (float) price / 100);
        }
        return "";
    }

    /**
     * The listener may receive null when no voucher is selected. The popup closes after the
     * callback.
     */
    private void onConfirm() {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(selectVoucher);
        }
        close();
    }

    public interface OnSelectedListener {
        void onSelected(Voucher selectVoucher);
    }

    public void setDismissListener(SelectVoucherImpl.OnDismissListener listener) {
        this.mDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Treats null and empty lists alike, so a section with either one is hidden.
     */
    private boolean isListNull(List list) {
        return list == null || list.size() == 0;
    }

}

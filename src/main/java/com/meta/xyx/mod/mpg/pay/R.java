package com.meta.xyx.mod.mpg.pay;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131361792;
        public static final int confirm = 2131361803;
        public static final int meta_mpg_default_icon = 2131361824;
        public static final int meta_mpg_default_name = 2131361825;
        public static final int meta_mpg_pay_alipay = 2131361826;
        public static final int meta_mpg_pay_alipay_num = 2131361827;
        public static final int meta_mpg_pay_amount_unit = 2131361828;
        public static final int meta_mpg_pay_confirm_exchange = 2131361829;
        public static final int meta_mpg_pay_exchange_conditions = 2131361830;
        public static final int meta_mpg_pay_get_right_now = 2131361831;
        public static final int meta_mpg_pay_gift_get_fail = 2131361832;
        public static final int meta_mpg_pay_gift_get_success = 2131361833;
        public static final int meta_mpg_pay_params_error = 2131361834;
        public static final int meta_mpg_pay_select_voucher = 2131361835;
        public static final int meta_mpg_pay_spend_amount = 2131361836;
        public static final int meta_mpg_pay_voucher = 2131361837;
        public static final int meta_mpg_pay_voucher_available = 2131361838;
        public static final int meta_mpg_pay_voucher_available_tips = 2131361839;
        public static final int meta_mpg_pay_voucher_exchange = 2131361840;
        public static final int meta_mpg_pay_voucher_limit = 2131361841;
        public static final int meta_mpg_pay_voucher_lock = 2131361842;
        public static final int meta_mpg_pay_voucher_locked_tips = 2131361843;
        public static final int meta_mpg_pay_voucher_null_tips = 2131361844;
        public static final int meta_mpg_pay_voucher_received = 2131361845;
        public static final int meta_mpg_pay_voucher_received_tips = 2131361846;
        public static final int meta_mpg_pay_voucher_select_null = 2131361847;
        public static final int meta_mpg_pay_voucher_threshold = 2131361848;
        public static final int meta_mpg_pay_voucher_threshold_none = 2131361849;
        public static final int meta_mpg_pay_voucher_user_tips = 2131361850;
        public static final int meta_mpg_pay_wxpay = 2131361851;
        public static final int meta_mpg_pay_wxpay_num = 2131361852;
        public static final int meta_not_install_alipay = 2131361853;
        public static final int meta_not_install_weixin = 2131361854;
    }

    public static final class layout {
        private layout() {
        }

        public static final int view_exchange = 2131230778;
        public static final int view_item_voucher = 2131230780;
        public static final int view_item_voucher_available = 2131230781;
        public static final int view_item_voucher_sel = 2131230782;
        public static final int view_pay = 2131230783;
        public static final int view_select_voucher = 2131230784;
    }

    public static final class id {
        private id() {
        }

        public static final int alipayIv = 2131099648;
        public static final int alipayLayout = 2131099649;
        public static final int amountTv = 2131099650;
        public static final int availableLayout = 2131099651;
        public static final int closeIv = 2131099658;
        public static final int contentTv = 2131099659;
        public static final int exchangeBtn = 2131099663;
        public static final int lockedIv = 2131099765;
        public static final int lockedLayout = 2131099766;
        public static final int payLayout = 2131099770;
        public static final int payTv = 2131099771;
        public static final int receivedLayout = 2131099777;
        public static final int selectIv = 2131099811;
        public static final int titleTv = 2131099821;
        public static final int tv_available = 2131099826;
        public static final int tv_confirm = 2131099833;
        public static final int tv_select_title = 2131099901;
        public static final int voucherAmountTv = 2131099946;
        public static final int voucherConditionTv = 2131099947;
        public static final int voucherContentTv = 2131099948;
        public static final int voucherGetBtn = 2131099949;
        public static final int voucherGetLayout = 2131099950;
        public static final int voucherInLeft = 2131099951;
        public static final int voucherLayout = 2131099952;
        public static final int voucherNameTv = 2131099953;
        public static final int voucherTimeTv = 2131099954;
        public static final int voucherTv = 2131099955;
        public static final int wxpayIv = 2131099958;
        public static final int wxpayLayout = 2131099959;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int meta_ic_voucher_left = 2131034209;
        public static final int meta_ic_voucher_right = 2131034210;
        public static final int meta_icon_alipay = 2131034211;
        public static final int meta_icon_alipay_white = 2131034212;
        public static final int meta_icon_arrow_big = 2131034213;
        public static final int meta_icon_close = 2131034214;
        public static final int meta_icon_close_big = 2131034215;
        public static final int meta_icon_pack = 2131034216;
        public static final int meta_icon_selected = 2131034217;
        public static final int meta_icon_selected_corner = 2131034218;
        public static final int meta_icon_unselected = 2131034219;
        public static final int meta_icon_voucher = 2131034220;
        public static final int meta_icon_voucher_locked = 2131034221;
        public static final int meta_icon_wxpay = 2131034222;
        public static final int meta_icon_wxpay_white = 2131034223;
        public static final int mod_mpg_pay_btn_round_rect_blue = 2131034226;
        public static final int mod_mpg_pay_btn_round_rect_green = 2131034227;
        public static final int mod_mpg_pay_btn_round_rect_orange = 2131034228;
        public static final int mod_mpg_pay_mask_round_rect_gray = 2131034229;
        public static final int mod_mpg_pay_mask_round_rect_white = 2131034230;
        public static final int mod_mpg_pay_meta_voucher_pay_selector = 2131034231;
        public static final int mod_mpg_pay_selector_btn_big_round_rect_orange = 2131034232;
        public static final int mod_mpg_pay_selector_btn_round_rect_blue = 2131034233;
        public static final int mod_mpg_pay_selector_btn_round_rect_green = 2131034234;
        public static final int mod_mpg_pay_shape_round_rect_selected = 2131034235;
        public static final int mod_mpg_pay_shape_round_rect_unselected = 2131034236;
    }
}

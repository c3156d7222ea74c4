package com.meta.xyx.mod.modt_zentour;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131361792;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mod_zentour_open_ad_info = 2131230760;
        public static final int mod_zentour_small_redpacket = 2131230761;
        public static final int mod_zentour_user_info = 2131230762;
        public static final int mod_zentour_withdraw_tips = 2131230763;
    }

    public static final class id {
        private id() {
        }

        public static final int fl_parent = 2131099670;
        public static final int iv_close = 2131099681;
        public static final int iv_line = 2131099699;
        public static final int iv_open = 2131099707;
        public static final int iv_redpacet = 2131099708;
        public static final int iv_withdraw_txt = 2131099727;
        public static final int rl_parent = 2131099799;
        public static final int tv_condition = 2131099832;
        public static final int tv_desc = 2131099844;
        public static final int tv_gamename = 2131099860;
        public static final int tv_hide = 2131099871;
        public static final int tv_money = 2131099887;
        public static final int tv_sure = 2131099926;
        public static final int tv_title = 2131099927;
        public static final int view = 2131099937;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon_close_red = 2131034162;
        public static final int icon_close_yellow = 2131034163;
        public static final int icon_redpacket_open = 2131034175;
        public static final int icon_redpacket_user_info = 2131034176;
        public static final int icon_redpacket_withdraw_tips = 2131034177;
        public static final int icon_small_redpacket_obtain = 2131034182;
        public static final int icon_small_redpacket_unobtain = 2131034183;
        public static final int icon_withdraw_inline = 2131034189;
        public static final int icon_withdraw_tips = 2131034190;
        public static final int icon_withdraw_txt = 2131034191;
        public static final int redpacket_open_info = 2131034258;
        public static final int shape_corner_white_8 = 2131034265;
    }
}

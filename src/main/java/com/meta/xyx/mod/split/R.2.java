package com.meta.xyx.mod.split;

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
        public static final int dialog_split_game_gift_packet = 2131230741;
        public static final int dialog_split_game_gift_share = 2131230742;
        public static final int dialog_split_game_gift_share_action = 2131230743;
        public static final int dialog_split_game_gift_share_ls = 2131230744;
    }
    public static final class id {
        private id() {

        }
        public static final int iv_split_game_gift_packet = 2131099698;
        public static final int iv_split_game_gift_packet_close = 2131099699;
        public static final int iv_split_game_gift_packet_time = 2131099700;
        public static final int iv_split_share_action_back = 2131099701;
        public static final int iv_split_share_action_qr_code = 2131099702;
        public static final int iv_split_share_action_title = 2131099703;
        public static final int iv_split_share_close = 2131099704;
        public static final int lin_split_game_share_moment = 2131099709;
        public static final int lin_split_game_share_qq = 2131099710;
        public static final int lin_split_game_share_qqzone = 2131099711;
        public static final int lin_split_game_share_wechat = 2131099712;
        public static final int relative_split_game_qrcode = 2131099749;
        public static final int tv_split_game_share = 2131099834;
        public static final int tv_split_game_share_content = 2131099835;
        public static final int tv_split_game_share_countdown = 2131099836;
        public static final int tv_split_game_share_game_name = 2131099837;
        public static final int tv_split_game_share_money = 2131099838;
        public static final int tv_split_game_share_msg = 2131099839;
        public static final int tv_split_game_share_time = 2131099840;
        public static final int tv_split_game_share_title = 2131099841;
    }
    public static final class drawable {
        private drawable() {

        }
        public static final int ic_launcher = 2131034154;
        public static final int split_bottom_qq = 2131034235;
        public static final int split_bottom_qqzone = 2131034236;
        public static final int split_bottom_timeline = 2131034237;
        public static final int split_bottom_wechat = 2131034238;
        public static final int split_game_gift_packet = 2131034239;
        public static final int split_game_gift_packet_close = 2131034240;
        public static final int split_game_gift_packet_time_bg = 2131034241;
        public static final int split_game_gift_share = 2131034242;
        public static final int split_game_gift_share_action_bg = 2131034243;
        public static final int split_game_gift_share_close = 2131034244;
        public static final int split_game_share_bottom = 2131034245;
        public static final int split_game_share_bottom_button = 2131034246;
        public static final int target_back_arrow = 2131034253;
    }
}

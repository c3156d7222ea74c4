package com.meta.xyx.mod.split;

/**
 * 只存放本Mod需要用到的资源
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int dialog_split_game_gift_packet = 0x7f080019;
        public static final int dialog_split_game_gift_share = 0x7f08001a;
        public static final int dialog_split_game_gift_share_action = 0x7f08001b;
        public static final int dialog_split_game_gift_share_ls = 0x7f08001c;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0a0000;

        private string() {
        }
    }

    public static final class id {
        private id() {
        }

        public static final int iv_split_game_gift_packet = 0x7f060043;
        public static final int iv_split_game_gift_packet_close = 0x7f060044;
        public static final int iv_split_game_gift_packet_time = 0x7f060045;
        public static final int iv_split_share_action_back = 0x7f060046;
        public static final int iv_split_share_action_qr_code = 0x7f060047;
        public static final int iv_split_share_action_title = 0x7f060048;
        public static final int iv_split_share_close = 0x7f060049;
        public static final int lin_split_game_share_moment = 0x7f060053;
        public static final int lin_split_game_share_qq = 0x7f060054;
        public static final int lin_split_game_share_qqzone = 0x7f060055;
        public static final int lin_split_game_share_wechat = 0x7f060056;
        public static final int relative_split_game_qrcode = 0x7f060086;
        public static final int tv_split_game_share = 0x7f06010d;
        public static final int tv_split_game_share_content = 0x7f06010e;
        public static final int tv_split_game_share_countdown = 0x7f06010f;
        public static final int tv_split_game_share_game_name = 0x7f060110;
        public static final int tv_split_game_share_money = 0x7f060111;
        public static final int tv_split_game_share_msg = 0x7f060112;
        public static final int tv_split_game_share_time = 0x7f060113;
        public static final int tv_split_game_share_title = 0x7f060114;
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * 以下是分裂游戏使用
         */
        public static final int split_bottom_qq = 0x7f0500ae;
        public static final int split_bottom_qqzone = 0x7f0500af;
        public static final int split_bottom_timeline = 0x7f0500b0;
        public static final int split_bottom_wechat = 0x7f0500b1;
        public static final int split_game_gift_packet = 0x7f0500b2;
        public static final int split_game_gift_packet_close = 0x7f0500b3;
        public static final int split_game_gift_packet_time_bg = 0x7f0500b4;
        public static final int split_game_gift_share = 0x7f0500b5;
        public static final int split_game_gift_share_action_bg = 0x7f0500b6;
        public static final int split_game_gift_share_close = 0x7f0500b7;
        public static final int split_game_share_bottom = 0x7f0500b8;
        public static final int split_game_share_bottom_button = 0x7f0500b9;
        /**
         * 启动的图标
         */
        public static final int ic_launcher = 0x7f05002a;
        /**
         * 后退的图片
         */
        public static final int target_back_arrow = 0x7f0500c0;
    }
}

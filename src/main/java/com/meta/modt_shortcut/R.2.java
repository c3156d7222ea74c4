package com.meta.modt_shortcut;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int iv_short_cut_game_icon = 0x7f060031;
        public static final int tv_short_cut_cancel = 0x7f0600b2;
        public static final int tv_short_cut_done = 0x7f0600b3;
        public static final int tv_short_cut_game_name = 0x7f0600b4;
        public static final int tv_short_cut_hint_cancel = 0x7f0600b5;
        public static final int tv_short_cut_hint_ignore_remind = 0x7f0600b6;
        public static final int tv_short_cut_hint_more = 0x7f0600b7;
        public static final int tv_shortcut_settings = 0x7f0600b8;
        public static final int tv_shortcut_settings_more_info = 0x7f0600b9;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_short_cut = 0x7f080013;
        public static final int dialog_short_cut_permission_show = 0x7f080014;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0a0000;
    }

    public static final class style {
        private style() {
        }

        public static final int dialog_style = 0x7f0b0000;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mod_short_cut_checkbox_1 = 0x7f050059;
        public static final int mod_shortcut_checkbox_0 = 0x7f05005a;
        public static final int mod_shortcut_checkbox_selector = 0x7f05005b;
        public static final int shape_dialog_line_convert_done = 0x7f05006b;
        public static final int shape_operation_bg = 0x7f050071;
        public static final int shape_wallet_dialog_convert_cancel = 0x7f050077;
        public static final int shape_wallet_dialog_convert_done = 0x7f050078;
    }
}

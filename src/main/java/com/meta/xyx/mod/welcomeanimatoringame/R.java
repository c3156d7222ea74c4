package com.meta.xyx.mod.welcomeanimatoringame;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int anim_in_game = 2131034112;
        public static final int ic_laucher = 2131034153;
    }

    public static final class id {
        private id() {
        }

        public static final int fl_bg = 2131099666;
        public static final int ll_bg = 2131099740;
    }

    public static final class layout {
        private layout() {
        }

        public static final int game_dialog = 2131230752;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131361792;
    }
}

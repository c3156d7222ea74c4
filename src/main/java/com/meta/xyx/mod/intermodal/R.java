package com.meta.xyx.mod.intermodal;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131361792;

        private string() {
        }
    }

    public static final class layout {
        public static final int intel_dialog_game_pay = 2131230755;
        public static final int intel_dialog_pay_status = 2131230756;

        private layout() {
        }
    }

    public static final class id {
        public static final int iv_close = 2131099681;
        public static final int tv_game_title = 2131099859;
        public static final int ll_pay = 2131099755;
        public static final int tv_pay = 2131099896;
        public static final int tv_pay_submit = 2131099897;
        public static final int tv_content = 2131099834;
        public static final int iv_status = 2131099722;
        public static final int iv_wx = 2131099728;
        public static final int fl_parent = 2131099670;

        private id() {
        }
    }

    public static final class drawable {
        public static final int intel_corner_white_ten = 2131034194;
        public static final int intel_icon_close = 2131034195;
        public static final int intel_icon_pay_status = 2131034196;
        public static final int intel_icon_wx_pay = 2131034197;
        public static final int intel_shape_corner_green_16 = 2131034198;
        public static final int intel_shape_corner_yellow_16 = 2131034199;

        private drawable() {
        }
    }
}

package com.meta.xyx.mod.intermodal;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static final int app_name                  = 0x7f0a0000;
    }

    public static final class layout {
        private layout() {}
        public static final int intel_dialog_pay_status   = 0x7f08001f;
        public static final int intel_dialog_game_pay   = 0x7f08001e;
    }

    public static final class id {
        private id() {}
        public static final int iv_close                  = 0x7f060019;
        public static final int fl_parent                 = 0x7f06000e;
        public static final int ll_pay                    = 0x7f060051;
        public static final int iv_status                 = 0x7f060039;
        public static final int iv_wx                     = 0x7f06003c;
        public static final int tv_game_title             = 0x7f060094;
        public static final int tv_pay                    = 0x7f0600a8;
        public static final int tv_pay_submit             = 0x7f0600a9;
        public static final int tv_content                = 0x7f06007f;
    }

    public static final class drawable {
        private drawable() {}
        public static final int intel_corner_white_ten    = 0x7f050048;
        public static final int intel_shape_corner_yellow_16 = 0x7f05004d;
        public static final int intel_shape_corner_green_16 = 0x7f05004c;
        public static final int intel_icon_pay_status     = 0x7f05004a;
        public static final int intel_icon_wx_pay         = 0x7f05004b;
        public static final int intel_icon_close          = 0x7f050049;
    }
}

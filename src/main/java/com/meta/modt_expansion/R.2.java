package com.meta.modt_expansion;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int relative_reward_view = 0x7f060064;
        public static final int iv_expansion_icon = 0x7f06001e;
        public static final int tv_expansion_reward = 0x7f060089;
        public static final int tv_expansion_time = 0x7f06008a;
    }

    public static final class drawable {
        private drawable() {}

        public static final int shape_expansion_white_round_bg = 0x7f05006c;
        public static final int golden_bean_processing = 0x7f050021;
    }

    public static final class layout {
        private layout() {}

        public static final int view_expansion_notify = 0x7f080029;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0a0000;
    }
}

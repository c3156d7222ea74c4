package com.meta.floatingviewlib;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131361792;

        private string() {

        }
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int flash_major = 2131034121;

        public static final int flash_minor = 2131034122;

        public static final int star_active = 2131034298;

        public static final int star_active_foreground = 2131034299;

        public static final int star_back = 2131034300;

        public static final int star_circle = 2131034301;

        public static final int star_inactive = 2131034302;
    }
}

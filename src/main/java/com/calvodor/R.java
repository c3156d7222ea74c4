package com.calvodor;

public final class R {

    private R(){

    }

    public static final class string{
        public static final int app_name = 2131361792;

        private string(){

        }

    }

    public static final class layout{

        public static final int dialog_identify_warn_notice = 2131230738;
        public static final int dialog_start_identify_notice = 2131230749;

        private layout(){

        }
    }


    public static final class id{

        public static final int layout_start_identify = 2131099729;
        public static final int layout_warn = 2131099730;
        public static final int text_identify_title = 2131099819;
        public static final int text_identify_cancel = 2131099814;
        public static final int text_identify_confirm = 2131099815;
        public static final int text_identify_success_desc1 = 2131099816;
        public static final int text_identify_success_desc2 = 2131099817;
        public static final int text_identify_success_desc3 = 2131099818;

        private id(){

        }
    }


}

package com.garreren.platformWrap;

public final class R {

    public static final class layout {
        public static int activity_wx_login_picture = 2130903041;
        public static int activity_yougubaselib_single_fragment = 2130903042;
        public static int base_befor_pay_test_a = 2130903043;
        public static int fragment_yougubaselib_web_page = 2130903044;
        public static int start_logo_activity = 2130903045;
    }

    public static final class style {
        public static int WX_AppTheme = 2131034114;
        public static int TelnorelBeforPay_AppTheme = 2131034113;
    }

    public static final class string {
        public static int qdzf = 2130968580;
        public static int sf_class_name = 2130968578;
        public static int zfts = 2130968579;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099648;
        public static int activity_vertical_margin = 2131099649;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099650;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099652;
        public static int item_touch_helper_swipe_escape_velocity = 2131099651;
    }

    public static final class drawable {
        public static int dangbei = 2130837506;
        public static int ui_zf_1 = 2130837507;
        public static int ui_zf_2 = 2130837508;
        public static int ui_zf_3 = 2130837509;
        public static int ui_zf_5 = 2130837510;
        public static int ui_zf_bg = 2130837511;
        public static int ui_zf_jt = 2130837512;
        public static int ui_zf_rwmk = 2130837513;
    }

    public static final class id {
        public static int buttonsure = 2131165199;
        public static int fragmentContainer = 2131165197;
        public static int imageButton = 2131165184;
        public static int imageView = 2131165185;
        public static int imageView2 = 2131165186;
        public static int imageView3 = 2131165187;
        public static int imageView5 = 2131165188;
        public static int imageView6 = 2131165193;
        public static int ivQRCode = 2131165194;
        public static int text = 2131165198;
        public static int textView10 = 2131165191;
        public static int textView12 = 2131165192;
        public static int textView14 = 2131165195;
        public static int textView2 = 2131165196;
        public static int textView8 = 2131165189;
        public static int textView9 = 2131165190;
        public static int webView = 2131165200;
    }
}

package com.telnorel.hylm.dbTV;

public final class R {
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int dangbei=0x7f020002;
        public static final int ui_zf_1=0x7f020003;
        public static final int ui_zf_2=0x7f020004;
        public static final int ui_zf_3=0x7f020005;
        public static final int ui_zf_5=0x7f020006;
        public static final int ui_zf_bg=0x7f020007;
        public static final int ui_zf_jt=0x7f020008;
        public static final int ui_zf_rwmk=0x7f020009;
    }
    public static final class layout {
        public static final int activity_wx_login_picture=0x7f030001;
        public static final int activity_yougubaselib_single_fragment=0x7f030002;
        public static final int base_befor_pay_test_a=0x7f030003;
        public static final int fragment_yougubaselib_web_page=0x7f030004;
        public static final int game_item=0x7f030000;
        public static final int start_logo_activity=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int g_class_name=0x7f040000;
        public static final int qdzf=0x7f040004;
        public static final int sf_class_name=0x7f040002;
        public static final int zfts=0x7f040003;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f060002;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f060004;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f060003;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f050000;
        public static final int WX_AppTheme=0x7f050002;
        public static final int TelnorelBeforPay_AppTheme=0x7f050001;
    }
    public static final class id {
        public static final int buttonsure=0x7f07000f;
        public static final int fragmentContainer=0x7f07000d;
        public static final int imageButton=0x7f070000;
        public static final int imageView=0x7f070001;
        public static final int imageView2=0x7f070002;
        public static final int imageView3=0x7f070003;
        public static final int imageView5=0x7f070004;
        public static final int imageView6=0x7f070009;
        public static final int ivQRCode=0x7f07000a;
        public static final int text=0x7f07000e;
        public static final int textView10=0x7f070007;
        public static final int textView12=0x7f070008;
        public static final int textView14=0x7f07000b;
        public static final int textView2=0x7f07000c;
        public static final int textView8=0x7f070005;
        public static final int textView9=0x7f070006;
        public static final int webView=0x7f070010;
    }
}

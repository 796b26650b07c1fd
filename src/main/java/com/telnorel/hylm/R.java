package com.telnorel.hylm;

public final class R {
    public static final class drawable {
        public static final int app_icon=0x7f020001;
    }
    public static final class layout {
        public static final int game_item=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int g_class_name=0x7f040000;
        public static final int sf_class_name=0x7f040002;
    }
    public static final class attr {
    }
}

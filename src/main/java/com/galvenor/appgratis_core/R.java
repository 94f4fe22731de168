package com.galvenor.appgratis_core;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom = 0x7f040000;
        public static final int slide_in_left = 0x7f040001;
        public static final int slide_in_top = 0x7f040002;
        public static final int slide_out_bottom = 0x7f040003;
        public static final int slide_out_left = 0x7f040004;
        public static final int slide_out_top = 0x7f040005;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200c2;
    }
    public static final class string {
        public static final int app_name = 0x7f07004c;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060061;
        public static final int AppTheme = 0x7f060062;
    }
}

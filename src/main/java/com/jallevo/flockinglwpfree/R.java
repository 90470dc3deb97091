package com.jallevo.flockinglwpfree;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int lwp_bg_val = 2130771968;
        public static final int lwp_bg_var = 2130771969;
        public static final int lwp_boidcount_val = 2130771970;
        public static final int lwp_boidcount_var = 2130771971;
        public static final int lwp_boiddist_val = 2130771972;
        public static final int lwp_boiddist_var = 2130771973;
        public static final int lwp_boidspeed_val = 2130771974;
        public static final int lwp_boidspeed_var = 2130771975;
        public static final int lwp_boidtype_val = 2130771976;
        public static final int lwp_boidtype_var = 2130771977;
        public static final int lwp_framerate_val = 2130771978;
        public static final int lwp_framerate_var = 2130771979;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg0 = 2130837504;
        public static final int bg1 = 2130837505;
        public static final int bluedragon = 2130837506;
        public static final int download = 2130837507;
        public static final int empty = 2130837508;
        public static final int flockinglwpfree = 2130837509;
        public static final int newbatbig = 2130837510;
        public static final int newbatsmall = 2130837511;
        public static final int owl = 2130837512;
        public static final int reddragon = 2130837513;
        public static final int sigpic = 2130837514;
        public static final int ufo = 2130837515;
        public static final int whitepigeon = 2130837516;
    }

    public static final class id {
        private id() {}

        public static final int mydialoglayout = 2130903040;
        public static final int myimage2 = 2130903041;
        public static final int mytext1 = 2130903042;
    }

    public static final class layout {
        private layout() {}

        public static final int filepicker_row = 2130968576;
        public static final int mydialog = 2130968577;
    }

    public static final class string {
        private string() {}

        public static final int act_buyapp = 2131034112;
        public static final int act_settings = 2131034113;
        public static final int lwp_about_prefs = 2131034114;
        public static final int lwp_about_summary = 2131034115;
        public static final int lwp_about_title = 2131034116;
        public static final int lwp_appname = 2131034117;
        public static final int lwp_bg_summary = 2131034118;
        public static final int lwp_bg_title = 2131034119;
        public static final int lwp_boidcount_summary = 2131034120;
        public static final int lwp_boidcount_title = 2131034121;
        public static final int lwp_boiddist_summary = 2131034122;
        public static final int lwp_boiddist_title = 2131034123;
        public static final int lwp_boidspeed_summary = 2131034124;
        public static final int lwp_boidspeed_title = 2131034125;
        public static final int lwp_boidtype_summary = 2131034126;
        public static final int lwp_boidtype_title = 2131034127;
        public static final int lwp_browse_summary = 2131034128;
        public static final int lwp_browse_title = 2131034129;
        public static final int lwp_buy_prefs = 2131034130;
        public static final int lwp_buy_summary = 2131034131;
        public static final int lwp_buy_title = 2131034132;
        public static final int lwp_description = 2131034133;
        public static final int lwp_draw_prefs = 2131034134;
        public static final int lwp_framerate_summary = 2131034135;
        public static final int lwp_framerate_title = 2131034136;
        public static final int lwp_image_prefs = 2131034137;
        public static final int lwp_mybg_summary = 2131034138;
        public static final int lwp_mybg_title = 2131034139;
        public static final int lwp_name = 2131034140;
        public static final int lwp_pause_summary = 2131034141;
        public static final int lwp_pause_title = 2131034142;
    }

    public static final class style {
        private style() {}

        public static final int Theme = 2131099648;
        public static final int Theme_Translucent = 2131099649;
        public static final int Theme_Transparent = 2131099650;
    }

    public static final class xml {
        private xml() {}

        public static final int lwp_main = 2131165184;
        public static final int lwp_settings = 2131165185;
    }
}

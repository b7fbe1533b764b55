package com.bridazo.adwrapper;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int background_gray = 2131034157;
        public static final int background_ripple_gray = 2131034161;
        public static final int black_08_transparent = 2131034163;
        public static final int black_100_transparent = 2131034164;
        public static final int black_10_transparent = 2131034165;
        public static final int black_12_transparent = 2131034166;
        public static final int black_20_transparent = 2131034167;
        public static final int black_24_transparent = 2131034168;
        public static final int black_27_transparent = 2131034169;
        public static final int black_30_transparent = 2131034170;
        public static final int black_40_transparent = 2131034171;
        public static final int black_50_transparent = 2131034172;
        public static final int black_54_transparent = 2131034173;
        public static final int black_60_transparent = 2131034174;
        public static final int black_70_transparent = 2131034175;
        public static final int black_80_transparent = 2131034177;
        public static final int black_87_transparent = 2131034178;
        public static final int black_90_transparent = 2131034179;
        public static final int colorAccent = 2131034231;
        public static final int colorPrimary = 2131034233;
        public static final int colorPrimaryDark = 2131034234;
        public static final int common_green = 2131034249;
        public static final int complete_trans = 2131034251;
        public static final int invite_text_color = 2131034318;
        public static final int primary_background_white = 2131034379;
        public static final int primary_black_08_transparent = 2131034380;
        public static final int primary_black_100_transparent = 2131034381;
        public static final int primary_black_10_transparent = 2131034382;
        public static final int primary_black_12_transparent = 2131034383;
        public static final int primary_black_20_transparent = 2131034384;
        public static final int primary_black_24_transparent = 2131034385;
        public static final int primary_black_27_transparent = 2131034386;
        public static final int primary_black_30_transparent = 2131034387;
        public static final int primary_black_36_transparent = 2131034388;
        public static final int primary_black_40_transparent = 2131034389;
        public static final int primary_black_50_transparent = 2131034390;
        public static final int primary_black_54_transparent = 2131034391;
        public static final int primary_black_60_transparent = 2131034392;
        public static final int primary_black_70_transparent = 2131034393;
        public static final int primary_black_80_transparent = 2131034394;
        public static final int primary_black_87_transparent = 2131034395;
        public static final int primary_black_90_transparent = 2131034396;
        public static final int primary_green = 2131034399;
        public static final int primary_green20_transparent = 2131034400;
        public static final int primary_green50_transparent = 2131034401;
        public static final int primary_green_2 = 2131034402;
        public static final int primary_red_fd2d45 = 2131034406;
        public static final int primary_red_fd3346 = 2131034407;
        public static final int primary_red_fe4e48 = 2131034408;
        public static final int primary_red_ff391a = 2131034409;
        public static final int progress_bar_color = 2131034424;
        public static final int ripple_button = 2131034429;
        public static final int ripple_button_black = 2131034430;
        public static final int split_line_gray = 2131034443;
        public static final int text_gray_40_transparent = 2131034457;
        public static final int toolbar_title_gray = 2131034462;
        public static final int transparent_background = 2131034465;
        public static final int white_100_transparent = 2131034535;
        public static final int white_10_transparent = 2131034536;
        public static final int white_20_transparent = 2131034537;
        public static final int white_30_transparent = 2131034538;
        public static final int white_40_transparent = 2131034539;
        public static final int white_50_transparent = 2131034540;
        public static final int white_54_transparent = 2131034541;
        public static final int white_60_transparent = 2131034542;
        public static final int white_70_transparent = 2131034543;
        public static final int white_75_transparent = 2131034544;
        public static final int white_80_transparent = 2131034545;
        public static final int white_86_transparent = 2131034546;
        public static final int white_87_transparent = 2131034547;

        private color() {
        }
    }

    public static final class id {
        public static final int splashAdContainer = 2131231887;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_gold_coin_reward_video = 2131427396;
        public static final int activity_main = 2131427405;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689540;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755021;
        public static final int TranslucentTheme = 2131755428;

        private style() {
        }
    }
}

package com.bytedance.sdk.dp;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131689540;

        public static final int ttdp_str_seek_net_tip = 2131690525;

        public static final int ttdp_str_no_wifi_tip = 2131690523;

        public static final int ttdp_str_comment_count = 2131690520;

        public static final int ttdp_str_draw_comment_error = 2131690521;

        public static final int ttdp_str_video_error = 2131690526;

        public static final int ttdp_report_success_tip = 2131690518;

        public static final int ttdp_report_fail_tip = 2131690514;

        public static final int ttdp_dislike_index_dislike_text = 2131690512;

        public static final int ttdp_dislike_index_dislike_hint = 2131690511;

        public static final int ttdp_str_retry = 2131690524;

        public static final int ttdp_str_no_network_tip = 2131690522;

        public static final int ttdp_str_author_page_error = 2131690519;

        public static final int ttdp_report_item_select_tip = 2131690515;

        public static final int ttdp_report_original_link_tip = 2131690517;

        public static final int ttdp_report_no_network_tip = 2131690516;

        public static final int ttdp_dislike_toast = 2131690513;
    }

    public static final class style {

        private style() {
        }

        public static final int ttdpAppFull = 2131755581;

        public static final int dislike_dialog_style = 2131755565;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int MultiDiggNumberView_number_inner_margin = 1;

        public static final int[] MultiDiggNumberView = {2130772429, 2130772430};

        public static final int MultiDiggNumberView_number_description_margin = 0;

        public static final int DPCircleImage_ttdp_borderWidth = 2;

        public static final int DPCircleImage_ttdp_borderOverlay = 1;

        public static final int MultiDiggSplashView_splash_max_number = 0;

        public static final int[] MultiDiggSplashView = {2130772511, 2130772512};

        public static final int DPCircleImage_ttdp_borderColor = 0;

        public static final int DPCircleImage_ttdp_circleBackgroundColor = 3;

        public static final int[] DPCircleImage = {2130772624, 2130772625, 2130772626, 2130772627};

        public static final int MultiDiggSplashView_splash_number = 1;
    }

    public static final class layout {

        private layout() {
        }

        public static final int ttdp_frag_report = 2131427723;

        public static final int ttdp_view_loadmore = 2131427731;

        public static final int ttdp_act_author = 2131427715;

        public static final int ttdp_frag_draw = 2131427720;

        public static final int ttdp_act_draw_play = 2131427717;

        public static final int ttdp_view_draw_seek = 2131427729;

        public static final int ttdp_item_grid_ad = 2131427726;

        public static final int ttdp_dislike_dialog_layout = 2131427719;

        public static final int ttdp_item_report_list = 2131427728;

        public static final int ttdp_frag_draw_comment = 2131427721;

        public static final int ttdp_item_grid_video = 2131427727;

        public static final int ttdp_item_draw_video_ad = 2131427725;

        public static final int ttdp_view_refresh = 2131427732;

        public static final int ttdp_view_toast = 2131427733;

        public static final int ttdp_act_browser = 2131427716;

        public static final int ttdp_dislike_dialog_index_layout = 2131427718;

        public static final int ttdp_frag_grid = 2131427722;

        public static final int ttdp_view_error = 2131427730;

        public static final int ttdp_item_draw_video = 2131427724;
    }

    public static final class id {

        private id() {
        }

        public static final int ttdp_draw_comment_close = 2131232204;

        public static final int ttdp_draw_item_cover = 2131232218;

        public static final int ttdp_author_close = 2131232198;

        public static final int ttdp_author_browser = 2131232197;

        public static final int ttdp_grid_item_like = 2131232248;

        public static final int ttdp_report_list = 2131232259;

        public static final int ttdp_grid_error_view = 2131232240;

        public static final int dislike_dialog_page_index = 2131231234;

        public static final int no_dislike_text = 2131231607;

        public static final int no_dislike_icon = 2131231605;

        public static final int ttdp_grid_progress = 2131232249;

        public static final int ttdp_item_radio_btn = 2131232252;

        public static final int ttdp_draw_item_player = 2131232227;

        public static final int ttdp_draw_progress = 2131232232;

        public static final int ttdp_draw_item_control_layout = 2131232217;

        public static final int ttdp_author_error_view = 2131232199;

        public static final int content_view = 2131231169;

        public static final int top_arrow = 2131232034;

        public static final int ttdp_error_btn = 2131232238;

        public static final int ttdp_draw_comment_out = 2131232208;

        public static final int ttdp_draw_comment_title = 2131232209;

        public static final int ttdp_draw_comment_container = 2131232205;

        public static final int ttdp_draw_comment_error_view = 2131232206;

        public static final int ttdp_draw_seekview_tip_layout = 2131232236;

        public static final int main_layout = 2131231553;

        public static final int ttdp_draw_error_view = 2131232212;

        public static final int ttdp_grid_recycler_view = 2131232250;

        public static final int ttdp_grid_item_ad_frame = 2131232241;

        public static final int ttdp_draw_item_avatar = 2131232214;

        public static final int ttdp_draw_item_comment_icon = 2131232216;

        public static final int ttdp_draw_seekview_tip_total = 2131232237;

        public static final int ttdp_report_des_count = 2131232257;

        public static final int ttdp_draw_comment_web = 2131232210;

        public static final int ttdp_draw_seekview_seekbar = 2131232234;

        public static final int ttdp_btn_report_commit = 2131232202;

        public static final int ttdp_grid_item_author_layout = 2131232243;

        public static final int ttdp_grid_refresh = 2131232251;

        public static final int ttdp_draw_pager = 2131232230;

        public static final int ttdp_draw_play_frame = 2131232231;

        public static final int ttdp_draw_item_like = 2131232223;

        public static final int ttdp_draw_item_l1 = 2131232221;

        public static final int ttdp_draw_item_l2 = 2131232222;

        public static final int ttdp_draw_item_progress = 2131232228;

        public static final int no_dislike_item = 2131231606;

        public static final int ttdp_draw_item_name = 2131232225;

        public static final int no_dislike_description = 2131231604;

        public static final int ttdp_report_complain_des = 2131232256;

        public static final int ttdp_report_scroll_container = 2131232262;

        public static final int ttdp_draw_item_like_icon = 2131232224;

        public static final int bottom_arrow = 2131230879;

        public static final int ttdp_draw_seekview_tip_current = 2131232235;

        public static final int ttdp_grid_item_author = 2131232242;

        public static final int ttdp_rbottom_progress = 2131232255;

        public static final int ttdp_rheader_container = 2131232263;

        public static final int ttdp_draw_item_desc = 2131232219;

        public static final int ttdp_rheader_second = 2131232265;

        public static final int ttdp_browser_web = 2131232201;

        public static final int ttdp_layout_report_commit = 2131232253;

        public static final int ttdp_draw_item_play = 2131232226;

        public static final int ttdp_draw_close = 2131232203;

        public static final int ttdp_grid_item_cover = 2131232246;

        public static final int ttdp_draw_copy_link = 2131232211;

        public static final int ttdp_toast_tip = 2131232266;

        public static final int ttdp_grid_item_close = 2131232245;

        public static final int ttdp_draw_item_seek_layout = 2131232229;

        public static final int ttdp_draw_comment_frame = 2131232207;

        public static final int ttdp_draw_item_ad_frame = 2131232213;

        public static final int ttdp_draw_item_comment = 2131232215;

        public static final int ttdp_grid_item_avatar = 2131232244;

        public static final int ttdp_error_tip = 2131232239;

        public static final int ttdp_grid_item_desc = 2131232247;

        public static final int ttdp_rheader_image = 2131232264;

        public static final int ttdp_draw_refresh = 2131232233;

        public static final int ttdp_report_limit_sum = 2131232258;

        public static final int ttdp_report_original_link_layout = 2131232261;

        public static final int ttdp_ll_report_original_link = 2131232254;

        public static final int ttdp_browser_progress = 2131232200;

        public static final int ttdp_draw_item_error = 2131232220;

        public static final int ttdp_report_original_link = 2131232260;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int ttdp_head = 2131166246;

        public static final int ttdp_shape_draw_error_btn_white_bg = 2131166258;

        public static final int ttdp_report_btn = 2131166251;

        public static final int ttdp_shape_toast = 2131166259;

        public static final int ttdp_dislike_dialog_bg = 2131166233;

        public static final int ttdp_report_item_radio_btn = 2131166252;

        public static final int ttdp_emoji_96 = 2131166243;

        public static final int ttdp_report_radio_select = 2131166254;

        public static final int ttdp_progress = 2131166250;

        public static final int ttdp_back = 2131166226;

        public static final int ttdp_shape_draw_comment_bg = 2131166256;

        public static final int ttdp_draw_progress_drag = 2131166237;

        public static final int ttdp_comment = 2131166230;

        public static final int ttdp_emoji_52 = 2131166241;

        public static final int ttdp_emoji_28 = 2131166240;

        public static final int ttdp_shape_draw_error_btn = 2131166257;

        public static final int ttdp_dislike_arrow_up_popup = 2131166232;

        public static final int ttdp_grid_item_bg = 2131166245;

        public static final int ttdp_video_progress = 2131166260;

        public static final int ttdp_play = 2131166249;

        public static final int ttdp_dislike_item_icon = 2131166234;

        public static final int ttdp_like = 2131166247;

        public static final int ttdp_close = 2131166228;

        public static final int ttdp_report_radio = 2131166253;

        public static final int ttdp_emoji_65 = 2131166242;

        public static final int ttdp_emoji_106 = 2131166239;

        public static final int ttdp_draw_progress_blue = 2131166236;

        public static final int ttdp_like_yes = 2131166248;

        public static final int ttdp_dislike_arrow_down_popup = 2131166231;

        public static final int ttdp_draw_progress = 2131166235;

        public static final int ttdp_shape_draw_bottom_bg = 2131166255;

        public static final int ttdp_grid_dislike = 2131166244;

        public static final int ttdp_browser_progress_style = 2131166227;

        public static final int ttdp_draw_progress_drag_blue = 2131166238;

        public static final int ttdp_close1 = 2131166229;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int ttdp_dislike_detail_default_bar_height = 2131100016;

        public static final int ttdp_dislike_list_item_horizontal_outside_padding = 2131100022;

        public static final int ttdp_dislike_dialog_radius = 2131100019;

        public static final int ttdp_dimen_report_text_size = 2131100014;

        public static final int ttdp_dimen_report_width = 2131100015;

        public static final int ttdp_dislike_feed_item_horizontal_margin = 2131100021;

        public static final int ttdp_dislike_dialog_max_width = 2131100018;

        public static final int ttdp_dislike_dialog_tobar_space = 2131100020;

        public static final int ttdp_dislike_dialog_arrow_shift = 2131100017;

        public static final int ttdp_dimen_report_et_limit_text_size = 2131100012;

        public static final int ttdp_dimen_grid_item_height = 2131100011;

        public static final int ttdp_dimen_report_split_line_height = 2131100013;
    }

    public static final class color {

        private color() {
        }

        public static final int ttdp_dislike_index_dislike_color = 2131034519;

        public static final int ttdp_dislike_dialog_bg = 2131034517;

        public static final int ttdp_report_split_line_color = 2131034523;

        public static final int ttdp_transparent_color = 2131034525;

        public static final int ttdp_dislike_index_dislike_des_color = 2131034520;

        public static final int ttdp_white_color = 2131034527;

        public static final int ttdp_draw_comment_error_btn_color = 2131034521;

        public static final int ttdp_webview_error_text_color = 2131034526;

        public static final int ttdp_report_text_color = 2131034524;

        public static final int ttdp_report_et_limit_text_color = 2131034522;

        public static final int ttdp_dislike_divider_color = 2131034518;
    }

    public static final class attr {

        private attr() {
        }

        public static final int splash_max_number = 2130772511;

        public static final int number_inner_margin = 2130772430;

        public static final int number_description_margin = 2130772429;

        public static final int ttdp_circleBackgroundColor = 2130772627;

        public static final int ttdp_borderWidth = 2130772626;

        public static final int ttdp_borderColor = 2130772624;

        public static final int ttdp_borderOverlay = 2130772625;

        public static final int splash_number = 2130772512;
    }

    public static final class anim {

        private anim() {
        }

        public static final int ttdp_anim_right_in = 2130837537;

        public static final int ttdp_anim_comment_in = 2130837534;

        public static final int ttdp_anim_comment_out = 2130837535;

        public static final int ttdp_anim_no_anim = 2130837536;

        public static final int ttdp_anim_right_out = 2130837538;
    }
}

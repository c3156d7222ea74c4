package com.meta.xyx.mod.modt_challenge;

/**
 * 资源存放页
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int adapter_game_match_view = 2131230720; //资源 id
        public static final int challenge_battle_layout = 2131230723; //资源 id
        public static final int challenge_beat_an_opponent_layout = 2131230724; //资源 id
        public static final int challenge_item_defeat = 2131230725; //资源 id
        public static final int challenge_item_honor = 2131230726; //资源 id
        public static final int challenge_item_sort = 2131230727; //资源 id
        public static final int challenge_result_view = 2131230728; //资源 id
        public static final int challenge_result_view_l = 2131230729; //资源 id
        public static final int challenge_share_view = 2131230730; //资源 id
        public static final int challenge_wifi_status = 2131230731; //资源 id
        public static final int dialog_error = 2131230736; //资源 id
        public static final int include_game_match_view = 2131230753; //资源 id
        public static final int include_game_match_view_landscape = 2131230754; //资源 id

        private layout() {
        }
    }

    public static final class drawable {
        public static final int avatar_default_login = 2131034115; //资源 id
        public static final int challenge_battle_bg = 2131034116; //资源 id
        public static final int challenge_result_bg = 2131034117; //资源 id
        public static final int game_match_empty_head = 2131034136; //资源 id
        public static final int game_match_game_name = 2131034137; //资源 id
        public static final int game_match_result = 2131034138; //资源 id
        public static final int game_match_start_game = 2131034139; //资源 id
        public static final int game_match_top_bg = 2131034140; //资源 id
        public static final int game_match_top_bg_landscape = 2131034141; //资源 id
        public static final int ic_ad_video = 2131034146; //资源 id
        public static final int ic_launcher = 2131034154; //资源 id
        public static final int icon_add_share = 2131034158; //资源 id
        public static final int icon_continue = 2131034164; //资源 id
        public static final int icon_delete = 2131034165; //资源 id
        public static final int icon_exit = 2131034167; //资源 id
        public static final int icon_gray_num = 2131034170; //资源 id
        public static final int icon_logo = 2131034171; //资源 id
        public static final int icon_rule = 2131034178; //资源 id
        public static final int icon_share = 2131034179; //资源 id
        public static final int icon_share_logo = 2131034180; //资源 id
        public static final int icon_share_title_bg = 2131034181; //资源 id
        public static final int icon_white_num = 2131034187; //资源 id
        public static final int icon_wifi_logo = 2131034188; //资源 id
        public static final int icon_zan = 2131034193; //资源 id
        public static final int match_game_back = 2131034207; //资源 id
        public static final int match_game_back_landscape = 2131034208; //资源 id
        public static final int qq_icon = 2131034255; //资源 id
        public static final int qq_zone_icon = 2131034256; //资源 id
        public static final int shape_challenge = 2131034259; //资源 id
        public static final int shape_corner_4 = 2131034261; //资源 id
        public static final int shape_corner_grey_24 = 2131034264; //资源 id
        public static final int shape_half_circle_background = 2131034274; //资源 id
        public static final int shape_honor = 2131034275; //资源 id
        public static final int shape_result = 2131034277; //资源 id
        public static final int shape_result_corner_4 = 2131034278; //资源 id
        public static final int shape_ring = 2131034279; //资源 id
        public static final int shape_ring_solid_grey = 2131034280; //资源 id
        public static final int shape_ring_solid_white = 2131034281; //资源 id
        public static final int sign_in_icon_success = 2131034284; //资源 id
        public static final int sina_icon = 2131034285; //资源 id
        public static final int wechat_friend_icon = 2131034307; //资源 id
        public static final int wechat_icon = 2131034308; //资源 id

        private drawable() {
        }
    }

    public static final class id {
        public static final int challenge_addition_view = 2131099657; //资源 id
        public static final int cv_in_game_match_head = 2131099662; //资源 id
        public static final int fl_all_opponent = 2131099665; //资源 id
        public static final int fl_defeat_layout = 2131099667; //资源 id
        public static final int fl_one_opponent = 2131099669; //资源 id
        public static final int honor_reward_hint = 2131099678; //资源 id
        public static final int honor_reward_title = 2131099679; //资源 id
        public static final int iv_defeat_head = 2131099685; //资源 id
        public static final int iv_delete = 2131099686; //资源 id
        public static final int iv_head = 2131099694; //资源 id
        public static final int iv_icon = 2131099695; //资源 id
        public static final int iv_match_back = 2131099701; //资源 id
        public static final int iv_match_top = 2131099702; //资源 id
        public static final int iv_rule = 2131099710; //资源 id
        public static final int iv_share_addicon = 2131099712; //资源 id
        public static final int iv_share_icon = 2131099713; //资源 id
        public static final int ll_again = 2131099736; //资源 id
        public static final int ll_battle_parent = 2131099739; //资源 id
        public static final int ll_exit = 2131099742; //资源 id
        public static final int ll_rule = 2131099758; //资源 id
        public static final int ll_share_bg = 2131099760; //资源 id
        public static final int ll_share_game = 2131099761; //资源 id
        public static final int ll_share_points = 2131099762; //资源 id
        public static final int recycler_game_match_list = 2131099778; //资源 id
        public static final int relative_match_result = 2131099779; //资源 id
        public static final int relative_match_time = 2131099780; //资源 id
        public static final int rl_battle = 2131099783; //资源 id
        public static final int rl_honor = 2131099791; //资源 id
        public static final int rl_item_bg = 2131099794; //资源 id
        public static final int rl_result_bg = 2131099801; //资源 id
        public static final int rl_result_head = 2131099802; //资源 id
        public static final int rl_share_head = 2131099804; //资源 id
        public static final int sv_result_bg = 2131099812; //资源 id
        public static final int textView = 2131099813; //资源 id
        public static final int tv_addition_text = 2131099823; //资源 id
        public static final int tv_battle_honor_point = 2131099827; //资源 id
        public static final int tv_battle_name = 2131099828; //资源 id
        public static final int tv_battle_score = 2131099829; //资源 id
        public static final int tv_defeat = 2131099842; //资源 id
        public static final int tv_defeat_content = 2131099843; //资源 id
        public static final int tv_game_match_game_name = 2131099850; //资源 id
        public static final int tv_game_match_retry = 2131099851; //资源 id
        public static final int tv_game_match_start_game = 2131099852; //资源 id
        public static final int tv_game_match_status = 2131099853; //资源 id
        public static final int tv_game_match_success = 2131099854; //资源 id
        public static final int tv_game_match_time = 2131099855; //资源 id
        public static final int tv_game_match_time_hint = 2131099856; //资源 id
        public static final int tv_honor = 2131099872; //资源 id
        public static final int tv_honor_point = 2131099873; //资源 id
        public static final int tv_honor_reward_hint = 2131099874; //资源 id
        public static final int tv_honor_sort = 2131099875; //资源 id
        public static final int tv_in_game_match_name = 2131099876; //资源 id
        public static final int tv_in_game_match_score = 2131099877; //资源 id
        public static final int tv_match_reward_desc = 2131099886; //资源 id
        public static final int tv_msg = 2131099888; //资源 id
        public static final int tv_name = 2131099889; //资源 id
        public static final int tv_num = 2131099891; //资源 id
        public static final int tv_obtain_money = 2131099894; //资源 id
        public static final int tv_point = 2131099898; //资源 id
        public static final int tv_result_score = 2131099899; //资源 id
        public static final int tv_share_defeat = 2131099903; //资源 id
        public static final int tv_share_money = 2131099905; //资源 id
        public static final int tv_share_name = 2131099906; //资源 id
        public static final int tv_share_sort = 2131099907; //资源 id
        public static final int xv_honor = 2131099960; //资源 id
        public static final int xv_opponent = 2131099961; //资源 id
        public static final int xv_share_opponent = 2131099962; //资源 id
        public static final int xv_share_sort = 2131099963; //资源 id
        public static final int xv_sort = 2131099964; //资源 id

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361792; //资源 id
        public static final int challenge_defeat_all_opponent = 2131361793; //资源 id
        public static final int challenge_defeat_an_opponent = 2131361794; //资源 id
        public static final int challenge_defeat_content = 2131361795; //资源 id
        public static final int challenge_honor_all_point = 2131361796; //资源 id
        public static final int challenge_honor_content = 2131361797; //资源 id
        public static final int challenge_honor_one_point = 2131361798; //资源 id
        public static final int challenge_honor_point_cannot_submit = 2131361799; //资源 id
        public static final int challenge_is_ineffective = 2131361800; //资源 id
        public static final int challenge_net_error_tips = 2131361801;
        public static final int challenge_sort_title = 2131361802; //资源 id
        public static final int shortcut_tips_3 = 2131361867; //资源 id

        private string() {
        }
    }

    public static final class color {
        public static final int activity_background = 2130903040; //资源 id
        public static final int base_color_text_gray = 2130903041; //资源 id
        public static final int bg_light_gray = 2130903042; //资源 id
        public static final int black = 2130903043; //资源 id
        public static final int black_05 = 2130903044; //资源 id
        public static final int black_08 = 2130903045; //资源 id
        public static final int black_10 = 2130903046; //资源 id
        public static final int black_20 = 2130903047; //资源 id
        public static final int black_30 = 2130903048; //资源 id
        public static final int black_50 = 2130903049; //资源 id
        public static final int black_70 = 2130903050; //资源 id
        public static final int black_80 = 2130903051; //资源 id
        public static final int button_disable_color = 2130903052; //资源 id
        public static final int c = 2130903053; //资源 id
        public static final int campaign_count_down_text_color = 2130903054; //资源 id
        public static final int campaign_top_red = 2130903055; //资源 id
        public static final int classify_detail_text_color = 2130903056; //资源 id
        public static final int colorAccent = 2130903057; //资源 id
        public static final int colorAccent_alpha_6 = 2130903058; //资源 id
        public static final int colorPrimary = 2130903059; //资源 id
        public static final int colorPrimaryDark = 2130903060; //资源 id
        public static final int color_55FF5656 = 2130903061; //资源 id
        public static final int color_666 = 2130903062; //资源 id
        public static final int color_999999 = 2130903063; //资源 id
        public static final int color_FBFBFB = 2130903065; //资源 id
        public static final int color_FF5656 = 2130903066; //资源 id
        public static final int color_FF9500 = 2130903067; //资源 id
        public static final int color_FFDA00 = 2130903068; //资源 id
        public static final int color_f4f4f4 = 2130903069; //资源 id
        public static final int color_f8f8f8 = 2130903070; //资源 id
        public static final int color_f9ed03 = 2130903071; //资源 id
        public static final int color_fb8c00 = 2130903072; //资源 id
        public static final int defaultBlackFont = 2130903073; //资源 id
        public static final int defaultGrayFont = 2130903074; //资源 id
        public static final int default_big_black_1 = 2130903075; //资源 id
        public static final int default_black_1 = 2130903076; //资源 id
        public static final int default_press_color = 2130903077; //资源 id
        public static final int default_small_black_1 = 2130903078; //资源 id
        public static final int default_split_line_color = 2130903079; //资源 id
        public static final int default_white_2 = 2130903080; //资源 id
        public static final int details_show = 2130903081; //资源 id
        public static final int divider = 2130903082; //资源 id
        public static final int divider_yellow_alpha_2 = 2130903083; //资源 id
        public static final int edit_text_background = 2130903084; //资源 id
        public static final int entry_blue = 2130903085; //资源 id
        public static final int game_loading_btn = 2130903086; //资源 id
        public static final int game_loading_button = 2130903087; //资源 id
        public static final int gray = 2130903088; //资源 id
        public static final int gray_alpha_light = 2130903089; //资源 id
        public static final int gray_ccc = 2130903090; //资源 id
        public static final int gray_dark = 2130903091; //资源 id
        public static final int gray_light = 2130903092; //资源 id
        public static final int gray_light_launch = 2130903093; //资源 id
        public static final int gray_select = 2130903094; //资源 id
        public static final int gray_subtitle = 2130903095; //资源 id
        public static final int gray_top_toolbar = 2130903096; //资源 id
        public static final int icon_corner_red = 2130903097; //资源 id
        public static final int light_red_color_press = 2130903098; //资源 id
        public static final int main_text_color = 2130903099; //资源 id
        public static final int main_text_color_3b = 2130903100; //资源 id
        public static final int main_text_color_3f = 2130903101; //资源 id
        public static final int new_home_background_gray = 2130903102; //资源 id
        public static final int pb_color = 2130903103; //资源 id
        public static final int progress_fill_yellow = 2130903104; //资源 id
        public static final int red_packet_red = 2130903105; //资源 id
        public static final int red_packet_ui_status_color = 2130903106; //资源 id
        public static final int red_text_color = 2130903107; //资源 id
        public static final int search_key_black = 2130903108; //资源 id
        public static final int search_key_yellow = 2130903109; //资源 id
        public static final int share_red = 2130903110; //资源 id
        public static final int share_small_change = 2130903111; //资源 id
        public static final int sign_in_task_status_bar = 2130903112; //资源 id
        public static final int status_color = 2130903113; //资源 id
        public static final int subtitle_text_color = 2130903114; //资源 id
        public static final int text_app_name = 2130903115; //资源 id
        public static final int text_gray = 2130903116; //资源 id
        public static final int text_gray_28 = 2130903117; //资源 id
        public static final int text_gray_3 = 2130903118; //资源 id
        public static final int text_gray_4 = 2130903119; //资源 id
        public static final int text_gray_6 = 2130903120; //资源 id
        public static final int text_gray_999 = 2130903121; //资源 id
        public static final int text_gray_light = 2130903122; //资源 id
        public static final int text_small = 2130903123; //资源 id
        public static final int text_tab_title = 2130903124; //资源 id
        public static final int text_yellow = 2130903125; //资源 id
        public static final int theme_balck = 2130903126; //资源 id
        public static final int theme_blue = 2130903127; //资源 id
        public static final int theme_blue_light = 2130903128; //资源 id
        public static final int theme_brown = 2130903129; //资源 id
        public static final int theme_green = 2130903130; //资源 id
        public static final int theme_red = 2130903131; //资源 id
        public static final int theme_red_base = 2130903132; //资源 id
        public static final int theme_teal = 2130903133; //资源 id
        public static final int transparent = 2130903134; //资源 id
        public static final int white = 2130903135; //资源 id
        public static final int white_10 = 2130903136; //资源 id
        public static final int white_50 = 2130903137; //资源 id
        public static final int white_70 = 2130903138; //资源 id
        public static final int white_80 = 2130903139; //资源 id
        public static final int white_83 = 2130903140; //资源 id
        public static final int white_84 = 2130903141; //资源 id
        public static final int white_e9 = 2130903142; //资源 id
        public static final int white_f8 = 2130903143; //资源 id
        public static final int yellow_base = 2130903144; //资源 id
        public static final int yellow_button_normal = 2130903145; //资源 id
        public static final int yellow_pressed = 2130903146; //资源 id

        private color() {
        }
    }

    public static final class integer {
        public static final int challenge_an_opponent_gravity = 2131165184; //资源 id
        public static final int challenge_an_opponent_height = 2131165185; //资源 id
        public static final int challenge_an_opponent_width = 2131165186; //资源 id
        public static final int challenge_an_opponent_x = 2131165187; //资源 id
        public static final int challenge_an_opponent_y = 2131165188; //资源 id
        public static final int challenge_beat_an_all_opponent_gravity = 2131165189; //资源 id
        public static final int challenge_beat_an_all_opponent_height = 2131165190; //资源 id
        public static final int challenge_beat_an_all_opponent_width = 2131165191; //资源 id
        public static final int challenge_beat_an_all_opponent_x = 2131165192; //资源 id
        public static final int challenge_beat_an_all_opponent_y = 2131165193; //资源 id
        public static final int challenge_beat_an_opponent_gravity = 2131165194; //资源 id
        public static final int challenge_beat_an_opponent_height = 2131165195; //资源 id
        public static final int challenge_beat_an_opponent_width = 2131165196; //资源 id
        public static final int challenge_beat_an_opponent_x = 2131165197; //资源 id
        public static final int challenge_beat_an_opponent_y = 2131165198; //资源 id
        public static final int challenge_duration = 2131165199; //资源 id
        public static final int challenge_net_unstability_height = 2131165200; //资源 id
        public static final int challenge_net_unstability_honor_cannot_submit_width = 2131165201; //资源 id
        public static final int challenge_net_unstability_width = 2131165202; //资源 id
        public static final int challenge_net_unstability_x = 2131165203; //资源 id
        public static final int challenge_net_unstability_y = 2131165204; //资源 id
        public static final int defeat_opponent_duration = 2131165206; //资源 id
        public static final int first_enter_duration = 2131165207; //资源 id
        public static final int win_opponent_duration = 2131165208; //资源 id

        private integer() {
        }
    }
}

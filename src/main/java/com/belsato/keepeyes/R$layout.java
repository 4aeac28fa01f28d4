/*
 * Gives each of 251 layout resources a named int id, one public static final field per name, so
 * code can refer to a layout by name instead of a bare number. The values climb by exactly one
 * from 2131427328 on __picker_picker_item_pager to 2131427578 on wifi_list_item, in declaration
 * order, so no two fields share a value. The class keeps no state and has no behaviour beyond
 * these constants, and its private constructor leaves static field access as the only use. Each
 * field carries @LayoutRes so lint can check that the int reaches a parameter expecting a layout
 * id.
 */
package com.belsato.keepeyes;

import androidx.annotation.LayoutRes;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated, and callers read fields as R$layout.name. Every field is a compile-time constant,
 * so javac copies the number into each class that reads it instead of loading it from here at run
 * time.
 */
public final class R$layout {
    @LayoutRes
    public static final int __picker_picker_item_pager = 2131427328;
    /**
     * At 2131427329, one above the field before it, this shows the step that holds throughout: the
     * field declared at position n, counting from zero, has the value 2131427328 + n, so
     * abc_action_bar_title_item at n = 1 gives 2131427329.
     */
    @LayoutRes
    public static final int abc_action_bar_title_item = 2131427329;
    @LayoutRes
    public static final int abc_action_bar_up_container = 2131427330;
    @LayoutRes
    public static final int abc_action_menu_item_layout = 2131427331;
    @LayoutRes
    public static final int abc_action_menu_layout = 2131427332;
    @LayoutRes
    public static final int abc_action_mode_bar = 2131427333;
    @LayoutRes
    public static final int abc_action_mode_close_item_material = 2131427334;
    @LayoutRes
    public static final int abc_activity_chooser_view = 2131427335;
    @LayoutRes
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    @LayoutRes
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    @LayoutRes
    public static final int abc_alert_dialog_material = 2131427338;
    @LayoutRes
    public static final int abc_alert_dialog_title_material = 2131427339;
    @LayoutRes
    public static final int abc_cascading_menu_item_layout = 2131427340;
    @LayoutRes
    public static final int abc_dialog_title_material = 2131427341;
    @LayoutRes
    public static final int abc_expanded_menu_layout = 2131427342;
    @LayoutRes
    public static final int abc_list_menu_item_checkbox = 2131427343;
    @LayoutRes
    public static final int abc_list_menu_item_icon = 2131427344;
    @LayoutRes
    public static final int abc_list_menu_item_layout = 2131427345;
    @LayoutRes
    public static final int abc_list_menu_item_radio = 2131427346;
    @LayoutRes
    public static final int abc_popup_menu_header_item_layout = 2131427347;
    @LayoutRes
    public static final int abc_popup_menu_item_layout = 2131427348;
    @LayoutRes
    public static final int abc_screen_content_include = 2131427349;
    @LayoutRes
    public static final int abc_screen_simple = 2131427350;
    @LayoutRes
    public static final int abc_screen_simple_overlay_action_mode = 2131427351;
    @LayoutRes
    public static final int abc_screen_toolbar = 2131427352;
    @LayoutRes
    public static final int abc_search_dropdown_item_icons_2line = 2131427353;
    @LayoutRes
    public static final int abc_search_view = 2131427354;
    @LayoutRes
    public static final int abc_select_dialog_material = 2131427355;
    /**
     * abc_tooltip, at 2131427356, closes the run of 28 abc_ fields that began at 2131427329, and
     * the next field continues at 2131427357 with no gap in between.
     */
    @LayoutRes
    public static final int abc_tooltip = 2131427356;
    /**
     * The ac_ fields take 2131427357 through 2131427378, 22 ids; with n = 29 for ac_about,
     * 2131427328 + 29 gives 2131427357, which is how any field's value can be checked against its
     * position.
     */
    @LayoutRes
    public static final int ac_about = 2131427357;
    @LayoutRes
    public static final int ac_account = 2131427358;
    @LayoutRes
    public static final int ac_add_one = 2131427359;
    @LayoutRes
    public static final int ac_add_two = 2131427360;
    /**
     * ac_add_two_why sits right after ac_add_two because here the longer name follows the shorter
     * one it extends; they are separate entries with separate ids, 2131427360 and 2131427361, and
     * are not interchangeable.
     */
    @LayoutRes
    public static final int ac_add_two_why = 2131427361;
    @LayoutRes
    public static final int ac_change_account = 2131427362;
    @LayoutRes
    public static final int ac_code = 2131427363;
    @LayoutRes
    public static final int ac_eventlist = 2131427364;
    @LayoutRes
    public static final int ac_force = 2131427365;
    @LayoutRes
    public static final int ac_login = 2131427366;
    @LayoutRes
    public static final int ac_main = 2131427367;
    @LayoutRes
    public static final int ac_net = 2131427368;
    @LayoutRes
    public static final int ac_net_why = 2131427369;
    @LayoutRes
    public static final int ac_netwifi = 2131427370;
    @LayoutRes
    public static final int ac_playback = 2131427371;
    @LayoutRes
    public static final int ac_push_tip = 2131427372;
    @LayoutRes
    public static final int ac_question = 2131427373;
    @LayoutRes
    public static final int ac_real = 2131427374;
    @LayoutRes
    public static final int ac_reset = 2131427375;
    @LayoutRes
    public static final int ac_share_tip = 2131427376;
    @LayoutRes
    public static final int ac_warn = 2131427377;
    @LayoutRes
    public static final int ac_web = 2131427378;
    /**
     * The activity_ run holds 25 ids, 2131427379 to 2131427403; ac_web ends just before it because
     * the underscore in ac_ orders ahead of the t in act.
     */
    @LayoutRes
    public static final int activity_audio_setting = 2131427379;
    @LayoutRes
    public static final int activity_big_image = 2131427380;
    @LayoutRes
    public static final int activity_camera_system_info = 2131427381;
    @LayoutRes
    public static final int activity_customize_workmode = 2131427382;
    @LayoutRes
    public static final int activity_device_share = 2131427383;
    @LayoutRes
    public static final int activity_home_base_connect = 2131427384;
    @LayoutRes
    public static final int activity_home_base_connect_help_center = 2131427385;
    @LayoutRes
    public static final int activity_home_base_local_storage = 2131427386;
    @LayoutRes
    public static final int activity_homebase_connect_mode = 2131427387;
    @LayoutRes
    public static final int activity_homebase_led_light = 2131427388;
    @LayoutRes
    public static final int activity_homebase_setting = 2131427389;
    @LayoutRes
    public static final int activity_homebase_update_name = 2131427390;
    @LayoutRes
    public static final int activity_homebase_wifi_connect = 2131427391;
    @LayoutRes
    public static final int activity_movement_detection = 2131427392;
    @LayoutRes
    public static final int activity_qr_scan = 2131427393;
    @LayoutRes
    public static final int activity_safe_mode = 2131427394;
    @LayoutRes
    public static final int activity_select_day = 2131427395;
    @LayoutRes
    public static final int activity_share_with_acc = 2131427396;
    @LayoutRes
    public static final int activity_system_info = 2131427397;
    /**
     * Callers must spell this name exactly as declared, activity_video_paly; a field reference
     * that matches no declaration fails to compile rather than failing at run time.
     */
    @LayoutRes
    public static final int activity_video_paly = 2131427398;
    @LayoutRes
    public static final int activity_volume_setting = 2131427399;
    @LayoutRes
    public static final int activity_webcamera_setting = 2131427400;
    @LayoutRes
    public static final int activity_wifi_config_tip_detail = 2131427401;
    @LayoutRes
    public static final int activity_wifi_setting = 2131427402;
    @LayoutRes
    public static final int activity_work_mode = 2131427403;
    /**
     * comm_calendar and common_calendar_gridview_item are distinct fields, 2131427404 and
     * 2131427405; comm_ comes first since its underscore precedes the o in common.
     */
    @LayoutRes
    public static final int comm_calendar = 2131427404;
    @LayoutRes
    public static final int common_calendar_gridview_item = 2131427405;
    @LayoutRes
    public static final int cube_ptr_classic_default_header = 2131427406;
    @LayoutRes
    public static final int custom_dialog = 2131427407;
    /**
     * The design_ run spans 2131427408 to 2131427422, 15 ids, so a value in that closed range
     * belongs to one of these names and to nothing else in this class.
     */
    @LayoutRes
    public static final int design_bottom_navigation_item = 2131427408;
    @LayoutRes
    public static final int design_bottom_sheet_dialog = 2131427409;
    @LayoutRes
    public static final int design_layout_snackbar = 2131427410;
    @LayoutRes
    public static final int design_layout_snackbar_include = 2131427411;
    @LayoutRes
    public static final int design_layout_tab_icon = 2131427412;
    @LayoutRes
    public static final int design_layout_tab_text = 2131427413;
    @LayoutRes
    public static final int design_menu_item_action_area = 2131427414;
    @LayoutRes
    public static final int design_navigation_item = 2131427415;
    @LayoutRes
    public static final int design_navigation_item_header = 2131427416;
    @LayoutRes
    public static final int design_navigation_item_separator = 2131427417;
    @LayoutRes
    public static final int design_navigation_item_subheader = 2131427418;
    @LayoutRes
    public static final int design_navigation_menu = 2131427419;
    @LayoutRes
    public static final int design_navigation_menu_item = 2131427420;
    @LayoutRes
    public static final int design_text_input_end_icon = 2131427421;
    @LayoutRes
    public static final int design_text_input_start_icon = 2131427422;
    @LayoutRes
    public static final int dialog_guide = 2131427423;
    @LayoutRes
    public static final int dialog_input_something_mesg = 2131427424;
    /**
     * dialog_mesg, dialog_mesg2 and dialog_mesg_single_button are three different ids, 2131427425,
     * 2131427426 and 2131427427; the digit 2 orders before the underscore, which places
     * dialog_mesg2 between the other two.
     */
    @LayoutRes
    public static final int dialog_mesg = 2131427425;
    @LayoutRes
    public static final int dialog_mesg2 = 2131427426;
    @LayoutRes
    public static final int dialog_mesg_single_button = 2131427427;
    @LayoutRes
    public static final int dialog_mesg_single_button2 = 2131427428;
    @LayoutRes
    public static final int dialog_process_mesg = 2131427429;
    /**
     * The dl_ fields run from 2131427430 to 2131427439, ten ids; dl_update and dl_update_result
     * are neighbours whose values differ by one.
     */
    @LayoutRes
    public static final int dl_guide_login = 2131427430;
    @LayoutRes
    public static final int dl_guide_playback = 2131427431;
    @LayoutRes
    public static final int dl_guide_ruler = 2131427432;
    @LayoutRes
    public static final int dl_guide_share = 2131427433;
    @LayoutRes
    public static final int dl_protect = 2131427434;
    @LayoutRes
    public static final int dl_question = 2131427435;
    @LayoutRes
    public static final int dl_running = 2131427436;
    @LayoutRes
    public static final int dl_sure = 2131427437;
    @LayoutRes
    public static final int dl_update = 2131427438;
    @LayoutRes
    public static final int dl_update_result = 2131427439;
    /**
     * The fm_ group covers 2131427440 to 2131427450, 11 ids, ending with fm_side before
     * include_pickerview_topbar resumes at 2131427451.
     */
    @LayoutRes
    public static final int fm_account = 2131427440;
    @LayoutRes
    public static final int fm_camera = 2131427441;
    @LayoutRes
    public static final int fm_key = 2131427442;
    @LayoutRes
    public static final int fm_login = 2131427443;
    @LayoutRes
    public static final int fm_me = 2131427444;
    @LayoutRes
    public static final int fm_news = 2131427445;
    @LayoutRes
    public static final int fm_register = 2131427446;
    @LayoutRes
    public static final int fm_save = 2131427447;
    @LayoutRes
    public static final int fm_save_photo = 2131427448;
    @LayoutRes
    public static final int fm_save_video = 2131427449;
    @LayoutRes
    public static final int fm_side = 2131427450;
    /**
     * Because every value is tied to its position, inserting a name between two existing fields
     * would move every later value up by one, and classes compiled against the old numbers keep
     * their inlined copies until they are recompiled.
     */
    @LayoutRes
    public static final int include_pickerview_topbar = 2131427451;
    /**
     * The item_ fields take 2131427452 to 2131427459; item_city_swipe follows item_city directly,
     * at 2131427454, one above it.
     */
    @LayoutRes
    public static final int item_ablum_photo_gv = 2131427452;
    @LayoutRes
    public static final int item_city = 2131427453;
    @LayoutRes
    public static final int item_city_swipe = 2131427454;
    @LayoutRes
    public static final int item_day = 2131427455;
    @LayoutRes
    public static final int item_month = 2131427456;
    @LayoutRes
    public static final int item_recode_list1 = 2131427457;
    @LayoutRes
    public static final int item_shared_camera = 2131427458;
    @LayoutRes
    public static final int item_shared_user = 2131427459;
    /**
     * Since each field is a constant expression, a switch over layout ids can use these names
     * directly as case labels, with each label standing for its own distinct number.
     */
    @LayoutRes
    public static final int layout_basepickerview = 2131427460;
    @LayoutRes
    public static final int loadmore_default_footer = 2131427461;
    /**
     * The md_ run spans 2131427462 to 2131427479, 18 ids; md_net, md_net_camera and md_news appear
     * in that order because the underscore sorts before w.
     */
    @LayoutRes
    public static final int md_bar = 2131427462;
    @LayoutRes
    public static final int md_bottom = 2131427463;
    @LayoutRes
    public static final int md_camera = 2131427464;
    @LayoutRes
    public static final int md_guide_pager = 2131427465;
    @LayoutRes
    public static final int md_net = 2131427466;
    @LayoutRes
    public static final int md_net_camera = 2131427467;
    @LayoutRes
    public static final int md_news = 2131427468;
    @LayoutRes
    public static final int md_news_bottom = 2131427469;
    @LayoutRes
    public static final int md_news_more = 2131427470;
    @LayoutRes
    public static final int md_pager = 2131427471;
    @LayoutRes
    public static final int md_real_alarm = 2131427472;
    @LayoutRes
    public static final int md_real_title = 2131427473;
    @LayoutRes
    public static final int md_save_photo = 2131427474;
    @LayoutRes
    public static final int md_save_video = 2131427475;
    @LayoutRes
    public static final int md_search = 2131427476;
    @LayoutRes
    public static final int md_sign = 2131427477;
    @LayoutRes
    public static final int md_title = 2131427478;
    @LayoutRes
    public static final int md_zoom = 2131427479;
    /**
     * The mobpush_ fields form the largest run, 33 ids from 2131427480 to 2131427512; each
     * suffixed name is a separate entry with its own value, so choosing among them means choosing
     * a field, not adjusting an id.
     */
    @LayoutRes
    public static final int mobpush_ad_banner = 2131427480;
    @LayoutRes
    public static final int mobpush_ad_banner_huawei = 2131427481;
    @LayoutRes
    public static final int mobpush_ad_banner_item_vivo = 2131427482;
    @LayoutRes
    public static final int mobpush_ad_banner_meizu = 2131427483;
    @LayoutRes
    public static final int mobpush_ad_banner_oppo = 2131427484;
    @LayoutRes
    public static final int mobpush_ad_banner_ui10_xiaomi = 2131427485;
    @LayoutRes
    public static final int mobpush_ad_banner_ui3_huawei = 2131427486;
    @LayoutRes
    public static final int mobpush_ad_banner_ui3_oppo = 2131427487;
    @LayoutRes
    public static final int mobpush_ad_banner_ui7_meizu = 2131427488;
    @LayoutRes
    public static final int mobpush_ad_banner_vivo = 2131427489;
    @LayoutRes
    public static final int mobpush_ad_banner_xiaomi = 2131427490;
    @LayoutRes
    public static final int mobpush_ad_gif_banner = 2131427491;
    @LayoutRes
    public static final int mobpush_ad_gif_banner_huawei = 2131427492;
    @LayoutRes
    public static final int mobpush_ad_gif_banner_meizu = 2131427493;
    @LayoutRes
    public static final int mobpush_ad_gif_banner_oppo = 2131427494;
    @LayoutRes
    public static final int mobpush_ad_gif_banner_vivo = 2131427495;
    @LayoutRes
    public static final int mobpush_ad_gif_banner_xiaomi = 2131427496;
    @LayoutRes
    public static final int mobpush_ad_icon_content = 2131427497;
    @LayoutRes
    public static final int mobpush_ad_icon_content_huawei = 2131427498;
    @LayoutRes
    public static final int mobpush_ad_icon_content_meizu = 2131427499;
    @LayoutRes
    public static final int mobpush_ad_icon_content_oppo = 2131427500;
    @LayoutRes
    public static final int mobpush_ad_icon_content_ui3_huawei = 2131427501;
    @LayoutRes
    public static final int mobpush_ad_icon_content_vivo = 2131427502;
    @LayoutRes
    public static final int mobpush_ad_icon_content_xiaomi = 2131427503;
    @LayoutRes
    public static final int mobpush_ad_titlecontent = 2131427504;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_huawei = 2131427505;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_meizu = 2131427506;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_n_meizu = 2131427507;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_oppo = 2131427508;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_ui10_xiaomi = 2131427509;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_ui3_huawei = 2131427510;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_vivo = 2131427511;
    @LayoutRes
    public static final int mobpush_ad_titlecontent_xiaomi = 2131427512;
    /**
     * The mtrl_ run takes another 28 ids, 2131427513 to 2131427540, the same count as the abc_
     * run; each count here is the last value minus the first value plus one.
     */
    @LayoutRes
    public static final int mtrl_alert_dialog = 2131427513;
    @LayoutRes
    public static final int mtrl_alert_dialog_actions = 2131427514;
    @LayoutRes
    public static final int mtrl_alert_dialog_title = 2131427515;
    @LayoutRes
    public static final int mtrl_alert_select_dialog_item = 2131427516;
    @LayoutRes
    public static final int mtrl_alert_select_dialog_multichoice = 2131427517;
    @LayoutRes
    public static final int mtrl_alert_select_dialog_singlechoice = 2131427518;
    @LayoutRes
    public static final int mtrl_calendar_day = 2131427519;
    @LayoutRes
    public static final int mtrl_calendar_day_of_week = 2131427520;
    @LayoutRes
    public static final int mtrl_calendar_days_of_week = 2131427521;
    @LayoutRes
    public static final int mtrl_calendar_horizontal = 2131427522;
    @LayoutRes
    public static final int mtrl_calendar_month = 2131427523;
    @LayoutRes
    public static final int mtrl_calendar_month_labeled = 2131427524;
    @LayoutRes
    public static final int mtrl_calendar_month_navigation = 2131427525;
    @LayoutRes
    public static final int mtrl_calendar_months = 2131427526;
    @LayoutRes
    public static final int mtrl_calendar_vertical = 2131427527;
    @LayoutRes
    public static final int mtrl_calendar_year = 2131427528;
    @LayoutRes
    public static final int mtrl_layout_snackbar = 2131427529;
    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 2131427530;
    @LayoutRes
    public static final int mtrl_picker_actions = 2131427531;
    @LayoutRes
    public static final int mtrl_picker_dialog = 2131427532;
    @LayoutRes
    public static final int mtrl_picker_fullscreen = 2131427533;
    @LayoutRes
    public static final int mtrl_picker_header_dialog = 2131427534;
    @LayoutRes
    public static final int mtrl_picker_header_fullscreen = 2131427535;
    @LayoutRes
    public static final int mtrl_picker_header_selection_text = 2131427536;
    @LayoutRes
    public static final int mtrl_picker_header_title_text = 2131427537;
    @LayoutRes
    public static final int mtrl_picker_header_toggle = 2131427538;
    @LayoutRes
    public static final int mtrl_picker_text_input_date = 2131427539;
    @LayoutRes
    public static final int mtrl_picker_text_input_date_range = 2131427540;
    /**
     * The six notification_ ids run from 2131427541 to 2131427546 and are plain ints like every
     * other entry.
     */
    @LayoutRes
    public static final int notification_action = 2131427541;
    @LayoutRes
    public static final int notification_action_tombstone = 2131427542;
    @LayoutRes
    public static final int notification_template_custom_big = 2131427543;
    @LayoutRes
    public static final int notification_template_icon_group = 2131427544;
    @LayoutRes
    public static final int notification_template_part_chronometer = 2131427545;
    @LayoutRes
    public static final int notification_template_part_time = 2131427546;
    /**
     * pickerview_options and pickerview_time are 2131427547 and 2131427548, while
     * include_pickerview_topbar and layout_basepickerview sit elsewhere at 2131427451 and
     * 2131427460, because placement follows the full name, not a shared word inside it.
     */
    @LayoutRes
    public static final int pickerview_options = 2131427547;
    @LayoutRes
    public static final int pickerview_time = 2131427548;
    @LayoutRes
    public static final int progressdialog_mesg = 2131427549;
    @LayoutRes
    public static final int select_dialog_item_material = 2131427550;
    @LayoutRes
    public static final int select_dialog_multichoice_material = 2131427551;
    @LayoutRes
    public static final int select_dialog_singlechoice_material = 2131427552;
    @LayoutRes
    public static final int select_timezoom_item = 2131427553;
    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 2131427554;
    /**
     * The nine test_ fields, 2131427555 to 2131427563, are public constants like all the rest;
     * nothing in this class limits where they can be used.
     */
    @LayoutRes
    public static final int test_action_chip = 2131427555;
    @LayoutRes
    public static final int test_chip_zero_corner_radius = 2131427556;
    @LayoutRes
    public static final int test_design_checkbox = 2131427557;
    @LayoutRes
    public static final int test_design_radiobutton = 2131427558;
    @LayoutRes
    public static final int test_reflow_chipgroup = 2131427559;
    @LayoutRes
    public static final int test_toolbar = 2131427560;
    @LayoutRes
    public static final int test_toolbar_custom_background = 2131427561;
    @LayoutRes
    public static final int test_toolbar_elevation = 2131427562;
    @LayoutRes
    public static final int test_toolbar_surface = 2131427563;
    /**
     * The five text_view_ ids run from 2131427564 to 2131427568; text_view_with_theme_line_height
     * precedes text_view_without_line_height because the underscore orders before o.
     */
    @LayoutRes
    public static final int text_view_with_line_height_from_appearance = 2131427564;
    @LayoutRes
    public static final int text_view_with_line_height_from_layout = 2131427565;
    @LayoutRes
    public static final int text_view_with_line_height_from_style = 2131427566;
    @LayoutRes
    public static final int text_view_with_theme_line_height = 2131427567;
    @LayoutRes
    public static final int text_view_without_line_height = 2131427568;
    @LayoutRes
    public static final int timezoom_setting_activity = 2131427569;
    @LayoutRes
    public static final int toast_mesg = 2131427570;
    /**
     * tool_bar_view_title at 2131427571 and toolbar_view_title at 2131427573 are different ids
     * despite near-identical names, as are their 01 variants at 2131427572 and 2131427574; picking
     * the wrong one still compiles but selects a different layout.
     */
    @LayoutRes
    public static final int tool_bar_view_title = 2131427571;
    @LayoutRes
    public static final int tool_bar_view_title01 = 2131427572;
    @LayoutRes
    public static final int toolbar_view_title = 2131427573;
    @LayoutRes
    public static final int toolbar_view_title01 = 2131427574;
    /**
     * The three vw_ fields hold 2131427575 to 2131427577.
     */
    @LayoutRes
    public static final int vw_footer = 2131427575;
    @LayoutRes
    public static final int vw_header = 2131427576;
    @LayoutRes
    public static final int vw_xscrollview_layout = 2131427577;
    /**
     * wifi_list_item ends the table at 2131427578, n = 250, giving 251 fields in all, well below
     * Integer.MAX_VALUE of 2147483647. R$menu's ids begin at 2131492864, so the two classes'
     * ranges do not overlap and an id from one cannot equal an id from the other.
     */
    @LayoutRes
    public static final int wifi_list_item = 2131427578;

    /**
     * The empty private constructor replaces the implicit public one, so new R$layout() fails to
     * compile outside this class and the class serves only to hold constants.
     */
    private R$layout() {
    }
}

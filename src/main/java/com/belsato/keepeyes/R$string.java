/*
 * Maps string resource names to 32-bit integer IDs, which Android lookups such as
 * Context.getString and TextView.setText accept in place of the text itself. Every field is a
 * public static final int whose value packs the package byte 0x7f, the type byte 0x10 shared by
 * all fields here, and a 16-bit entry index in the low half. The entry indices climb from 0x0000
 * at the first field to 0x0549 at the last, as the names advance in raw character-code order, so
 * names led by uppercase letters come first. Nothing here changes at runtime. A caller reads a
 * constant and hands it to the resource system, which picks the text for the current
 * configuration.
 */
package com.belsato.keepeyes;

/**
 * Holds only constants and cannot be instantiated, so callers write R$string.name directly. The
 * fields are compile-time constants, so javac copies their values into every class that reads
 * them. A class compiled against older values keeps those old numbers until it is recompiled with
 * this one, and its lookups would then resolve a different string or none.
 */
public final class R$string {
  /**
   * Entry 0x0000 is the lowest in the table. It sorts first because 'A' (0x41) precedes every
   * lowercase letter. The full value 0x7f100000 is 2131755008 in decimal, and it stays positive
   * because the top byte 0x7f is below 0x80, so it fits a signed int without turning negative.
   */
  public static final int AP_Configured_fail=0x7f100000;

  /**
   * AP_Configuring follows AP_Configured_fail because, after the shared 'AP_Configur', 'e' (0x65)
   * sorts before 'i' (0x69). That gives this field entry 0x0001.
   */
  public static final int AP_Configuring=0x7f100001;

  /**
   * A name that extends another sorts right after it: AP_Configuring is 0x0001 and AP_Configuring2
   * is 0x0002. They are two distinct keys. Which text each resolves to is decided by the packaged
   * resources, not by the digit in the name.
   */
  public static final int AP_Configuring2=0x7f100002;

  /**
   * Entry 0x0003. 'B' sorts after 'A' whatever the length, so this short name lands after the
   * three longer AP_ names.
   */
  public static final int BPS=0x7f100003;

  /**
   * No field here equals 0, the value Android resource APIs treat as no resource
   * (Resources.ID_NULL). A caller can therefore keep 0 in an int to mean that no message is
   * chosen, and still tell it apart from every ID here.
   */
  public static final int Configured_fail=0x7f100004;

  public static final int Configuring_WiFi=0x7f100005;

  public static final int Configuring_WiFi_add_device=0x7f100006;

  /**
   * Homebase_Wifi_Connect (0x0007) precedes Homebase_helper_Connect (0x0008) because uppercase 'W'
   * is 0x57 and lowercase 'h' is 0x68. The order is by raw character code, not case-insensitive,
   * so neighbours in this list need not look alike when read without regard to case.
   */
  public static final int Homebase_Wifi_Connect=0x7f100007;

  public static final int Homebase_helper_Connect=0x7f100008;

  /**
   * Entry 0x0009, the last of the names that begin with an uppercase letter. The next field, at
   * 0x000a (decimal 10), starts the lowercase run.
   */
  public static final int Please_input_text_content_or_add_images=0x7f100009;

  /**
   * The value 0x7f10000a is entry 10. Arithmetic on these constants, such as adding one to reach
   * the next name, holds only where two names sit next to each other in this sorted list. Any code
   * doing it ties itself to this exact ordering.
   */
  public static final int abc_action_bar_home_description=0x7f10000a;

  public static final int abc_action_bar_up_description=0x7f10000b;

  public static final int abc_action_menu_overflow_description=0x7f10000c;

  public static final int abc_action_mode_done=0x7f10000d;

  public static final int abc_activity_chooser_view_see_all=0x7f10000e;

  public static final int abc_activitychooserview_choose_application=0x7f10000f;

  /**
   * Entry 0x0010 is 16 in decimal. The index sits in the low 16 bits and the type byte in bits 16
   * to 23. So 0x7f100010 & 0xffff gives 16, (0x7f100010 >>> 16) & 0xff gives 0x10, and 0x7f100010
   * >>> 24 gives 0x7f.
   */
  public static final int abc_capital_off=0x7f100010;

  public static final int abc_capital_on=0x7f100011;

  public static final int abc_menu_alt_shortcut_label=0x7f100012;

  public static final int abc_menu_ctrl_shortcut_label=0x7f100013;

  public static final int abc_menu_delete_shortcut_label=0x7f100014;

  public static final int abc_menu_enter_shortcut_label=0x7f100015;

  public static final int abc_menu_function_shortcut_label=0x7f100016;

  public static final int abc_menu_meta_shortcut_label=0x7f100017;

  public static final int abc_menu_shift_shortcut_label=0x7f100018;

  public static final int abc_menu_space_shortcut_label=0x7f100019;

  public static final int abc_menu_sym_shortcut_label=0x7f10001a;

  public static final int abc_prepend_shortcut_label=0x7f10001b;

  public static final int abc_search_hint=0x7f10001c;

  public static final int abc_searchview_description_clear=0x7f10001d;

  public static final int abc_searchview_description_query=0x7f10001e;

  public static final int abc_searchview_description_search=0x7f10001f;

  public static final int abc_searchview_description_submit=0x7f100020;

  public static final int abc_searchview_description_voice=0x7f100021;

  public static final int abc_shareactionprovider_share_with=0x7f100022;

  public static final int abc_shareactionprovider_share_with_application=0x7f100023;

  public static final int abc_toolbar_collapse_description=0x7f100024;

  /**
   * about (0x0025) follows every abc_ name because the third characters compare 'o' with 'c', and
   * 'c' is smaller.
   */
  public static final int about=0x7f100025;

  /**
   * ac_about_download comes after about, at 0x0026, because the second characters are 'c' and 'b'.
   * Only the first character that differs decides the order, and the lengths do not matter.
   */
  public static final int ac_about_download=0x7f100026;

  public static final int ac_about_text=0x7f100027;

  public static final int ac_about_update=0x7f100028;

  public static final int ac_about_update_yes=0x7f100029;

  public static final int ac_addhost_hint=0x7f10002a;

  public static final int ac_addhost_tip=0x7f10002b;

  public static final int ac_addtwo_text=0x7f10002c;

  public static final int ac_addtwo_why=0x7f10002d;

  public static final int ac_addtwo_why_content=0x7f10002e;

  /**
   * ac_camera_name_empty (0x002f) and the next field, ac_camera_name_empty_chinese (0x0030), are
   * separate entries, with the low byte carrying from 0x2f to 0x30 and no gap between them. Text
   * that varies by locale under one name shares a single ID. A separately named field like the
   * next one has an ID of its own and is chosen only where code names it.
   */
  public static final int ac_camera_name_empty=0x7f10002f;

  public static final int ac_camera_name_empty_chinese=0x7f100030;

  public static final int ac_camera_setting_led_hint=0x7f100031;

  public static final int ac_camera_setting_on_hint=0x7f100032;

  public static final int ac_camera_system_update_other_warn=0x7f100033;

  public static final int ac_camera_system_update_warn=0x7f100034;

  public static final int ac_force_hint_fix=0x7f100035;

  public static final int ac_force_hint_update=0x7f100036;

  public static final int ac_force_sure=0x7f100037;

  public static final int ac_force_tip_title=0x7f100038;

  public static final int ac_force_title_fix=0x7f100039;

  public static final int ac_force_title_update=0x7f10003a;

  public static final int ac_net_click=0x7f10003b;

  public static final int ac_net_hint=0x7f10003c;

  public static final int ac_net_input_hint=0x7f10003d;

  public static final int ac_net_input_title=0x7f10003e;

  public static final int ac_net_input_warn=0x7f10003f;

  public static final int ac_net_name_empty=0x7f100040;

  public static final int ac_net_name_empty_chinese=0x7f100041;

  public static final int ac_net_no_click=0x7f100042;

  public static final int ac_net_no_sure=0x7f100043;

  public static final int ac_net_no_text=0x7f100044;

  public static final int ac_net_no_title=0x7f100045;

  public static final int ac_net_setting_google_warn=0x7f100046;

  public static final int ac_net_setting_token_warn=0x7f100047;

  public static final int ac_net_sure=0x7f100048;

  public static final int ac_net_title=0x7f100049;

  public static final int ac_net_type=0x7f10004a;

  public static final int ac_net_why=0x7f10004b;

  public static final int ac_net_why_text=0x7f10004c;

  public static final int ac_net_why_title=0x7f10004d;

  public static final int ac_net_wifi_connect_hint_auto=0x7f10004e;

  public static final int ac_net_wifi_connect_hint_user=0x7f10004f;

  public static final int ac_net_wifi_connect_title=0x7f100050;

  public static final int ac_net_wifi_connect_warn_auto=0x7f100051;

  public static final int ac_net_wifi_connect_warn_user=0x7f100052;

  public static final int ac_net_wifi_yes_hint=0x7f100053;

  public static final int ac_net_wifi_yes_next=0x7f100054;

  public static final int ac_net_wifi_yes_title=0x7f100055;

  public static final int ac_net_yes_wifi=0x7f100056;

  /**
   * ac_netwifi_connecting, at 0x0057, follows ac_net_yes_wifi at 0x0056 and every other ac_net_
   * name, because '_' is 0x5f and 'w' is 0x77.
   */
  public static final int ac_netwifi_connecting=0x7f100057;

  public static final int ac_netwifi_name=0x7f100058;

  public static final int ac_netwifi_no=0x7f100059;

  public static final int ac_netwifi_no_sure=0x7f10005a;

  /**
   * The identifier is spelled titel and must be referenced exactly so. No field here is spelled
   * ac_netwifi_title, so a reference written that way would not compile against this class.
   */
  public static final int ac_netwifi_titel=0x7f10005b;

  public static final int ac_netwifi_yes=0x7f10005c;

  public static final int ac_netwifi_yes_hint=0x7f10005d;

  public static final int ac_netwifi_yes_sure=0x7f10005e;

  public static final int ac_push_tip_click=0x7f10005f;

  public static final int ac_push_tip_error=0x7f100060;

  public static final int ac_push_tip_next=0x7f100061;

  public static final int ac_push_tip_one=0x7f100062;

  public static final int ac_push_tip_text_four=0x7f100063;

  public static final int ac_push_tip_text_one=0x7f100064;

  public static final int ac_push_tip_text_three=0x7f100065;

  public static final int ac_push_tip_text_two=0x7f100066;

  public static final int ac_push_tip_text_zero=0x7f100067;

  public static final int ac_push_tip_title=0x7f100068;

  public static final int ac_push_tip_zero=0x7f100069;

  public static final int ac_question_one=0x7f10006a;

  public static final int ac_question_text=0x7f10006b;

  /**
   * Names that differ only in a trailing word such as one, two or three sort alphabetically rather
   * than by counting. Here ac_question_three (0x006c) comes before ac_question_title (0x006d) and
   * ac_question_two (0x006e), so the IDs do not follow the step order the words suggest.
   */
  public static final int ac_question_three=0x7f10006c;

  public static final int ac_question_title=0x7f10006d;

  public static final int ac_question_two=0x7f10006e;

  public static final int ac_real_num=0x7f10006f;

  public static final int ac_real_snapshot=0x7f100070;

  public static final int ac_reset_one=0x7f100071;

  public static final int ac_reset_title=0x7f100072;

  public static final int ac_reset_two=0x7f100073;

  public static final int ac_reset_zero=0x7f100074;

  public static final int ac_search_title=0x7f100075;

  public static final int ac_setting_again=0x7f100076;

  public static final int ac_share_hint=0x7f100077;

  public static final int ac_share_tip_five=0x7f100078;

  public static final int ac_share_tip_four=0x7f100079;

  public static final int ac_share_tip_one=0x7f10007a;

  public static final int ac_share_tip_sub_one=0x7f10007b;

  public static final int ac_share_tip_sub_zero=0x7f10007c;

  public static final int ac_share_tip_three=0x7f10007d;

  public static final int ac_share_tip_title=0x7f10007e;

  public static final int ac_share_tip_two=0x7f10007f;

  public static final int ac_share_tip_zero=0x7f100080;

  public static final int ac_share_warn=0x7f100081;

  public static final int ac_system_update_battery_warn=0x7f100082;

  public static final int ac_system_update_warn=0x7f100083;

  public static final int ac_warn_hint=0x7f100084;

  public static final int ac_warn_next=0x7f100085;

  public static final int ac_warn_one=0x7f100086;

  public static final int ac_warn_three=0x7f100087;

  public static final int ac_warn_title=0x7f100088;

  public static final int ac_warn_two=0x7f100089;

  public static final int ac_warn_zero=0x7f10008a;

  public static final int ac_webcamera_delete_hint=0x7f10008b;

  public static final int ac_webcamera_info=0x7f10008c;

  public static final int ac_wificonfig_tip=0x7f10008d;

  public static final int account_auth_provider=0x7f10008e;

  public static final int account_auth_type=0x7f10008f;

  public static final int add=0x7f100090;

  /**
   * add is 0x0090, and add_Timing_repet at 0x0091 sits before add_address at 0x0092 because
   * uppercase 'T' (0x54) sorts below lowercase 'a' (0x61).
   */
  public static final int add_Timing_repet=0x7f100091;

  public static final int add_address=0x7f100092;

  public static final int add_cart_fail=0x7f100093;

  public static final int add_dingshi_time_future=0x7f100094;

  public static final int add_fail=0x7f100095;

  public static final int add_homebase=0x7f100096;

  public static final int add_host_find_dev=0x7f100097;

  public static final int add_host_serching=0x7f100098;

  public static final int add_photo_video=0x7f100099;

  public static final int add_sensor_did_err=0x7f10009a;

  public static final int add_sensor_exit=0x7f10009b;

  public static final int add_sensor_id_ivalid=0x7f10009c;

  public static final int add_sensor_name_rule=0x7f10009d;

  public static final int add_sensor_title=0x7f10009e;

  public static final int add_success=0x7f10009f;

  public static final int add_time_exit=0x7f1000a0;

  public static final int add_timing_over_time=0x7f1000a1;

  public static final int added_service_detail_is_empty=0x7f1000a2;

  public static final int added_service_order_list_is_empty=0x7f1000a3;

  public static final int address=0x7f1000a4;

  public static final int address_default=0x7f1000a5;

  public static final int address_desc=0x7f1000a6;

  public static final int address_empt=0x7f1000a7;

  public static final int address_name=0x7f1000a8;

  public static final int address_name_empt=0x7f1000a9;

  public static final int address_phone_number=0x7f1000aa;

  public static final int address_shouhuo=0x7f1000ab;

  public static final int address_xingming=0x7f1000ac;

  public static final int alarm=0x7f1000ad;

  public static final int alarm_camera=0x7f1000ae;

  public static final int alarm_homebase=0x7f1000af;

  public static final int album=0x7f1000b0;

  public static final int album_no_select_message=0x7f1000b1;

  public static final int album_no_select_news=0x7f1000b2;

  public static final int album_no_select_photo=0x7f1000b3;

  public static final int album_no_select_video=0x7f1000b4;

  public static final int album_phtot=0x7f1000b5;

  public static final int album_video=0x7f1000b6;

  public static final int all_camera=0x7f1000b7;

  public static final int all_camera_tips1=0x7f1000b8;

  public static final int all_motions=0x7f1000b9;

  public static final int ap_config_notice=0x7f1000ba;

  public static final int ap_config_setup_device_notice_two=0x7f1000bb;

  public static final int ap_confirm_connect=0x7f1000bc;

  public static final int ap_connceted_back=0x7f1000bd;

  public static final int ap_connect_notice_1=0x7f1000be;

  public static final int ap_connect_notice_2=0x7f1000bf;

  public static final int ap_mode_connect_notice_2=0x7f1000c0;

  public static final int ap_unconnect_notice_1=0x7f1000c1;

  public static final int ap_unconnect_notice_2=0x7f1000c2;

  public static final int ap_unconnect_notice_2_1=0x7f1000c3;

  public static final int ap_unconnect_notice_2_2=0x7f1000c4;

  public static final int ap_unconnect_notice_2_3=0x7f1000c5;

  public static final int ap_wifi_tip=0x7f1000c6;

  /**
   * app_name resolves through getString like any other entry. Its ID is 0x7f1000c7, entry 199, and
   * nothing in this table sets it apart from its neighbours.
   */
  public static final int app_name=0x7f1000c7;

  public static final int app_version_updata=0x7f1000c8;

  public static final int appbar_scrolling_view_behavior=0x7f1000c9;

  public static final int audio_settings=0x7f1000ca;

  public static final int available=0x7f1000cb;

  public static final int balance_text=0x7f1000cc;

  public static final int base_info=0x7f1000cd;

  public static final int best_battery_saving_function=0x7f1000ce;

  public static final int best_battery_saving_function_tip1=0x7f1000cf;

  public static final int best_battery_saving_function_tip2=0x7f1000d0;

  public static final int best_customize_workmode=0x7f1000d1;

  public static final int best_customize_workmode_editing_length=0x7f1000d2;

  public static final int best_customize_workmode_re_trigger=0x7f1000d3;

  public static final int best_customize_workmode_tip=0x7f1000d4;

  public static final int best_customize_workmode_tip1=0x7f1000d5;

  public static final int best_customize_workmode_tips1=0x7f1000d6;

  public static final int best_customize_workmode_tips2=0x7f1000d7;

  public static final int best_monitoring=0x7f1000d8;

  public static final int best_monitoring_tips1=0x7f1000d9;

  public static final int best_monitoring_tips2=0x7f1000da;

  public static final int bigImage_title=0x7f1000db;

  public static final int bind=0x7f1000dc;

  public static final int bind_fail=0x7f1000dd;

  public static final int bind_success=0x7f1000de;

  public static final int bottom_sheet_behavior=0x7f1000df;

  public static final int btn_next=0x7f1000e0;

  public static final int buttom_tip=0x7f1000e1;

  public static final int camera_alarm=0x7f1000e2;

  public static final int camera_firmware=0x7f1000e3;

  public static final int camera_naem01=0x7f1000e4;

  public static final int camera_settting_off_tip=0x7f1000e5;

  public static final int cancel=0x7f1000e6;

  public static final int cancel01=0x7f1000e7;

  public static final int cancel_leave=0x7f1000e8;

  /**
   * cancel (0x00e6), cancel01 (0x00e7), cancel_leave (0x00e8) and cancle (0x00e9) are four
   * distinct IDs. '0' (0x30) sorts before '_' (0x5f), and at the fifth character 'e' sorts before
   * 'l'. Using one in place of another compiles but resolves a different string.
   */
  public static final int cancle=0x7f1000e9;

  public static final int capture_scan=0x7f1000ea;

  public static final int capture_scan_2=0x7f1000eb;

  public static final int cart_list_is_empty=0x7f1000ec;

  public static final int change_email=0x7f1000ed;

  public static final int change_phone=0x7f1000ee;

  public static final int character_counter_content_description=0x7f1000ef;

  public static final int character_counter_overflowed_content_description=0x7f1000f0;

  public static final int character_counter_pattern=0x7f1000f1;

  public static final int check_device_online_tip=0x7f1000f2;

  public static final int check_host_state_tip=0x7f1000f3;

  public static final int check_new_app=0x7f1000f4;

  public static final int check_new_app_back_upadte=0x7f1000f5;

  public static final int check_new_app_cancel=0x7f1000f6;

  public static final int check_new_app_download=0x7f1000f7;

  public static final int check_new_app_ok=0x7f1000f8;

  public static final int check_new_app_update=0x7f1000f9;

  public static final int check_new_firmware_tip1=0x7f1000fa;

  public static final int check_new_firmware_tip2=0x7f1000fb;

  public static final int check_pwd_contain_spec_char=0x7f1000fc;

  public static final int check_updata=0x7f1000fd;

  public static final int chioce_sheng=0x7f1000fe;

  public static final int chip_text=0x7f1000ff;

  /**
   * chip_text holds entry 0x00ff and chongzhi holds 0x0100, so the index crosses the low byte here
   * and 255 becomes 256. The index uses the full low 16 bits, so it must not be stored in a single
   * byte.
   */
  public static final int chongzhi=0x7f100100;

  public static final int choose_from_photos=0x7f100101;

  public static final int circular_storage=0x7f100102;

  public static final int clear_text_end_icon_content_description=0x7f100103;

  public static final int click_up_failure=0x7f100104;

  /**
   * Like every field here, this is only an int key, not the text. String.valueOf(0x7f100105) gives
   * the digits "2131755269". Code that needs the text must resolve the ID through
   * Resources.getString.
   */
  public static final int com_twitter_sdk_android_CONSUMER_KEY=0x7f100105;

  public static final int com_twitter_sdk_android_CONSUMER_SECRET=0x7f100106;

  public static final int comfirm_old_email=0x7f100107;

  public static final int comfirm_old_email_tip=0x7f100108;

  public static final int comfirm_old_phone=0x7f100109;

  public static final int comfirm_old_phone_tip=0x7f10010a;

  public static final int comfirm_pwd=0x7f10010b;

  /**
   * Names with library-style prefixes share the same type byte and the same index sequence as the
   * rest. They are interleaved by sort order: between comfirm_pwd at 0x010b and
   * common_open_on_phone at 0x011b, with no separate range of their own.
   */
  public static final int common_google_play_services_enable_button=0x7f10010c;

  public static final int common_google_play_services_enable_text=0x7f10010d;

  public static final int common_google_play_services_enable_title=0x7f10010e;

  public static final int common_google_play_services_install_button=0x7f10010f;

  public static final int common_google_play_services_install_text=0x7f100110;

  public static final int common_google_play_services_install_title=0x7f100111;

  public static final int common_google_play_services_notification_channel_name=0x7f100112;

  public static final int common_google_play_services_notification_ticker=0x7f100113;

  public static final int common_google_play_services_unknown_issue=0x7f100114;

  public static final int common_google_play_services_unsupported_text=0x7f100115;

  public static final int common_google_play_services_update_button=0x7f100116;

  public static final int common_google_play_services_update_text=0x7f100117;

  public static final int common_google_play_services_update_title=0x7f100118;

  public static final int common_google_play_services_updating_text=0x7f100119;

  public static final int common_google_play_services_wear_update_text=0x7f10011a;

  public static final int common_open_on_phone=0x7f10011b;

  public static final int common_signin_button_text=0x7f10011c;

  public static final int common_signin_button_text_long=0x7f10011d;

  public static final int concern=0x7f10011e;

  public static final int config_wifi_tip=0x7f10011f;

  /**
   * Being constant expressions, these fields can serve as case labels in a switch over a resource
   * ID. Such a switch compiles only while the labels hold distinct values. Neighbours here differ,
   * for example connect_failed at 0x0120 and connect_failed_reconnect01 at 0x0121.
   */
  public static final int connect_failed=0x7f100120;

  public static final int connect_failed_reconnect01=0x7f100121;

  public static final int connect_failed_tips1=0x7f100122;

  public static final int connect_failed_tips2=0x7f100123;

  public static final int connect_failed_tips3=0x7f100124;

  public static final int connect_help_kefu=0x7f100125;

  public static final int connect_help_search=0x7f100126;

  public static final int connect_help_tips1=0x7f100127;

  public static final int connect_help_tips2=0x7f100128;

  public static final int connect_help_tips3=0x7f100129;

  public static final int connect_help_tips4=0x7f10012a;

  public static final int connect_help_tips5=0x7f10012b;

  public static final int connect_help_tips6=0x7f10012c;

  public static final int connect_help_tips7=0x7f10012d;

  public static final int connect_help_vedio=0x7f10012e;

  public static final int connect_success_tip=0x7f10012f;

  public static final int connect_tip=0x7f100130;

  public static final int connstus_connected=0x7f100131;

  public static final int connstus_connecting=0x7f100132;

  public static final int connstus_disconnect=0x7f100133;

  public static final int connstus_max_number=0x7f100134;

  public static final int connstus_wrong_password=0x7f100135;

  public static final int cube_ptr_hours_ago=0x7f100136;

  public static final int cube_ptr_last_update=0x7f100137;

  public static final int cube_ptr_minutes_ago=0x7f100138;

  public static final int cube_ptr_pull_down=0x7f100139;

  public static final int cube_ptr_pull_down_to_refresh=0x7f10013a;

  public static final int cube_ptr_refresh_complete=0x7f10013b;

  public static final int cube_ptr_refreshing=0x7f10013c;

  public static final int cube_ptr_release_to_refresh=0x7f10013d;

  public static final int cube_ptr_seconds_ago=0x7f10013e;

  /**
   * date_picker_view_day (0x013f), _month (0x0140) and _year (0x0141) happen to fall in calendar
   * order only because d, m and y sort that way. Code should not rely on that to step from one
   * field to the next.
   */
  public static final int date_picker_view_day=0x7f10013f;

  public static final int date_picker_view_month=0x7f100140;

  public static final int date_picker_view_year=0x7f100141;

  public static final int day=0x7f100142;

  public static final int debug_app_ip=0x7f100143;

  public static final int debug_app_port=0x7f100144;

  public static final int debug_click_open=0x7f100145;

  public static final int debug_click_opened=0x7f100146;

  public static final int debug_dev_ip=0x7f100147;

  public static final int debug_dev_port=0x7f100148;

  public static final int debug_diagnostic=0x7f100149;

  public static final int debug_mode=0x7f10014a;

  public static final int debug_session_error=0x7f10014b;

  public static final int debug_status=0x7f10014c;

  public static final int default_force=0x7f10014d;

  public static final int default_force_no=0x7f10014e;

  public static final int default_force_yes=0x7f10014f;

  public static final int default_web_client_id=0x7f100150;

  public static final int delect_sensitivity=0x7f100151;

  public static final int delecting_type=0x7f100152;

  public static final int delete=0x7f100153;

  public static final int delete_cart_fail=0x7f100154;

  public static final int delete_carts_fail=0x7f100155;

  public static final int delete_device_failed=0x7f100156;

  public static final int delete_receipt_address_faild=0x7f100157;

  public static final int dev_add_note=0x7f100158;

  public static final int dev_is_connectiong=0x7f100159;

  public static final int dev_name=0x7f10015a;

  public static final int dev_upgrade_note=0x7f10015b;

  public static final int device=0x7f10015c;

  public static final int device_default_pwd=0x7f10015d;

  public static final int device_list_is_empty=0x7f10015e;

  public static final int device_name=0x7f10015f;

  public static final int device_name_invalid=0x7f100160;

  public static final int device_online=0x7f100161;

  public static final int device_password_invalid=0x7f100162;

  public static final int device_qrcode_expired=0x7f100163;

  public static final int device_qrcode_invalid=0x7f100164;

  public static final int dialog_change_pwd_new=0x7f100165;

  public static final int dialog_change_pwd_new1=0x7f100166;

  public static final int dialog_change_pwd_old=0x7f100167;

  public static final int dialog_change_pwd_title=0x7f100168;

  public static final int dialog_checking=0x7f100169;

  public static final int dialog_deleteing=0x7f10016a;

  public static final int dialog_hint=0x7f10016b;

  public static final int dialog_loading=0x7f10016c;

  public static final int dialog_login=0x7f10016d;

  public static final int dialog_once_login=0x7f10016e;

  public static final int dialog_save=0x7f10016f;

  public static final int dialog_searching=0x7f100170;

  public static final int dialog_setting=0x7f100171;

  public static final int did_invalid=0x7f100172;

  public static final int dl_guide_share_next=0x7f100173;

  public static final int dl_guide_share_text=0x7f100174;

  public static final int dl_guide_share_title=0x7f100175;

  public static final int dl_protect_all=0x7f100176;

  public static final int dl_protect_push=0x7f100177;

  public static final int dl_protect_secret=0x7f100178;

  public static final int dl_protect_sure=0x7f100179;

  public static final int dl_protect_title=0x7f10017a;

  public static final int dl_protect_user=0x7f10017b;

  public static final int dl_question_title=0x7f10017c;

  public static final int dl_update_hint=0x7f10017d;

  public static final int dl_update_num=0x7f10017e;

  public static final int dl_update_result_camera=0x7f10017f;

  public static final int dl_update_result_net=0x7f100180;

  public static final int dl_update_result_no=0x7f100181;

  public static final int dl_update_result_yes=0x7f100182;

  public static final int dl_update_tip=0x7f100183;

  public static final int dl_version_no=0x7f100184;

  public static final int dl_version_yes=0x7f100185;

  public static final int done=0x7f100186;

  public static final int download=0x7f100187;

  public static final int edit_address=0x7f100188;

  public static final int editing_notice=0x7f100189;

  public static final int email=0x7f10018a;

  public static final int email_invalid=0x7f10018b;

  public static final int email_or_phone_invalid=0x7f10018c;

  public static final int email_rule=0x7f10018d;

  public static final int error_icon_content_description=0x7f10018e;

  /**
   * An int that matches no packaged entry makes Resources.getString throw
   * Resources.NotFoundException. Passing these constants avoids that only while this class and the
   * packaged resources come from the same build.
   */
  public static final int error_json=0x7f10018f;

  public static final int error_net=0x7f100190;

  public static final int error_pwd=0x7f100191;

  /**
   * event_0 (0x0192) and event_4 (0x0193) are adjacent even though their digits differ by four,
   * and event_alarm follows at 0x0194. The digits in a name carry no arithmetic meaning, so the ID
   * for event_n cannot be computed from event_0.
   */
  public static final int event_0=0x7f100192;

  public static final int event_4=0x7f100193;

  public static final int event_alarm=0x7f100194;

  public static final int event_list00_all=0x7f100195;

  public static final int event_list00_one_day=0x7f100196;

  public static final int event_list00_one_month=0x7f100197;

  public static final int event_list00_one_week=0x7f100198;

  public static final int event_list00_one_year=0x7f100199;

  public static final int event_list00_three_day=0x7f10019a;

  public static final int every_day=0x7f10019b;

  public static final int expired_time=0x7f10019c;

  public static final int exposed_dropdown_menu_content_description=0x7f10019d;

  public static final int fab_transformation_scrim_behavior=0x7f10019e;

  public static final int fab_transformation_sheet_behavior=0x7f10019f;

  public static final int fcm_fallback_notification_channel_label=0x7f1001a0;

  public static final int fcm_topic_invalid=0x7f1001a1;

  public static final int feedback=0x7f1001a2;

  public static final int feekback_tip=0x7f1001a3;

  public static final int file_delete_tip=0x7f1001a4;

  public static final int file_download_exist=0x7f1001a5;

  public static final int file_download_finished=0x7f1001a6;

  public static final int file_download_success=0x7f1001a7;

  public static final int file_download_title=0x7f1001a8;

  public static final int file_download_total=0x7f1001a9;

  public static final int file_playback_tip=0x7f1001aa;

  public static final int file_select_tip=0x7f1001ab;

  public static final int finish=0x7f1001ac;

  public static final int finish01=0x7f1001ad;

  /**
   * fir (0x01ae) is followed at once by fir1 (0x01af). The same pairing recurs for mon, sat, sun,
   * thr, tru and wen, where each base name sits directly before its 1-suffixed twin. Each pair
   * gives two keys, not one.
   */
  public static final int fir=0x7f1001ae;

  public static final int fir1=0x7f1001af;

  public static final int firebase_database_url=0x7f1001b0;

  public static final int five_m=0x7f1001b1;

  public static final int fm_account_email=0x7f1001b2;

  public static final int fm_account_email_hint=0x7f1001b3;

  public static final int fm_account_id=0x7f1001b4;

  public static final int fm_account_key=0x7f1001b5;

  public static final int fm_account_key_account_warn=0x7f1001b6;

  public static final int fm_account_logout=0x7f1001b7;

  public static final int fm_account_new=0x7f1001b8;

  public static final int fm_account_phone=0x7f1001b9;

  public static final int fm_account_phone_hint=0x7f1001ba;

  public static final int fm_account_title=0x7f1001bb;

  public static final int fm_camera_old_finish=0x7f1001bc;

  public static final int fm_camera_old_pull=0x7f1001bd;

  public static final int fm_camera_old_refresh=0x7f1001be;

  public static final int fm_host_share_change_hint=0x7f1001bf;

  public static final int fm_host_share_hint=0x7f1001c0;

  public static final int fm_key_change_old_hint=0x7f1001c1;

  public static final int fm_key_change_old_title=0x7f1001c2;

  public static final int fm_key_change_once_hint=0x7f1001c3;

  public static final int fm_key_change_once_title=0x7f1001c4;

  public static final int fm_key_change_sure=0x7f1001c5;

  public static final int fm_key_change_tips=0x7f1001c6;

  public static final int fm_key_change_title=0x7f1001c7;

  public static final int fm_key_change_twice_hint=0x7f1001c8;

  public static final int fm_key_change_twice_title=0x7f1001c9;

  public static final int fm_key_change_warn=0x7f1001ca;

  public static final int fm_key_format_warn=0x7f1001cb;

  public static final int fm_key_new_once_hint=0x7f1001cc;

  public static final int fm_key_new_once_title=0x7f1001cd;

  public static final int fm_key_new_sure=0x7f1001ce;

  public static final int fm_key_new_tips=0x7f1001cf;

  public static final int fm_key_new_title=0x7f1001d0;

  public static final int fm_key_new_twice_hint=0x7f1001d1;

  public static final int fm_key_new_twice_title=0x7f1001d2;

  public static final int fm_key_register_once_hint=0x7f1001d3;

  public static final int fm_key_register_once_title=0x7f1001d4;

  public static final int fm_key_register_sure=0x7f1001d5;

  public static final int fm_key_register_tips=0x7f1001d6;

  public static final int fm_key_register_title=0x7f1001d7;

  public static final int fm_key_register_twice_hint=0x7f1001d8;

  public static final int fm_key_register_twice_title=0x7f1001d9;

  public static final int fm_key_same_warn=0x7f1001da;

  public static final int fm_key_title_hint=0x7f1001db;

  public static final int fm_login_account_hint=0x7f1001dc;

  public static final int fm_login_account_title=0x7f1001dd;

  public static final int fm_login_account_warn=0x7f1001de;

  public static final int fm_login_choose=0x7f1001df;

  public static final int fm_login_error=0x7f1001e0;

  public static final int fm_login_forget=0x7f1001e1;

  public static final int fm_login_key_hint=0x7f1001e2;

  public static final int fm_login_key_title=0x7f1001e3;

  public static final int fm_login_key_warn=0x7f1001e4;

  public static final int fm_login_key_warn_format=0x7f1001e5;

  public static final int fm_login_register=0x7f1001e6;

  public static final int fm_login_sure=0x7f1001e7;

  public static final int fm_login_title=0x7f1001e8;

  public static final int fm_login_title_hint=0x7f1001e9;

  public static final int fm_me_about=0x7f1001ea;

  public static final int fm_me_help=0x7f1001eb;

  public static final int fm_me_id=0x7f1001ec;

  public static final int fm_me_title=0x7f1001ed;

  public static final int fm_me_tool=0x7f1001ee;

  public static final int fm_news_all=0x7f1001ef;

  public static final int fm_news_delete=0x7f1001f0;

  public static final int fm_news_done=0x7f1001f1;

  public static final int fm_news_empty=0x7f1001f2;

  public static final int fm_news_hint_empty=0x7f1001f3;

  public static final int fm_news_select=0x7f1001f4;

  public static final int fm_news_title=0x7f1001f5;

  public static final int fm_register_account_hint=0x7f1001f6;

  public static final int fm_register_account_title=0x7f1001f7;

  public static final int fm_register_account_warn=0x7f1001f8;

  public static final int fm_register_change_sure=0x7f1001f9;

  public static final int fm_register_choose=0x7f1001fa;

  public static final int fm_register_choose_warn=0x7f1001fb;

  public static final int fm_register_code_hint=0x7f1001fc;

  public static final int fm_register_code_title=0x7f1001fd;

  public static final int fm_register_code_warn=0x7f1001fe;

  public static final int fm_register_email_account_hint=0x7f1001ff;

  public static final int fm_register_email_account_title=0x7f100200;

  public static final int fm_register_email_account_warn=0x7f100201;

  public static final int fm_register_email_change_hint=0x7f100202;

  public static final int fm_register_email_change_title=0x7f100203;

  public static final int fm_register_email_title=0x7f100204;

  public static final int fm_register_email_title_hint=0x7f100205;

  public static final int fm_register_forget_title=0x7f100206;

  public static final int fm_register_forget_title_hint=0x7f100207;

  public static final int fm_register_new_sure=0x7f100208;

  public static final int fm_register_phone_account_hint=0x7f100209;

  public static final int fm_register_phone_account_title=0x7f10020a;

  public static final int fm_register_phone_account_warn=0x7f10020b;

  public static final int fm_register_phone_change_hint=0x7f10020c;

  public static final int fm_register_phone_change_title=0x7f10020d;

  public static final int fm_register_phone_title=0x7f10020e;

  public static final int fm_register_phone_title_hint=0x7f10020f;

  public static final int fm_register_place_hint=0x7f100210;

  public static final int fm_register_place_title=0x7f100211;

  public static final int fm_register_secret=0x7f100212;

  public static final int fm_register_send=0x7f100213;

  public static final int fm_register_sure=0x7f100214;

  public static final int fm_register_time=0x7f100215;

  public static final int fm_register_time_hint=0x7f100216;

  public static final int fm_register_title=0x7f100217;

  public static final int fm_register_title_hint=0x7f100218;

  public static final int fm_register_user=0x7f100219;

  public static final int fm_save_all=0x7f10021a;

  public static final int fm_save_delete=0x7f10021b;

  public static final int fm_save_done=0x7f10021c;

  public static final int fm_save_empty=0x7f10021d;

  public static final int fm_save_photo=0x7f10021e;

  public static final int fm_save_photo_empty=0x7f10021f;

  public static final int fm_save_photo_select=0x7f100220;

  public static final int fm_save_video=0x7f100221;

  public static final int fm_save_video_empty=0x7f100222;

  public static final int fm_save_video_select=0x7f100223;

  public static final int fm_side_banner=0x7f100224;

  /**
   * footer_hint_load_no_more_data (0x0225) sorts before footer_hint_load_normal (0x0226).
   * Comparing 'no_' with 'nor', '_' (0x5f) is below 'r' (0x72).
   */
  public static final int footer_hint_load_no_more_data=0x7f100225;

  public static final int footer_hint_load_normal=0x7f100226;

  public static final int footer_hint_load_ready=0x7f100227;

  public static final int footer_hint_loading=0x7f100228;

  public static final int forget_account=0x7f100229;

  public static final int forget_no_account=0x7f10022a;

  public static final int forget_pwd_hint=0x7f10022b;

  public static final int forgot_confirm_pwd_empt=0x7f10022c;

  public static final int forgot_invalid=0x7f10022d;

  public static final int forgot_new_pwd_empt=0x7f10022e;

  public static final int forgot_pwd_back=0x7f10022f;

  public static final int forgot_pwd_err=0x7f100230;

  public static final int gcm_defaultSenderId=0x7f100231;

  public static final int get_ali_sign_url_fail=0x7f100232;

  public static final int get_verify_code_too_frequent=0x7f100233;

  public static final int get_verify_code_too_mach_time=0x7f100234;

  public static final int get_vf_code=0x7f100235;

  /**
   * gmt_index1 is 0x7f100236 (entry 566), but gmt_index2 is 0x7f100241 (entry 577), eleven further
   * on, because gmt_index10 to gmt_index19 sort between them. Mapping a number n to an ID as
   * gmt_index1 + n - 1 fails at n = 2: it yields 0x7f100237, which is gmt_index10.
   */
  public static final int gmt_index1=0x7f100236;

  public static final int gmt_index10=0x7f100237;

  public static final int gmt_index11=0x7f100238;

  public static final int gmt_index12=0x7f100239;

  public static final int gmt_index13=0x7f10023a;

  public static final int gmt_index14=0x7f10023b;

  public static final int gmt_index15=0x7f10023c;

  public static final int gmt_index16=0x7f10023d;

  public static final int gmt_index17=0x7f10023e;

  public static final int gmt_index18=0x7f10023f;

  public static final int gmt_index19=0x7f100240;

  /**
   * gmt_index2 is the twelfth field of the gmt_index run: 0x0241 - 0x0236 = 11 places after
   * gmt_index1, past the ten two-digit names that start with 1.
   */
  public static final int gmt_index2=0x7f100241;

  public static final int gmt_index20=0x7f100242;

  public static final int gmt_index21=0x7f100243;

  public static final int gmt_index22=0x7f100244;

  public static final int gmt_index23=0x7f100245;

  public static final int gmt_index24=0x7f100246;

  /**
   * gmt_index25 (0x0247) is followed by gmt_index3 (0x0248). From gmt_index2 the run goes 2, then
   * 20 to 25, then 3. A table indexed by number must list the fields by name, not by position.
   */
  public static final int gmt_index25=0x7f100247;

  public static final int gmt_index3=0x7f100248;

  public static final int gmt_index4=0x7f100249;

  public static final int gmt_index5=0x7f10024a;

  public static final int gmt_index6=0x7f10024b;

  public static final int gmt_index7=0x7f10024c;

  public static final int gmt_index8=0x7f10024d;

  /**
   * gmt_index9 closes the run at 0x024e. Counted from gmt_index1 at 0x0236, the run spans 0x24e -
   * 0x236 + 1 = 25 entries, matching the names 1 through 25 with none missing.
   */
  public static final int gmt_index9=0x7f10024e;

  public static final int google_api_key=0x7f10024f;

  public static final int google_app_id=0x7f100250;

  public static final int google_crash_reporting_api_key=0x7f100251;

  public static final int google_storage_bucket=0x7f100252;

  public static final int goto_share_device_error_content=0x7f100253;

  public static final int goto_share_device_error_title=0x7f100254;

  public static final int have_new_version=0x7f100255;

  public static final int header_hint_refresh_loading=0x7f100256;

  public static final int header_hint_refresh_normal=0x7f100257;

  public static final int header_hint_refresh_ready=0x7f100258;

  public static final int header_hint_refresh_time=0x7f100259;

  public static final int hide_bottom_view_on_scroll_behavior=0x7f10025a;

  public static final int hint=0x7f10025b;

  /**
   * hint_2back and hint_2out sort right after hint, at 0x025c and 0x025d, because '2' (0x32)
   * precedes every letter. The digit is part of the name and does not select anything by itself.
   */
  public static final int hint_2back=0x7f10025c;

  public static final int hint_2out=0x7f10025d;

  public static final int hint_back=0x7f10025e;

  public static final int hint_cancel=0x7f10025f;

  public static final int hint_close=0x7f100260;

  public static final int hint_denied=0x7f100261;

  public static final int hint_fail=0x7f100262;

  public static final int hint_json=0x7f100263;

  public static final int hint_no=0x7f100264;

  public static final int hint_running=0x7f100265;

  public static final int hint_success=0x7f100266;

  public static final int hint_title=0x7f100267;

  public static final int hint_warn=0x7f100268;

  public static final int hint_yes=0x7f100269;

  public static final int home_mode=0x7f10026a;

  public static final int homebase_Serial_no=0x7f10026b;

  public static final int homebase_alarm=0x7f10026c;

  public static final int homebase_alarm_led_control_tip01=0x7f10026d;

  public static final int homebase_alarm_volume=0x7f10026e;

  public static final int homebase_alarm_volume01=0x7f10026f;

  public static final int homebase_alarm_volume_tip01=0x7f100270;

  public static final int homebase_btn_connect=0x7f100271;

  public static final int homebase_check_firmware=0x7f100272;

  public static final int homebase_connect_failed_title=0x7f100273;

  public static final int homebase_connect_mode_wifi=0x7f100274;

  public static final int homebase_connect_success_title=0x7f100275;

  public static final int homebase_connection_mode=0x7f100276;

  public static final int homebase_delete_camera=0x7f100277;

  public static final int homebase_delete_device=0x7f100278;

  public static final int homebase_device_information=0x7f100279;

  public static final int homebase_device_model=0x7f10027a;

  public static final int homebase_ethernet_connection=0x7f10027b;

  public static final int homebase_format=0x7f10027c;

  public static final int homebase_ip_address=0x7f10027d;

  public static final int homebase_led_light=0x7f10027e;

  public static final int homebase_led_network_light=0x7f10027f;

  public static final int homebase_led_pairing_light=0x7f100280;

  public static final int homebase_led_power_light=0x7f100281;

  public static final int homebase_local_storage=0x7f100282;

  public static final int homebase_local_storage_available=0x7f100283;

  public static final int homebase_local_storage_tip=0x7f100284;

  public static final int homebase_local_storage_total=0x7f100285;

  public static final int homebase_naem=0x7f100286;

  public static final int homebase_naem01=0x7f100287;

  /**
   * homebase_name (0x0288) follows homebase_naem (0x0286) and homebase_naem01 (0x0287) because 'e'
   * sorts before 'm' after the shared 'homebase_na'. These are three separate keys, and choosing
   * among them by spelling changes which text appears.
   */
  public static final int homebase_name=0x7f100288;

  public static final int homebase_reboot_device=0x7f100289;

  public static final int homebase_setting_camera_upgrade_success=0x7f10028a;

  public static final int homebase_setting_check_version=0x7f10028b;

  public static final int homebase_setting_naem=0x7f10028c;

  public static final int homebase_setting_name_empty=0x7f10028d;

  public static final int homebase_setting_upgrade_success=0x7f10028e;

  public static final int homebase_setting_upgrade_tip1=0x7f10028f;

  public static final int homebase_setting_upgrade_tip2=0x7f100290;

  public static final int homebase_setting_wifi_empty=0x7f100291;

  public static final int homebase_setting_wifi_timeout=0x7f100292;

  public static final int homebase_share_device=0x7f100293;

  public static final int homebase_subsystem_version=0x7f100294;

  public static final int homebase_system_version=0x7f100295;

  public static final int homebase_text=0x7f100296;

  public static final int homebase_time_setting=0x7f100297;

  public static final int homebase_wifi_configure=0x7f100298;

  public static final int homebase_wifi_connect_failed_tip=0x7f100299;

  public static final int homebase_wifi_connect_failed_tip01=0x7f10029a;

  public static final int homebase_wifi_connection=0x7f10029b;

  public static final int homebase_wifi_connection_tip1=0x7f10029c;

  public static final int homebase_wifi_connection_tip2=0x7f10029d;

  public static final int homebase_wifi_manually_tip1=0x7f10029e;

  public static final int homebase_wifi_manually_tip2=0x7f10029f;

  public static final int homebase_wifi_settings=0x7f1002a0;

  public static final int homebase_wifi_settings_manually=0x7f1002a1;

  public static final int homebase_wifi_settings_manually01=0x7f1002a2;

  public static final int homebase_wifi_settings_tips1=0x7f1002a3;

  public static final int homebase_wifi_settings_tips_only=0x7f1002a4;

  /**
   * Spelled honebase, this run of four names takes 0x02a5 to 0x02a8, after every homebase name
   * because 'n' follows 'm'. References must use the spelling as it stands.
   */
  public static final int honebase_add_tips1=0x7f1002a5;

  public static final int honebase_add_tips2=0x7f1002a6;

  public static final int honebase_add_tips3=0x7f1002a7;

  public static final int honebase_add_tips4=0x7f1002a8;

  /**
   * '0' (0x30) is below '_' (0x5f), so host00_live_view at 0x02a9 comes before every host_ name,
   * which begin at 0x02aa.
   */
  public static final int host00_live_view=0x7f1002a9;

  public static final int host_add_type_ap_content=0x7f1002aa;

  public static final int host_add_type_ap_title=0x7f1002ab;

  public static final int host_add_type_ap_wifi_notice=0x7f1002ac;

  public static final int host_add_type_cable_content=0x7f1002ad;

  public static final int host_add_type_cable_title=0x7f1002ae;

  public static final int host_add_type_choose=0x7f1002af;

  public static final int host_add_type_direct_content=0x7f1002b0;

  public static final int host_add_type_direct_title=0x7f1002b1;

  public static final int host_add_type_share_content=0x7f1002b2;

  public static final int host_add_type_share_title=0x7f1002b3;

  public static final int host_add_type_wifi_content=0x7f1002b4;

  public static final int host_add_type_wifi_title=0x7f1002b5;

  public static final int host_bind_tip=0x7f1002b6;

  public static final int host_bind_tip_lan=0x7f1002b7;

  public static final int host_camer=0x7f1002b8;

  public static final int host_click_add_device=0x7f1002b9;

  public static final int host_delete=0x7f1002ba;

  public static final int host_delete_dev=0x7f1002bb;

  public static final int host_delete_dev_yes=0x7f1002bc;

  public static final int host_delete_fail=0x7f1002bd;

  public static final int host_delete_file=0x7f1002be;

  public static final int host_delete_success=0x7f1002bf;

  public static final int host_dev_reconnect=0x7f1002c0;

  public static final int host_devlog=0x7f1002c1;

  public static final int host_did=0x7f1002c2;

  public static final int host_doorbell=0x7f1002c3;

  public static final int host_dual_light_setting=0x7f1002c4;

  public static final int host_event=0x7f1002c5;

  public static final int host_event_search_tip=0x7f1002c6;

  public static final int host_input_correct_pwd=0x7f1002c7;

  public static final int host_is_add=0x7f1002c8;

  public static final int host_jijian_open=0x7f1002c9;

  public static final int host_list_cloud_notice=0x7f1002ca;

  public static final int host_list_cloud_rule=0x7f1002cb;

  public static final int host_list_cloud_unact=0x7f1002cc;

  public static final int host_list_no_camera_tip1=0x7f1002cd;

  public static final int host_list_no_camera_tip2=0x7f1002ce;

  public static final int host_list_no_host_tip1=0x7f1002cf;

  public static final int host_list_no_host_tip2=0x7f1002d0;

  public static final int host_name_no_empt=0x7f1002d1;

  public static final int host_no_dev=0x7f1002d2;

  public static final int host_no_host=0x7f1002d3;

  public static final int host_notification=0x7f1002d4;

  public static final int host_photos=0x7f1002d5;

  public static final int host_recode=0x7f1002d6;

  public static final int host_sensor=0x7f1002d7;

  public static final int host_setting=0x7f1002d8;

  public static final int host_setting_Screen_filp=0x7f1002d9;

  public static final int host_setting_alarm_record=0x7f1002da;

  public static final int host_setting_alarm_setting=0x7f1002db;

  public static final int host_setting_close=0x7f1002dc;

  public static final int host_setting_cloud_setting=0x7f1002dd;

  public static final int host_setting_com_pwd_err=0x7f1002de;

  public static final int host_setting_comfirm_err=0x7f1002df;

  public static final int host_setting_cur_pwd_err=0x7f1002e0;

  public static final int host_setting_dev_info=0x7f1002e1;

  public static final int host_setting_dual_full_color=0x7f1002e2;

  public static final int host_setting_dual_ir=0x7f1002e3;

  public static final int host_setting_dual_smart_color=0x7f1002e4;

  public static final int host_setting_enabeled=0x7f1002e5;

  public static final int host_setting_fail=0x7f1002e6;

  public static final int host_setting_formate=0x7f1002e7;

  public static final int host_setting_formate_tip=0x7f1002e8;

  public static final int host_setting_formateing=0x7f1002e9;

  public static final int host_setting_formateing_fail=0x7f1002ea;

  public static final int host_setting_formateing_success=0x7f1002eb;

  public static final int host_setting_hight=0x7f1002ec;

  public static final int host_setting_loudspeaker=0x7f1002ed;

  public static final int host_setting_low=0x7f1002ee;

  public static final int host_setting_mic=0x7f1002ef;

  public static final int host_setting_midui=0x7f1002f0;

  public static final int host_setting_motion=0x7f1002f1;

  public static final int host_setting_name=0x7f1002f2;

  public static final int host_setting_name_empt=0x7f1002f3;

  public static final int host_setting_name_same=0x7f1002f4;

  public static final int host_setting_new_old_same=0x7f1002f5;

  public static final int host_setting_new_pwd_err=0x7f1002f6;

  public static final int host_setting_notifiy_alarm=0x7f1002f7;

  public static final int host_setting_notify_sound=0x7f1002f8;

  public static final int host_setting_old_pwd_empt=0x7f1002f9;

  public static final int host_setting_old_pwd_err=0x7f1002fa;

  public static final int host_setting_pwd_rule=0x7f1002fb;

  public static final int host_setting_pwd_settong=0x7f1002fc;

  public static final int host_setting_reboot=0x7f1002fd;

  public static final int host_setting_reboot_fail=0x7f1002fe;

  public static final int host_setting_reboot_success=0x7f1002ff;

  public static final int host_setting_reboot_tip=0x7f100300;

  public static final int host_setting_rebooting=0x7f100301;

  public static final int host_setting_recode_mode=0x7f100302;

  public static final int host_setting_reset=0x7f100303;

  public static final int host_setting_reset_tip=0x7f100304;

  public static final int host_setting_reseting=0x7f100305;

  public static final int host_setting_sharing_rule_owner=0x7f100306;

  public static final int host_setting_success=0x7f100307;

  public static final int host_setting_system_info=0x7f100308;

  public static final int host_setting_time_region=0x7f100309;

  public static final int host_setting_time_setting=0x7f10030a;

  public static final int host_setting_title=0x7f10030b;

  public static final int host_setting_volume_setting=0x7f10030c;

  public static final int host_setting_wifi=0x7f10030d;

  public static final int host_smart_center=0x7f10030e;

  public static final int host_ssid=0x7f10030f;

  public static final int host_storage=0x7f100310;

  public static final int host_unkown_dev=0x7f100311;

  public static final int hotspot_ssid=0x7f100312;

  public static final int hours=0x7f100313;

  public static final int http_request_failed=0x7f100314;

  public static final int human_only=0x7f100315;

  /**
   * The hw_ names run from 0x0316 to 0x0325, sixteen consecutive entries between human_only and
   * icon_content_description. They are ordinary keys in the same table and resolve through the
   * same lookup as the rest.
   */
  public static final int hw_api_unavailable=0x7f100316;

  public static final int hw_bindfail_resolution_required=0x7f100317;

  public static final int hw_canceled=0x7f100318;

  public static final int hw_developer_error=0x7f100319;

  public static final int hw_internal_error=0x7f10031a;

  public static final int hw_invalid_account=0x7f10031b;

  public static final int hw_license_check_failed=0x7f10031c;

  public static final int hw_network_error=0x7f10031d;

  public static final int hw_service_disabled=0x7f10031e;

  public static final int hw_service_invalid=0x7f10031f;

  public static final int hw_service_missing=0x7f100320;

  public static final int hw_service_missing_permission=0x7f100321;

  public static final int hw_service_unsupported=0x7f100322;

  public static final int hw_service_version_update_required=0x7f100323;

  public static final int hw_sign_in_required=0x7f100324;

  public static final int hw_timeout=0x7f100325;

  public static final int icon_content_description=0x7f100326;

  public static final int init_fail=0x7f100327;

  public static final int input_email=0x7f100328;

  public static final int input_email_tip=0x7f100329;

  public static final int input_phoe_tip=0x7f10032a;

  public static final int input_phone=0x7f10032b;

  public static final int insert_sdcare=0x7f10032c;

  public static final int is_added=0x7f10032d;

  public static final int is_added_cloud=0x7f10032e;

  public static final int is_added_tip1=0x7f10032f;

  public static final int is_added_tip2=0x7f100330;

  public static final int is_first_one=0x7f100331;

  public static final int is_listening=0x7f100332;

  public static final int is_recording=0x7f100333;

  public static final int is_speaking=0x7f100334;

  public static final int item_view_role_description=0x7f100335;

  public static final int light=0x7f100336;

  /**
   * live_BPS (0x0337) and live_FPS (0x0338) precede live_al (0x0339) because uppercase sorts
   * first. live_FPS and live_fps (0x0342) differ only in case, yet they are separate keys eight
   * entries apart. A case-insensitive name match would confuse them.
   */
  public static final int live_BPS=0x7f100337;

  public static final int live_FPS=0x7f100338;

  public static final int live_al=0x7f100339;

  public static final int live_bps_fps=0x7f10033a;

  public static final int live_brightness=0x7f10033b;

  public static final int live_cloud=0x7f10033c;

  public static final int live_cloud_storage=0x7f10033d;

  public static final int live_contrast=0x7f10033e;

  public static final int live_day_no_record=0x7f10033f;

  public static final int live_default=0x7f100340;

  public static final int live_file_management=0x7f100341;

  public static final int live_fps=0x7f100342;

  public static final int live_full=0x7f100343;

  public static final int live_hue=0x7f100344;

  public static final int live_init_mp4_fail=0x7f100345;

  public static final int live_kbs=0x7f100346;

  public static final int live_land_ptz_down=0x7f100347;

  public static final int live_land_ptz_left=0x7f100348;

  public static final int live_land_ptz_right=0x7f100349;

  public static final int live_land_ptz_up=0x7f10034a;

  public static final int live_left_right_filp=0x7f10034b;

  public static final int live_lights=0x7f10034c;

  public static final int live_listen=0x7f10034d;

  public static final int live_loading_cloud_net_err=0x7f10034e;

  public static final int live_loading_dev_net_err=0x7f10034f;

  public static final int live_loading_tip=0x7f100350;

  public static final int live_ls1=0x7f100351;

  public static final int live_ls2=0x7f100352;

  public static final int live_m=0x7f100353;

  public static final int live_max_num_exceed=0x7f100354;

  public static final int live_monitor=0x7f100355;

  public static final int live_online_numbers=0x7f100356;

  public static final int live_phone=0x7f100357;

  public static final int live_playback=0x7f100358;

  public static final int live_playback_end=0x7f100359;

  public static final int live_playback_no_record=0x7f10035a;

  public static final int live_positions=0x7f10035b;

  public static final int live_quality=0x7f10035c;

  public static final int live_quality_hd=0x7f10035d;

  public static final int live_quality_qvga=0x7f10035e;

  public static final int live_recode=0x7f10035f;

  public static final int live_record_dur=0x7f100360;

  public static final int live_record_fail=0x7f100361;

  public static final int live_rl=0x7f100362;

  public static final int live_saturation=0x7f100363;

  public static final int live_sdcard=0x7f100364;

  public static final int live_select_a_cam=0x7f100365;

  public static final int live_snapshoot=0x7f100366;

  public static final int live_snapshoot_no=0x7f100367;

  public static final int live_snapshoot_yes=0x7f100368;

  public static final int live_snapshooting=0x7f100369;

  public static final int live_speak=0x7f10036a;

  public static final int live_speak_failed=0x7f10036b;

  public static final int live_time_no_record=0x7f10036c;

  public static final int live_top_bottom_filp=0x7f10036d;

  public static final int live_video_effect=0x7f10036e;

  public static final int login_account=0x7f10036f;

  public static final int login_account2=0x7f100370;

  public static final int login_account_empt=0x7f100371;

  public static final int login_account_rule=0x7f100372;

  public static final int login_did_empt=0x7f100373;

  public static final int login_failed=0x7f100374;

  public static final int login_foregot_pwd=0x7f100375;

  public static final int login_guide_notice=0x7f100376;

  public static final int login_login=0x7f100377;

  public static final int login_pwd=0x7f100378;

  public static final int login_pwd2=0x7f100379;

  public static final int login_pwd_default_rule=0x7f10037a;

  public static final int login_pwd_empt=0x7f10037b;

  public static final int login_pwd_rule=0x7f10037c;

  public static final int login_region=0x7f10037d;

  public static final int login_regiter_account=0x7f10037e;

  public static final int login_regiter_account1=0x7f10037f;

  public static final int login_remember_password=0x7f100380;

  public static final int login_third=0x7f100381;

  public static final int login_third_err=0x7f100382;

  public static final int logout=0x7f100383;

  public static final int m=0x7f100384;

  public static final int main_title=0x7f100385;

  public static final int material_slider_range_end=0x7f100386;

  public static final int material_slider_range_start=0x7f100387;

  public static final int md_bottom_delete=0x7f100388;

  public static final int md_bottom_download=0x7f100389;

  public static final int md_bottom_file=0x7f10038a;

  public static final int md_bottom_listen=0x7f10038b;

  public static final int md_bottom_quality=0x7f10038c;

  public static final int md_bottom_quality_hd=0x7f10038d;

  public static final int md_bottom_record=0x7f10038e;

  public static final int md_bottom_snapshot=0x7f10038f;

  public static final int md_bottom_speak=0x7f100390;

  public static final int md_camera_percent=0x7f100391;

  public static final int md_camera_percent_finish=0x7f100392;

  public static final int md_camera_update=0x7f100393;

  public static final int md_net_hint=0x7f100394;

  public static final int md_news_end=0x7f100395;

  public static final int md_news_more=0x7f100396;

  public static final int md_pager_next=0x7f100397;

  public static final int md_real_alarm_camera=0x7f100398;

  public static final int md_real_alarm_hint=0x7f100399;

  public static final int md_real_alarm_homebase=0x7f10039a;

  public static final int md_real_alarm_text=0x7f10039b;

  public static final int md_real_title_num=0x7f10039c;

  public static final int md_real_title_playback=0x7f10039d;

  public static final int md_real_title_speed=0x7f10039e;

  public static final int md_save_video_hint=0x7f10039f;

  public static final int md_search_add=0x7f1003a0;

  public static final int md_search_no=0x7f1003a1;

  public static final int md_search_yes=0x7f1003a2;

  public static final int me_privacy_policy=0x7f1003a3;

  public static final int message=0x7f1003a4;

  public static final int microphone=0x7f1003a5;

  public static final int min=0x7f1003a6;

  public static final int mode_settings=0x7f1003a7;

  /**
   * mon and mon1 (0x03a8 and 0x03a9) form one of the base-and-suffix pairs described at fir. Any
   * code that switches over weekday keys must list both forms if both can occur.
   */
  public static final int mon=0x7f1003a8;

  public static final int mon1=0x7f1003a9;

  public static final int month=0x7f1003aa;

  public static final int movement_delection=0x7f1003ab;

  public static final int movement_delection01=0x7f1003ac;

  public static final int movement_delection_tips1=0x7f1003ad;

  public static final int mtrl_badge_numberless_content_description=0x7f1003ae;

  public static final int mtrl_chip_close_icon_content_description=0x7f1003af;

  public static final int mtrl_exceed_max_badge_number_content_description=0x7f1003b0;

  public static final int mtrl_exceed_max_badge_number_suffix=0x7f1003b1;

  public static final int mtrl_picker_a11y_next_month=0x7f1003b2;

  public static final int mtrl_picker_a11y_prev_month=0x7f1003b3;

  public static final int mtrl_picker_announce_current_selection=0x7f1003b4;

  public static final int mtrl_picker_cancel=0x7f1003b5;

  public static final int mtrl_picker_confirm=0x7f1003b6;

  public static final int mtrl_picker_date_header_selected=0x7f1003b7;

  public static final int mtrl_picker_date_header_title=0x7f1003b8;

  public static final int mtrl_picker_date_header_unselected=0x7f1003b9;

  public static final int mtrl_picker_day_of_week_column_header=0x7f1003ba;

  public static final int mtrl_picker_invalid_format=0x7f1003bb;

  public static final int mtrl_picker_invalid_format_example=0x7f1003bc;

  public static final int mtrl_picker_invalid_format_use=0x7f1003bd;

  public static final int mtrl_picker_invalid_range=0x7f1003be;

  public static final int mtrl_picker_navigate_to_year_description=0x7f1003bf;

  public static final int mtrl_picker_out_of_range=0x7f1003c0;

  public static final int mtrl_picker_range_header_only_end_selected=0x7f1003c1;

  public static final int mtrl_picker_range_header_only_start_selected=0x7f1003c2;

  public static final int mtrl_picker_range_header_selected=0x7f1003c3;

  public static final int mtrl_picker_range_header_title=0x7f1003c4;

  public static final int mtrl_picker_range_header_unselected=0x7f1003c5;

  public static final int mtrl_picker_save=0x7f1003c6;

  public static final int mtrl_picker_text_input_date_hint=0x7f1003c7;

  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1003c8;

  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f1003c9;

  public static final int mtrl_picker_text_input_day_abbr=0x7f1003ca;

  public static final int mtrl_picker_text_input_month_abbr=0x7f1003cb;

  public static final int mtrl_picker_text_input_year_abbr=0x7f1003cc;

  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f1003cd;

  public static final int mtrl_picker_toggle_to_day_selection=0x7f1003ce;

  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f1003cf;

  public static final int mtrl_picker_toggle_to_year_selection=0x7f1003d0;

  public static final int my=0x7f1003d1;

  public static final int my_album=0x7f1003d2;

  public static final int my_order=0x7f1003d3;

  public static final int net_work_err=0x7f1003d4;

  public static final int network_cable=0x7f1003d5;

  public static final int network_type=0x7f1003d6;

  public static final int new_pwd=0x7f1003d7;

  public static final int next_one=0x7f1003d8;

  public static final int next_step=0x7f1003d9;

  public static final int nick_name_emoji=0x7f1003da;

  public static final int nick_name_empt=0x7f1003db;

  public static final int nick_name_filter=0x7f1003dc;

  public static final int nick_name_space=0x7f1003dd;

  public static final int night_vision_function=0x7f1003de;

  public static final int no_data=0x7f1003df;

  public static final int no_purchased_record_service=0x7f1003e0;

  public static final int no_purchased_sms_service=0x7f1003e1;

  public static final int no_purchased_snapshot_service=0x7f1003e2;

  public static final int no_purchased_voice_service=0x7f1003e3;

  public static final int none=0x7f1003e4;

  public static final int not_login=0x7f1003e5;

  public static final int notice=0x7f1003e6;

  public static final int notification_check=0x7f1003e7;

  public static final int notify_switch=0x7f1003e8;

  public static final int ok=0x7f1003e9;

  public static final int old_pwd_error=0x7f1003ea;

  public static final int one_m=0x7f1003eb;

  public static final int order_commit_xunhuan=0x7f1003ec;

  public static final int order_id_error=0x7f1003ed;

  public static final int order_list_is_empty=0x7f1003ee;

  public static final int outdoor_mode=0x7f1003ef;

  public static final int pair=0x7f1003f0;

  public static final int pair_fail=0x7f1003f1;

  public static final int pair_success=0x7f1003f2;

  public static final int password_invalid=0x7f1003f3;

  public static final int password_toggle_content_description=0x7f1003f4;

  public static final int path_password_eye=0x7f1003f5;

  public static final int path_password_eye_mask_strike_through=0x7f1003f6;

  public static final int path_password_eye_mask_visible=0x7f1003f7;

  public static final int path_password_strike_through=0x7f1003f8;

  public static final int pause=0x7f1003f9;

  public static final int permission_camera=0x7f1003fa;

  public static final int person_center_email=0x7f1003fb;

  public static final int phone=0x7f1003fc;

  public static final int phone_empt=0x7f1003fd;

  public static final int phone_error=0x7f1003fe;

  public static final int phone_is_invalid=0x7f1003ff;

  public static final int phone_number=0x7f100400;

  public static final int phone_number_wrong=0x7f100401;

  public static final int phone_rule=0x7f100402;

  public static final int pickerview_cancel=0x7f100403;

  public static final int pickerview_day=0x7f100404;

  public static final int pickerview_hours=0x7f100405;

  public static final int pickerview_minutes=0x7f100406;

  public static final int pickerview_month=0x7f100407;

  public static final int pickerview_seconds=0x7f100408;

  public static final int pickerview_submit=0x7f100409;

  public static final int pickerview_year=0x7f10040a;

  public static final int picture_details=0x7f10040b;

  public static final int plan_is_added_tip=0x7f10040c;

  public static final int plan_is_endtime_tip=0x7f10040d;

  public static final int plan_is_null_tip=0x7f10040e;

  public static final int plan_is_same_tip=0x7f10040f;

  public static final int platform_error=0x7f100410;

  public static final int play=0x7f100411;

  public static final int play_record_fenbianlv=0x7f100412;

  public static final int play_record_file_error=0x7f100413;

  public static final int play_record_play_back=0x7f100414;

  public static final int play_record_play_finished=0x7f100415;

  public static final int playback_recode=0x7f100416;

  public static final int playback_snapshot_tip=0x7f100417;

  public static final int playback_title=0x7f100418;

  public static final int please_speak=0x7f100419;

  public static final int pno_error=0x7f10041a;

  public static final int pre_one=0x7f10041b;

  public static final int price_unit=0x7f10041c;

  public static final int pro_images_is_empty_or_not_upload_yet=0x7f10041d;

  public static final int pro_list_is_empty=0x7f10041e;

  public static final int product_is_empty_or_pro_id_error=0x7f10041f;

  public static final int product_order=0x7f100420;

  public static final int profile_photo_change=0x7f100421;

  public static final int project_id=0x7f100422;

  public static final int pwd=0x7f100423;

  public static final int pwd_change_succes=0x7f100424;

  public static final int pwd_is_null=0x7f100425;

  public static final int pwd_is_overflow=0x7f100426;

  public static final int pwd_setting=0x7f100427;

  public static final int qr_code=0x7f100428;

  public static final int receipt_address_deatils_error=0x7f100429;

  public static final int receipt_address_id_error=0x7f10042a;

  public static final int receipt_address_is_empty=0x7f10042b;

  public static final int receipt_name_error=0x7f10042c;

  /**
   * recode_24_hours (0x042d) sorts before recode_alarm (0x042e) because '2' is below every letter.
   * A name that begins with digits after its prefix lands at the front of its group.
   */
  public static final int recode_24_hours=0x7f10042d;

  public static final int recode_alarm=0x7f10042e;

  public static final int recode_downloading=0x7f10042f;

  public static final int recode_list=0x7f100430;

  public static final int recode_list_get_success=0x7f100431;

  public static final int recode_list_search_last=0x7f100432;

  public static final int recode_list_serch_befor=0x7f100433;

  public static final int recode_list_serch_next=0x7f100434;

  public static final int recode_no_camera=0x7f100435;

  public static final int recode_no_recode_files=0x7f100436;

  public static final int recode_no_recodes=0x7f100437;

  public static final int recode_plan=0x7f100438;

  public static final int recode_plane_setting01=0x7f100439;

  public static final int recode_setting=0x7f10043a;

  public static final int recode_setting_all_time=0x7f10043b;

  public static final int recode_setting_hight_q=0x7f10043c;

  public static final int recode_setting_mode=0x7f10043d;

  public static final int recode_setting_normal_q=0x7f10043e;

  public static final int recode_setting_off=0x7f10043f;

  public static final int recode_setting_plan=0x7f100440;

  public static final int recode_setting_quality=0x7f100441;

  public static final int recode_setting_week=0x7f100442;

  public static final int recode_vedio=0x7f100443;

  public static final int record_end=0x7f100444;

  public static final int record_start=0x7f100445;

  public static final int recording_time=0x7f100446;

  public static final int recore_plane_title=0x7f100447;

  public static final int register=0x7f100448;

  public static final int register_agree=0x7f100449;

  public static final int register_country_tip=0x7f10044a;

  public static final int register_notice=0x7f10044b;

  public static final int register_rule=0x7f10044c;

  public static final int remember_password=0x7f10044d;

  public static final int reocode_select_tip=0x7f10044e;

  public static final int reocode_setting_plan=0x7f10044f;

  public static final int reocode_setting_plan01=0x7f100450;

  public static final int rescore_save=0x7f100451;

  public static final int sat=0x7f100452;

  public static final int sat1=0x7f100453;

  public static final int save_fail=0x7f100454;

  public static final int save_success=0x7f100455;

  public static final int scan_light=0x7f100456;

  public static final int scan_tip=0x7f100457;

  public static final int search_menu_title=0x7f100458;

  public static final int select_all=0x7f100459;

  public static final int select_all_icon=0x7f10045a;

  public static final int select_camera_mode=0x7f10045b;

  public static final int select_day=0x7f10045c;

  public static final int select_day_recode=0x7f10045d;

  public static final int select_invert=0x7f10045e;

  public static final int select_month=0x7f10045f;

  public static final int select_photo_no_photo=0x7f100460;

  public static final int select_time=0x7f100461;

  public static final int send_comment_failure=0x7f100462;

  /**
   * The double underscore places sensor_door__paire_hint and its four siblings at 0x0463 to
   * 0x0467, ahead of sensor_door_alarm at 0x0468, because the second '_' (0x5f) is below 'a'
   * (0x61).
   */
  public static final int sensor_door__paire_hint=0x7f100463;

  public static final int sensor_door__setting_hint=0x7f100464;

  public static final int sensor_door__setting_hint1=0x7f100465;

  public static final int sensor_door__setting_hint2=0x7f100466;

  public static final int sensor_door__setting_hint3=0x7f100467;

  public static final int sensor_door_alarm=0x7f100468;

  public static final int sensor_door_link_alarm=0x7f100469;

  public static final int sensor_door_link_camera=0x7f10046a;

  public static final int sensor_door_link_postion=0x7f10046b;

  public static final int sensor_door_link_socket=0x7f10046c;

  public static final int sensor_door_name_input=0x7f10046d;

  public static final int sensor_door_postion1=0x7f10046e;

  public static final int sensor_door_postion2=0x7f10046f;

  public static final int sensor_door_postion3=0x7f100470;

  public static final int sensor_door_postion4=0x7f100471;

  public static final int sensor_door_sensitivity=0x7f100472;

  /**
   * Persisting these ints outside the running process, for example in saved settings, ties the
   * stored data to this exact numbering. Storing the field name and resolving it again keeps the
   * reference readable when the values differ, such as sensor_door_socket_statue here at 0x0473.
   */
  public static final int sensor_door_socket_statue=0x7f100473;

  public static final int sensor_id=0x7f100474;

  public static final int sensor_name=0x7f100475;

  public static final int sensor_socket_add_timing=0x7f100476;

  public static final int sensor_socket_no_timeing=0x7f100477;

  public static final int sensor_socket_timing=0x7f100478;

  public static final int sensor_socket_timing_avalible=0x7f100479;

  public static final int sensor_socket_timing_five=0x7f10047a;

  public static final int sensor_socket_timing_statue=0x7f10047b;

  public static final int sensor_type=0x7f10047c;

  public static final int service_gq=0x7f10047d;

  public static final int service_guoqi=0x7f10047e;

  public static final int service_normal=0x7f10047f;

  public static final int service_number=0x7f100480;

  public static final int service_order=0x7f100481;

  public static final int service_statue=0x7f100482;

  public static final int setup_WiFi=0x7f100483;

  public static final int seven_m=0x7f100484;

  public static final int share_access=0x7f100485;

  public static final int share_account_hint=0x7f100486;

  public static final int share_camera_not_access_playback_tip=0x7f100487;

  public static final int share_camera_not_access_setting_tip=0x7f100488;

  public static final int share_cancel=0x7f100489;

  public static final int share_cancel_tip=0x7f10048a;

  public static final int share_code_refresh=0x7f10048b;

  public static final int share_device=0x7f10048c;

  public static final int share_device_not_setting2=0x7f10048d;

  public static final int share_device_notice=0x7f10048e;

  public static final int share_diag_authority=0x7f10048f;

  public static final int share_diag_authority_edit=0x7f100490;

  public static final int share_diag_title=0x7f100491;

  public static final int share_enter_account=0x7f100492;

  public static final int share_enter_account_tip=0x7f100493;

  public static final int share_facetoface=0x7f100494;

  public static final int share_failure=0x7f100495;

  public static final int share_has_been_exist=0x7f100496;

  public static final int share_invalid_user=0x7f100497;

  public static final int share_list=0x7f100498;

  public static final int share_list_title=0x7f100499;

  public static final int share_list_title_edit=0x7f10049a;

  public static final int share_management=0x7f10049b;

  public static final int share_max_notice=0x7f10049c;

  public static final int share_no_camera_tip=0x7f10049d;

  public static final int share_save=0x7f10049e;

  public static final int share_scan_qrcode=0x7f10049f;

  public static final int share_success=0x7f1004a0;

  public static final int share_watch=0x7f1004a1;

  public static final int share_watch2=0x7f1004a2;

  public static final int shareable=0x7f1004a3;

  public static final int shared=0x7f1004a4;

  public static final int shared_edit=0x7f1004a5;

  public static final int sharing=0x7f1004a6;

  public static final int sheng=0x7f1004a7;

  public static final int skip_config=0x7f1004a8;

  public static final int speaker=0x7f1004a9;

  public static final int splash_guide_desc1=0x7f1004aa;

  public static final int splash_guide_desc2=0x7f1004ab;

  public static final int splash_guide_desc3=0x7f1004ac;

  public static final int splash_guide_desc4=0x7f1004ad;

  public static final int splash_guide_title1=0x7f1004ae;

  public static final int splash_guide_title2=0x7f1004af;

  public static final int splash_guide_title3=0x7f1004b0;

  public static final int splash_guide_title4=0x7f1004b1;

  public static final int splash_guide_tiyang=0x7f1004b2;

  public static final int ssid_encode_error=0x7f1004b3;

  public static final int ssid_is_overflow=0x7f1004b4;

  public static final int start_config=0x7f1004b5;

  public static final int start_the_camera=0x7f1004b6;

  public static final int status_bar_notification_info_overflow=0x7f1004b7;

  public static final int status_light=0x7f1004b8;

  public static final int storage=0x7f1004b9;

  public static final int submit=0x7f1004ba;

  public static final int success=0x7f1004bb;

  public static final int suit=0x7f1004bc;

  public static final int sun=0x7f1004bd;

  public static final int sun1=0x7f1004be;

  public static final int sure_shouhuo=0x7f1004bf;

  public static final int switch_too_frequently=0x7f1004c0;

  public static final int synchronize=0x7f1004c1;

  public static final int sys_err=0x7f1004c2;

  public static final int sys_info_available=0x7f1004c3;

  public static final int sys_info_mode=0x7f1004c4;

  public static final int sys_info_new=0x7f1004c5;

  public static final int sys_info_nvr_updata=0x7f1004c6;

  public static final int sys_info_temperature=0x7f1004c7;

  public static final int sys_info_tfcard_ok=0x7f1004c8;

  public static final int sys_info_tfcard_state=0x7f1004c9;

  public static final int sys_info_total_size=0x7f1004ca;

  public static final int sys_info_update=0x7f1004cb;

  public static final int sys_info_update_fail=0x7f1004cc;

  public static final int sys_info_update_ok=0x7f1004cd;

  public static final int sys_info_updateing=0x7f1004ce;

  public static final int sys_info_vendel=0x7f1004cf;

  public static final int sys_info_version=0x7f1004d0;

  public static final int sys_lan=0x7f1004d1;

  public static final int sys_lan_empty=0x7f1004d2;

  public static final int sys_no_yingpan=0x7f1004d3;

  public static final int sys_updata=0x7f1004d4;

  public static final int system_error_please_connect_system_managers=0x7f1004d5;

  public static final int take_photo=0x7f1004d6;

  public static final int the_email_has_been_bound=0x7f1004d7;

  public static final int the_email_or_phone_is_invalid=0x7f1004d8;

  /**
   * The name mentions a range of 6 to 20, but the ID carries no such rule. This class checks no
   * length; the field is only a key to some text.
   */
  public static final int the_length_of_the_password_is_between_6_and_20_chars=0x7f1004d9;

  public static final int the_new_password_or_the_old_password_is_empty=0x7f1004da;

  public static final int the_phone_has_been_bound=0x7f1004db;

  public static final int the_phone_or_email_can_use=0x7f1004dc;

  public static final int the_token_overdue_invalid=0x7f1004dd;

  public static final int the_token_share_limited=0x7f1004de;

  public static final int the_user_has_been_existed=0x7f1004df;

  public static final int thr=0x7f1004e0;

  public static final int thr1=0x7f1004e1;

  public static final int three_m=0x7f1004e2;

  /**
   * time_zoom_dev_time (0x04e3) precedes time_zoom_xiali (0x04e4) because 'd' sorts before 'x'. As
   * elsewhere, the adjacency comes from spelling alone.
   */
  public static final int time_zoom_dev_time=0x7f1004e3;

  public static final int time_zoom_xiali=0x7f1004e4;

  public static final int today=0x7f1004e5;

  public static final int tong_yi_xia_dan_call_faild=0x7f1004e6;

  public static final int tong_yi_xia_dan_resp_error=0x7f1004e7;

  public static final int tru=0x7f1004e8;

  public static final int tru1=0x7f1004e9;

  public static final int uid_has_been_added=0x7f1004ea;

  public static final int unbind=0x7f1004eb;

  public static final int updata_hint=0x7f1004ec;

  public static final int update_cart_faild=0x7f1004ed;

  public static final int update_order_state_fail=0x7f1004ee;

  public static final int update_pwd_fail_please_try_again_later=0x7f1004ef;

  public static final int update_token_failed=0x7f1004f0;

  public static final int ureceipt_name_error=0x7f1004f1;

  public static final int use_book=0x7f1004f2;

  public static final int useed=0x7f1004f3;

  public static final int user_big_image=0x7f1004f4;

  public static final int user_center_feedback=0x7f1004f5;

  public static final int user_center_friends=0x7f1004f6;

  public static final int user_center_help=0x7f1004f7;

  public static final int user_center_language=0x7f1004f8;

  public static final int user_common_setting=0x7f1004f9;

  public static final int user_list_style=0x7f1004fa;

  public static final int user_name=0x7f1004fb;

  public static final int user_name_invalid=0x7f1004fc;

  public static final int user_name_or_password_invalid=0x7f1004fd;

  public static final int user_ptz_flip=0x7f1004fe;

  public static final int user_ptz_mirror=0x7f1004ff;

  public static final int user_ptz_oration_setting=0x7f100500;

  public static final int user_reg_account_rule=0x7f100501;

  public static final int user_setting=0x7f100502;

  public static final int user_small_image=0x7f100503;

  public static final int verification_code_error=0x7f100504;

  public static final int verification_code_invalid=0x7f100505;

  public static final int verification_code_overdue=0x7f100506;

  public static final int verification_code_sended=0x7f100507;

  /**
   * verify_code_invalid (0x0508) follows verification_code_sended (0x0507). After the shared
   * 'verif', 'i' sorts before 'y', so the verification_ group finishes before verify_ begins.
   */
  public static final int verify_code_invalid=0x7f100508;

  public static final int verify_code_send_error=0x7f100509;

  public static final int version=0x7f10050a;

  public static final int version_newest=0x7f10050b;

  /**
   * vf_code (0x050c) precedes vf_code_input (0x050d), vf_code_invalid (0x050e) and the three names
   * after it, because a name that is a prefix of another sorts first.
   */
  public static final int vf_code=0x7f10050c;

  public static final int vf_code_input=0x7f10050d;

  public static final int vf_code_invalid=0x7f10050e;

  public static final int vf_code_over_time=0x7f10050f;

  public static final int vf_code_over_time_warning=0x7f100510;

  public static final int vf_send_ok=0x7f100511;

  public static final int vide_play_no_video=0x7f100512;

  public static final int video_play_lase_on=0x7f100513;

  public static final int volume=0x7f100514;

  public static final int webcamera_settings=0x7f100515;

  public static final int wechat_not_install=0x7f100516;

  public static final int weibosdk_demo_toast_auth_canceled=0x7f100517;

  public static final int weibosdk_demo_toast_auth_failed=0x7f100518;

  public static final int weibosdk_demo_toast_auth_success=0x7f100519;

  public static final int weibosdk_demo_token_has_existed=0x7f10051a;

  public static final int weibosdk_demo_token_to_string_format_1=0x7f10051b;

  public static final int wen=0x7f10051c;

  public static final int wen1=0x7f10051d;

  public static final int wifi_ap_mode=0x7f10051e;

  public static final int wifi_config=0x7f10051f;

  public static final int wifi_config_1=0x7f100520;

  public static final int wifi_config_note=0x7f100521;

  public static final int wifi_config_notice=0x7f100522;

  public static final int wifi_config_notice_title=0x7f100523;

  public static final int wifi_config_setup_device_notice_one=0x7f100524;

  public static final int wifi_config_setup_device_notice_two=0x7f100525;

  public static final int wifi_connect=0x7f100526;

  public static final int wifi_demands=0x7f100527;

  public static final int wifi_demands_content=0x7f100528;

  public static final int wifi_did_avalible=0x7f100529;

  public static final int wifi_did_invalid=0x7f10052a;

  public static final int wifi_done=0x7f10052b;

  public static final int wifi_hotspot_mode=0x7f10052c;

  public static final int wifi_is_invalid=0x7f10052d;

  public static final int wifi_is_null=0x7f10052e;

  public static final int wifi_next_step=0x7f10052f;

  /**
   * wifi_not_support_5g is only an ID key, 0x7f100530. Nothing here inspects network bands. Any
   * such check is made by the code that shows this string.
   */
  public static final int wifi_not_support_5g=0x7f100530;

  public static final int wifi_set_success=0x7f100531;

  public static final int wifi_setting_chose_wifi=0x7f100532;

  public static final int wifi_setting_connet_wifi=0x7f100533;

  public static final int wifi_setup_device=0x7f100534;

  public static final int wifi_skip=0x7f100535;

  public static final int wifi_switch=0x7f100536;

  public static final int wifi_waiting=0x7f100537;

  public static final int wifi_waiting_connect=0x7f100538;

  public static final int work_mode=0x7f100539;

  public static final int xm_autherication_error=0x7f10053a;

  public static final int xm_internal_error=0x7f10053b;

  public static final int xm_invalid_payload=0x7f10053c;

  public static final int xm_service_unavailable=0x7f10053d;

  public static final int yindao=0x7f10053e;

  public static final int yun_notify_gong=0x7f10053f;

  public static final int yun_notify_message=0x7f100540;

  public static final int yun_notify_no_buy=0x7f100541;

  public static final int yun_notify_sound=0x7f100542;

  public static final int yun_storage_del_no=0x7f100543;

  public static final int yun_storage_del_tip=0x7f100544;

  public static final int yun_storage_del_yes=0x7f100545;

  public static final int yun_storage_photo=0x7f100546;

  public static final int yun_storage_title=0x7f100547;

  public static final int yun_storage_video=0x7f100548;

  /**
   * zuixin holds the highest entry, 0x0549 or 1353 in decimal, so the indices run over 1354 values
   * from 0x0000. Its full ID 0x7f100549 is 2131756361.
   */
  public static final int zuixin=0x7f100549;

  /**
   * Private and empty, so no code outside this class can create an instance. All access goes
   * through the static constants, which need no object.
   */
  private R$string() {}
}

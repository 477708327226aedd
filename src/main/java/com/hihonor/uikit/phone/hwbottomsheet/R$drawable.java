/*
 * Holds one public static final int per drawable name, in a final class whose private constructor
 * stops it from being instantiated or subclassed, so callers only read the constants through the
 * class name. Every field is a compile-time constant, so the Java compiler copies each value into
 * any class that references it, and such a class only sees an edited value after it is recompiled.
 * The names are declared in ASCII order, and their values rise strictly in the same order, with
 * gaps between some neighbours, so no two constants here share a value.
 */
package com.hihonor.uikit.phone.hwbottomsheet;

/**
 * 常量类
 *
 */
public final class R$drawable {
    /**
     * 构造方法
     */
    private R$drawable() {
    }

    /**
     * This is the lowest value in the class. An int tops out at 2147483647, which leaves 16252635
     * of headroom above 2131231012, so adding two of these identifiers together overflows int. Any
     * arithmetic that combines them has to widen to long first.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231012;

    /**
     * From the first constant through abc_spinner_textfield_background_material, the 63 values run
     * without a break from 2131231012 to 2131231074. The values after that do not continue the
     * run, so code should refer to each constant by name and never reach a neighbour by adding an
     * offset.
     */
    public static final int abc_action_bar_item_background_material = 2131231013;

    public static final int abc_btn_borderless_material = 2131231014;

    public static final int abc_btn_check_material = 2131231015;

    public static final int abc_btn_check_material_anim = 2131231016;

    /**
     * The _000 and _015 pair sort by their digit text, and those digits are part of the
     * identifier. Code cannot build either name from a number at compile time; it has to write the
     * full field name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231017;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131231018;

    public static final int abc_btn_colored_material = 2131231019;

    public static final int abc_btn_default_mtrl_shape = 2131231020;

    public static final int abc_btn_radio_material = 2131231021;

    public static final int abc_btn_radio_material_anim = 2131231022;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231023;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231024;

    /**
     * The switch pair uses five-digit suffixes, while the check and radio pairs above use three. A
     * name pattern copied from one family therefore does not produce a valid field in another.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231025;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231026;

    public static final int abc_cab_background_internal_bg = 2131231027;

    public static final int abc_cab_background_top_material = 2131231028;

    public static final int abc_cab_background_top_mtrl_alpha = 2131231029;

    public static final int abc_control_background_material = 2131231030;

    public static final int abc_dialog_material_background = 2131231031;

    public static final int abc_edit_text_material = 2131231032;

    public static final int abc_ic_ab_back_material = 2131231033;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231034;

    public static final int abc_ic_clear_material = 2131231035;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231036;

    public static final int abc_ic_go_search_api_material = 2131231037;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231038;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231039;

    public static final int abc_ic_menu_overflow_material = 2131231040;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231041;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231042;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131231043;

    public static final int abc_ic_search_api_material = 2131231044;

    public static final int abc_ic_voice_search_api_material = 2131231045;

    /**
     * The holo entries come in _dark and _light pairs with adjacent values, such as 2131231046 and
     * 2131231047. A caller that picks one by theme has to name both constants explicitly, because
     * nothing in this class maps one to the other.
     */
    public static final int abc_item_background_holo_dark = 2131231046;

    public static final int abc_item_background_holo_light = 2131231047;

    public static final int abc_list_divider_material = 2131231048;

    public static final int abc_list_divider_mtrl_alpha = 2131231049;

    public static final int abc_list_focused_holo = 2131231050;

    public static final int abc_list_longpressed_holo = 2131231051;

    public static final int abc_list_pressed_holo_dark = 2131231052;

    public static final int abc_list_pressed_holo_light = 2131231053;

    /**
     * Every value is a constant expression, so any of these names can be used as a case label in a
     * switch on an int. Two labels in one switch never collide, because each value is unique.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131231054;

    public static final int abc_list_selector_background_transition_holo_light = 2131231055;

    public static final int abc_list_selector_disabled_holo_dark = 2131231056;

    public static final int abc_list_selector_disabled_holo_light = 2131231057;

    public static final int abc_list_selector_holo_dark = 2131231058;

    public static final int abc_list_selector_holo_light = 2131231059;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231060;

    public static final int abc_popup_background_mtrl_mult = 2131231061;

    public static final int abc_ratingbar_indicator_material = 2131231062;

    public static final int abc_ratingbar_material = 2131231063;

    public static final int abc_ratingbar_small_material = 2131231064;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231065;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231066;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231067;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131231068;

    public static final int abc_scrubber_track_mtrl_alpha = 2131231069;

    public static final int abc_seekbar_thumb_material = 2131231070;

    public static final int abc_seekbar_tick_mark_material = 2131231071;

    public static final int abc_seekbar_track_material = 2131231072;

    public static final int abc_spinner_mtrl_am_alpha = 2131231073;

    public static final int abc_spinner_textfield_background_material = 2131231074;

    /**
     * The value jumps from 2131231074 on the previous line to 2131231077 here. This is the first
     * gap, and it shows that adjacency in the file does not mean adjacency in value.
     */
    public static final int abc_switch_thumb_material = 2131231077;

    public static final int abc_switch_track_mtrl_alpha = 2131231078;

    public static final int abc_tab_indicator_material = 2131231079;

    public static final int abc_tab_indicator_mtrl_alpha = 2131231080;

    public static final int abc_text_cursor_material = 2131231081;

    /**
     * The value jumps again, from 2131231081 to 2131231085. Three values are skipped, and no field
     * in this class holds any of them.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231085;

    public static final int abc_textfield_default_mtrl_alpha = 2131231086;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231087;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231088;

    public static final int abc_textfield_search_material = 2131231089;

    public static final int abc_vector_test = 2131231090;

    /**
     * The btn_ block starts at 2131231131, 41 above the last abc_ value of 2131231090. The two
     * prefixes share no range of values, and a range test such as value >= 2131231012 && value <=
     * 2131231090 matches abc_ names only.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231131;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231132;

    public static final int btn_checkbox_unchecked_mtrl = 2131231133;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231134;

    /**
     * The btn_radio_ group resumes at 2131231139 after btn_checkbox_ ends at 2131231134, so the
     * two groups do not touch.
     */
    public static final int btn_radio_off_mtrl = 2131231139;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231140;

    public static final int btn_radio_on_mtrl = 2131231141;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231142;

    /**
     * The card_layout_ group has 12 constants, from 2131231153 to 2131231164 with no break. It
     * covers four positions (bottom, middle, single, top), each in a plain, a _dark and a
     * _translucent form. Selecting by position and style still means naming the exact field.
     */
    public static final int card_layout_bottom_background = 2131231153;

    public static final int card_layout_bottom_background_dark = 2131231154;

    public static final int card_layout_bottom_background_translucent = 2131231155;

    public static final int card_layout_middle_background = 2131231156;

    public static final int card_layout_middle_background_dark = 2131231157;

    public static final int card_layout_middle_background_translucent = 2131231158;

    public static final int card_layout_single_background = 2131231159;

    public static final int card_layout_single_background_dark = 2131231160;

    public static final int card_layout_single_background_translucent = 2131231161;

    public static final int card_layout_top_background = 2131231162;

    public static final int card_layout_top_background_dark = 2131231163;

    public static final int card_layout_top_background_translucent = 2131231164;

    /**
     * The five hnstackview_ constants hold consecutive values from 2131231430 to 2131231434. They
     * mix background and mask names under the second and top prefixes, plus one translucent
     * background.
     */
    public static final int hnstackview_second_background = 2131231430;

    public static final int hnstackview_second_mask = 2131231431;

    public static final int hnstackview_top_background = 2131231432;

    public static final int hnstackview_top_mask = 2131231433;

    public static final int hnstackview_translucent_background = 2131231434;

    /**
     * The hwbottomsheet_ group runs through eight consecutive values, 2131231442 to 2131231449.
     * The names are used exactly as spelled here, so a caller must match each spelling character
     * for character or the field reference will not compile.
     */
    public static final int hwbottomsheet_background = 2131231442;

    public static final int hwbottomsheet_dowm_middle_anim = 2131231443;

    public static final int hwbottomsheet_indicate_down = 2131231444;

    public static final int hwbottomsheet_indicate_middle = 2131231445;

    public static final int hwbottomsheet_indicate_up = 2131231446;

    public static final int hwbottomsheet_middle_down_anim = 2131231447;

    public static final int hwbottomsheet_middle_up_anim = 2131231448;

    public static final int hwbottomsheet_up_middle_anim = 2131231449;

    /**
     * The hwcardview_ group fills 12 consecutive values, 2131231536 to 2131231547. Its five
     * selector_list_background_ names sort as disabled, longpress, magic, pressed, transition,
     * which is plain ASCII order of the suffix rather than any state order.
     */
    public static final int hwcardview_header_action_info = 2131231536;

    public static final int hwcardview_header_action_more = 2131231537;

    public static final int hwcardview_header_action_notepad = 2131231538;

    public static final int hwcardview_ic_public_arrow_down = 2131231539;

    public static final int hwcardview_ic_public_arrow_up = 2131231540;

    public static final int hwcardview_list_focused_magic = 2131231541;

    public static final int hwcardview_selector_button = 2131231542;

    public static final int hwcardview_selector_list_background_disabled_magic = 2131231543;

    public static final int hwcardview_selector_list_background_longpress_magic = 2131231544;

    public static final int hwcardview_selector_list_background_magic = 2131231545;

    public static final int hwcardview_selector_list_background_pressed_magic = 2131231546;

    public static final int hwcardview_selector_list_background_transition_magic = 2131231547;

    /**
     * Three names share the icsvg_delete_filled_ prefix and split into background, body and head.
     * They hold 2131231975 to 2131231977, and 2131231977 is followed by a jump to 2131231990 for
     * the first icsvg_public_ name.
     */
    public static final int icsvg_delete_filled_background = 2131231975;

    public static final int icsvg_delete_filled_body = 2131231976;

    public static final int icsvg_delete_filled_head = 2131231977;

    /**
     * Many icsvg_public_ names come as a base plus _bold, _filled and _regular variants, and some
     * add a _doublelayer_filled form. The set differs from icon to icon, so a variant name is only
     * valid where a field with that exact name appears below.
     */
    public static final int icsvg_public_about = 2131231990;

    public static final int icsvg_public_about_bold = 2131231991;

    public static final int icsvg_public_about_doublelayer_filled = 2131231992;

    public static final int icsvg_public_about_filled = 2131231993;

    public static final int icsvg_public_about_regular = 2131231994;

    /**
     * The add icon has two families: plain add and add_norm. Their nine fields hold 2131231995 to
     * 2131231003's neighbours without a break, ending at 2131232003, and sorting places all the
     * add_norm_ variants between add_filled and add_regular.
     */
    public static final int icsvg_public_add = 2131231995;

    public static final int icsvg_public_add_bold = 2131231996;

    public static final int icsvg_public_add_filled = 2131231997;

    public static final int icsvg_public_add_norm = 2131231998;

    public static final int icsvg_public_add_norm_bold = 2131231999;

    public static final int icsvg_public_add_norm_doublelayer_filled = 2131232000;

    public static final int icsvg_public_add_norm_filled = 2131232001;

    public static final int icsvg_public_add_norm_regular = 2131232002;

    public static final int icsvg_public_add_regular = 2131232003;

    /**
     * After add_regular at 2131232003 the values jump to 2131232008, so allergies does not follow
     * the add icons by one.
     */
    public static final int icsvg_public_allergies = 2131232008;

    public static final int icsvg_public_allergies_bold = 2131232009;

    public static final int icsvg_public_allergies_filled = 2131232010;

    public static final int icsvg_public_allergies_regular = 2131232011;

    public static final int icsvg_public_app = 2131232012;

    public static final int icsvg_public_app_bold = 2131232013;

    public static final int icsvg_public_app_filled = 2131232014;

    public static final int icsvg_public_app_regular = 2131232015;

    public static final int icsvg_public_appstore = 2131232016;

    public static final int icsvg_public_appstore_bold = 2131232017;

    public static final int icsvg_public_appstore_filled = 2131232018;

    public static final int icsvg_public_appstore_regular = 2131232019;

    /**
     * For arrowdown the size digits sit in different places: arrowdown12_bold puts 12 before the
     * weight, but arrowdown_filled12 puts it after. No arrowdown12_filled field exists, so code
     * cannot form a name by appending a suffix to arrowdown12.
     */
    public static final int icsvg_public_arrowdown = 2131232020;

    public static final int icsvg_public_arrowdown12 = 2131232021;

    public static final int icsvg_public_arrowdown12_bold = 2131232022;

    public static final int icsvg_public_arrowdown12_regular = 2131232023;

    public static final int icsvg_public_arrowdown_bold = 2131232024;

    public static final int icsvg_public_arrowdown_filled = 2131232025;

    public static final int icsvg_public_arrowdown_filled12 = 2131232026;

    public static final int icsvg_public_arrowdown_regular = 2131232027;

    public static final int icsvg_public_arrowup = 2131232028;

    public static final int icsvg_public_arrowup12 = 2131232029;

    public static final int icsvg_public_arrowup12_bold = 2131232030;

    public static final int icsvg_public_arrowup12_regular = 2131232031;

    public static final int icsvg_public_arrowup_bold = 2131232032;

    public static final int icsvg_public_arrowup_filled = 2131232033;

    public static final int icsvg_public_arrowup_filled12 = 2131232034;

    public static final int icsvg_public_arrowup_regular = 2131232035;

    /**
     * The avaliable_time variants sort after avaliable_regular, because _regular comes before
     * _time in ASCII. The four base variants and the four time variants therefore sit in two
     * separate runs of four, 2131232036 to 2131232039 and 2131232040 to 2131232043.
     */
    public static final int icsvg_public_avaliable = 2131232036;

    public static final int icsvg_public_avaliable_bold = 2131232037;

    public static final int icsvg_public_avaliable_filled = 2131232038;

    public static final int icsvg_public_avaliable_regular = 2131232039;

    public static final int icsvg_public_avaliable_time = 2131232040;

    public static final int icsvg_public_avaliable_time_bold = 2131232041;

    public static final int icsvg_public_avaliable_time_filled = 2131232042;

    public static final int icsvg_public_avaliable_time_regular = 2131232043;

    public static final int icsvg_public_back = 2131232044;

    public static final int icsvg_public_back_bold = 2131232045;

    public static final int icsvg_public_back_filled = 2131232046;

    public static final int icsvg_public_back_regular = 2131232047;

    /**
     * The bottom_ names each exist only in a _filled form, and their values 2131232050,
     * 2131232054, 2131232056 and 2131232060 are spaced unevenly. No _bold or _regular counterpart
     * is declared for them.
     */
    public static final int icsvg_public_bottom_appstore_filled = 2131232050;

    public static final int icsvg_public_bottom_home_filled = 2131232054;

    public static final int icsvg_public_bottom_object_temp_filled = 2131232056;

    public static final int icsvg_public_bottom_todo_filled = 2131232060;

    public static final int icsvg_public_brightness = 2131232062;

    public static final int icsvg_public_brightness_bold = 2131232063;

    public static final int icsvg_public_brightness_filled = 2131232064;

    /**
     * The brightness icon adds _medium_filled and _min_filled next to the usual four variants.
     * Because "filled" sorts before "medium", these two values, 2131232065 and 2131232066, fall
     * between _filled and _regular.
     */
    public static final int icsvg_public_brightness_medium_filled = 2131232065;

    public static final int icsvg_public_brightness_min_filled = 2131232066;

    public static final int icsvg_public_brightness_regular = 2131232067;

    public static final int icsvg_public_cancel = 2131232080;

    public static final int icsvg_public_cancel_bold = 2131232081;

    public static final int icsvg_public_cancel_filled = 2131232082;

    public static final int icsvg_public_cancel_regular = 2131232083;

    /**
     * The checkbox icon is declared only as _doublelayer_filled, at 2131232085, so no plain, _bold
     * or _regular checkbox field can be referenced.
     */
    public static final int icsvg_public_checkbox_doublelayer_filled = 2131232085;

    public static final int icsvg_public_clean = 2131232087;

    public static final int icsvg_public_clean_bold = 2131232088;

    public static final int icsvg_public_clean_filled = 2131232089;

    public static final int icsvg_public_clean_regular = 2131232090;

    public static final int icsvg_public_close = 2131232095;

    public static final int icsvg_public_close_bold = 2131232096;

    public static final int icsvg_public_close_doublelayer_filled = 2131232097;

    public static final int icsvg_public_close_filled = 2131232098;

    public static final int icsvg_public_close_regular = 2131232099;

    /**
     * Both the comfirm and confirm spellings are declared, as separate constants with different
     * values. comfirm has four variants, from 2131232120 to 2131232123.
     */
    public static final int icsvg_public_comfirm = 2131232120;

    public static final int icsvg_public_comfirm_bold = 2131232121;

    public static final int icsvg_public_comfirm_filled = 2131232122;

    public static final int icsvg_public_comfirm_regular = 2131232123;

    /**
     * confirm has only a base and a _filled form, 2131232125 and 2131232126. A reference to
     * confirm_bold or confirm_regular would not compile, while the comfirm forms of those names
     * would.
     */
    public static final int icsvg_public_confirm = 2131232125;

    public static final int icsvg_public_confirm_filled = 2131232126;

    public static final int icsvg_public_connection = 2131232127;

    public static final int icsvg_public_connection_bold = 2131232128;

    public static final int icsvg_public_connection_filled = 2131232129;

    public static final int icsvg_public_connection_regular = 2131232130;

    public static final int icsvg_public_defraudcall_doublelayer_filled = 2131232137;

    public static final int icsvg_public_delete = 2131232140;

    public static final int icsvg_public_delete_bold = 2131232141;

    public static final int icsvg_public_delete_filled = 2131232142;

    public static final int icsvg_public_delete_regular = 2131232143;

    /**
     * device_phone has just two forms, base and _filled, at 2131232148 and 2131232149.
     */
    public static final int icsvg_public_device_phone = 2131232148;

    public static final int icsvg_public_device_phone_filled = 2131232149;

    public static final int icsvg_public_double_arrows = 2131232154;

    public static final int icsvg_public_double_arrows_bold = 2131232155;

    public static final int icsvg_public_double_arrows_filled = 2131232156;

    public static final int icsvg_public_double_arrows_regular = 2131232157;

    public static final int icsvg_public_download = 2131232158;

    public static final int icsvg_public_download_bold = 2131232159;

    public static final int icsvg_public_download_filled = 2131232160;

    /**
     * download_highlight_filled sorts between download_filled and download_regular, because
     * "highlight" follows "filled" in ASCII order. That places its value, 2131232161, inside the
     * download run.
     */
    public static final int icsvg_public_download_highlight_filled = 2131232161;

    public static final int icsvg_public_download_regular = 2131232162;

    public static final int icsvg_public_dryeye_protect = 2131232171;

    public static final int icsvg_public_dryeye_protect_bold = 2131232172;

    public static final int icsvg_public_dryeye_protect_filled = 2131232173;

    public static final int icsvg_public_dryeye_protect_regular = 2131232174;

    public static final int icsvg_public_edit_fullscreen = 2131232182;

    public static final int icsvg_public_edit_fullscreen_bold = 2131232183;

    public static final int icsvg_public_edit_fullscreen_filled = 2131232184;

    public static final int icsvg_public_edit_fullscreen_regular = 2131232185;

    public static final int icsvg_public_fast = 2131232219;

    public static final int icsvg_public_fast_bold = 2131232220;

    public static final int icsvg_public_fast_filled = 2131232221;

    public static final int icsvg_public_fast_regular = 2131232222;

    public static final int icsvg_public_fullscreen = 2131232255;

    public static final int icsvg_public_fullscreen_bold = 2131232256;

    public static final int icsvg_public_fullscreen_filled = 2131232257;

    public static final int icsvg_public_fullscreen_regular = 2131232258;

    /**
     * fullscreen_right is its own four-variant set, from 2131232259 to 2131232262. It directly
     * follows the plain fullscreen set, because "regular" sorts before "right".
     */
    public static final int icsvg_public_fullscreen_right = 2131232259;

    public static final int icsvg_public_fullscreen_right_bold = 2131232260;

    public static final int icsvg_public_fullscreen_right_filled = 2131232261;

    public static final int icsvg_public_fullscreen_right_regular = 2131232262;

    /**
     * healthy_use_filled (2131232271) and healthy_users_filled (2131232272) differ by one letter
     * but are separate fields. A typo between them still compiles and quietly selects the other
     * value.
     */
    public static final int icsvg_public_healthy_use_filled = 2131232271;

    public static final int icsvg_public_healthy_users_filled = 2131232272;

    public static final int icsvg_public_help = 2131232273;

    public static final int icsvg_public_help_bold = 2131232274;

    public static final int icsvg_public_help_doublelayer_filled = 2131232275;

    public static final int icsvg_public_help_filled = 2131232276;

    public static final int icsvg_public_help_regular = 2131232277;

    public static final int icsvg_public_highlight = 2131232278;

    public static final int icsvg_public_highlight_bold = 2131232279;

    public static final int icsvg_public_highlight_filled = 2131232280;

    public static final int icsvg_public_highlight_regular = 2131232281;

    public static final int icsvg_public_history = 2131232282;

    public static final int icsvg_public_history_bold = 2131232283;

    public static final int icsvg_public_history_filled = 2131232284;

    public static final int icsvg_public_history_regular = 2131232285;

    /**
     * hneditor_remove is declared only with the _demibold weight, a suffix that appears nowhere
     * else in this class.
     */
    public static final int icsvg_public_hneditor_remove_demibold = 2131232286;

    public static final int icsvg_public_home = 2131232287;

    public static final int icsvg_public_home_bold = 2131232288;

    public static final int icsvg_public_home_filled = 2131232289;

    public static final int icsvg_public_home_regular = 2131232290;

    public static final int icsvg_public_interface_av_filled = 2131232298;

    public static final int icsvg_public_list_cycle = 2131232301;

    public static final int icsvg_public_list_cycle_bold = 2131232302;

    public static final int icsvg_public_list_cycle_filled = 2131232303;

    public static final int icsvg_public_list_cycle_regular = 2131232304;

    public static final int icsvg_public_mobile_data = 2131232327;

    public static final int icsvg_public_mobile_data_bold = 2131232328;

    public static final int icsvg_public_mobile_data_filled = 2131232329;

    public static final int icsvg_public_mobile_data_regular = 2131232330;

    /**
     * The more icon comes in three sizes, more12, more24 and more_width, and each has its own four
     * variants. Together they fill 2131232331 to 2131232342 without a gap.
     */
    public static final int icsvg_public_more12 = 2131232331;

    public static final int icsvg_public_more12_bold = 2131232332;

    public static final int icsvg_public_more12_filled = 2131232333;

    public static final int icsvg_public_more12_regular = 2131232334;

    public static final int icsvg_public_more24 = 2131232335;

    public static final int icsvg_public_more24_bold = 2131232336;

    public static final int icsvg_public_more24_filled = 2131232337;

    public static final int icsvg_public_more24_regular = 2131232338;

    public static final int icsvg_public_more_width = 2131232339;

    public static final int icsvg_public_more_width_bold = 2131232340;

    public static final int icsvg_public_more_width_filled = 2131232341;

    public static final int icsvg_public_more_width_regular = 2131232342;

    public static final int icsvg_public_myopia_protect = 2131232371;

    public static final int icsvg_public_myopia_protect_bold = 2131232372;

    public static final int icsvg_public_myopia_protect_filled = 2131232373;

    public static final int icsvg_public_myopia_protect_regular = 2131232374;

    public static final int icsvg_public_natural_color = 2131232375;

    public static final int icsvg_public_natural_color_bold = 2131232376;

    public static final int icsvg_public_natural_color_filled = 2131232377;

    public static final int icsvg_public_natural_color_regular = 2131232378;

    /**
     * The next icons repeat the arrowdown layout: next12_bold and next12_regular carry the size
     * first, but the filled small form is next_filled12. Size cannot be swapped in by changing one
     * token of the name.
     */
    public static final int icsvg_public_next = 2131232387;

    public static final int icsvg_public_next12 = 2131232388;

    public static final int icsvg_public_next12_bold = 2131232389;

    public static final int icsvg_public_next12_regular = 2131232390;

    public static final int icsvg_public_next_bold = 2131232391;

    public static final int icsvg_public_next_filled = 2131232392;

    public static final int icsvg_public_next_filled12 = 2131232393;

    public static final int icsvg_public_next_regular = 2131232394;

    public static final int icsvg_public_object_temp = 2131232405;

    public static final int icsvg_public_object_temp_bold = 2131232406;

    public static final int icsvg_public_object_temp_filled = 2131232407;

    public static final int icsvg_public_object_temp_regular = 2131232408;

    public static final int icsvg_public_office = 2131232409;

    public static final int icsvg_public_office_bold = 2131232410;

    public static final int icsvg_public_office_filled = 2131232411;

    public static final int icsvg_public_office_regular = 2131232412;

    public static final int icsvg_public_official_service = 2131232413;

    public static final int icsvg_public_official_service_bold = 2131232414;

    public static final int icsvg_public_official_service_filled = 2131232415;

    public static final int icsvg_public_official_service_regular = 2131232416;

    public static final int icsvg_public_phone_system = 2131232433;

    public static final int icsvg_public_phone_system_bold = 2131232434;

    public static final int icsvg_public_phone_system_filled = 2131232435;

    public static final int icsvg_public_phone_system_regular = 2131232436;

    public static final int icsvg_public_pin = 2131232437;

    public static final int icsvg_public_pin_bold = 2131232438;

    public static final int icsvg_public_pin_filled = 2131232439;

    public static final int icsvg_public_pin_regular = 2131232440;

    /**
     * previous mirrors next, with eight fields from 2131232449 to 2131232456 in the same suffix
     * arrangement. Code that handles both directions must name each field separately.
     */
    public static final int icsvg_public_previous = 2131232449;

    public static final int icsvg_public_previous12 = 2131232450;

    public static final int icsvg_public_previous12_bold = 2131232451;

    public static final int icsvg_public_previous12_regular = 2131232452;

    public static final int icsvg_public_previous_bold = 2131232453;

    public static final int icsvg_public_previous_filled = 2131232454;

    public static final int icsvg_public_previous_filled12 = 2131232455;

    public static final int icsvg_public_previous_regular = 2131232456;

    public static final int icsvg_public_refresh = 2131232461;

    public static final int icsvg_public_refresh_bold = 2131232462;

    public static final int icsvg_public_refresh_filled = 2131232463;

    public static final int icsvg_public_refresh_regular = 2131232464;

    /**
     * The remove icon includes a _doublelayer_filled form, 2131232467, placed between _bold and
     * _filled by ASCII order.
     */
    public static final int icsvg_public_remove = 2131232465;

    public static final int icsvg_public_remove_bold = 2131232466;

    public static final int icsvg_public_remove_doublelayer_filled = 2131232467;

    public static final int icsvg_public_remove_filled = 2131232468;

    public static final int icsvg_public_remove_regular = 2131232469;

    /**
     * reset and restriction share the "res" prefix but are separate icons. Their runs are
     * 2131232474 to 2131232477 and 2131232478 to 2131232481.
     */
    public static final int icsvg_public_reset = 2131232474;

    public static final int icsvg_public_reset_bold = 2131232475;

    public static final int icsvg_public_reset_filled = 2131232476;

    public static final int icsvg_public_reset_regular = 2131232477;

    public static final int icsvg_public_restriction = 2131232478;

    public static final int icsvg_public_restriction_bold = 2131232479;

    public static final int icsvg_public_restriction_filled = 2131232480;

    public static final int icsvg_public_restriction_regular = 2131232481;

    public static final int icsvg_public_rotate = 2131232490;

    public static final int icsvg_public_rotate_bold = 2131232491;

    public static final int icsvg_public_rotate_filled = 2131232492;

    public static final int icsvg_public_rotate_regular = 2131232493;

    public static final int icsvg_public_sent = 2131232516;

    public static final int icsvg_public_sent_bold = 2131232517;

    public static final int icsvg_public_sent_filled = 2131232518;

    public static final int icsvg_public_sent_regular = 2131232519;

    public static final int icsvg_public_settings = 2131232528;

    public static final int icsvg_public_settings_bold = 2131232529;

    public static final int icsvg_public_settings_filled = 2131232530;

    public static final int icsvg_public_settings_regular = 2131232531;

    public static final int icsvg_public_share = 2131232532;

    public static final int icsvg_public_share_bold = 2131232533;

    public static final int icsvg_public_share_filled = 2131232534;

    public static final int icsvg_public_share_regular = 2131232535;

    public static final int icsvg_public_shortcut_morecard = 2131232536;

    public static final int icsvg_public_shortcut_morecard_bold = 2131232537;

    public static final int icsvg_public_shortcut_morecard_filled = 2131232538;

    public static final int icsvg_public_shortcut_morecard_regular = 2131232539;

    /**
     * The shut icon (2131232541 to 2131232544) starts one value after shortcut_morecard_regular at
     * 2131232539, with 2131232540 unassigned here.
     */
    public static final int icsvg_public_shut = 2131232541;

    public static final int icsvg_public_shut_bold = 2131232542;

    public static final int icsvg_public_shut_filled = 2131232543;

    public static final int icsvg_public_shut_regular = 2131232544;

    public static final int icsvg_public_single_cycle = 2131232553;

    public static final int icsvg_public_single_cycle_bold = 2131232554;

    public static final int icsvg_public_single_cycle_filled = 2131232555;

    public static final int icsvg_public_single_cycle_regular = 2131232556;

    public static final int icsvg_public_sqcode = 2131232569;

    public static final int icsvg_public_sqcode_bold = 2131232570;

    public static final int icsvg_public_sqcode_filled = 2131232571;

    public static final int icsvg_public_sqcode_regular = 2131232572;

    /**
     * superterminal is declared only in a _filled form, 2131232586, and the system_forward set
     * continues from 2131232587.
     */
    public static final int icsvg_public_superterminal_filled = 2131232586;

    public static final int icsvg_public_system_forward = 2131232587;

    public static final int icsvg_public_system_forward_bold = 2131232588;

    public static final int icsvg_public_system_forward_filled = 2131232589;

    public static final int icsvg_public_system_forward_regular = 2131232590;

    public static final int icsvg_public_themes = 2131232599;

    public static final int icsvg_public_themes_bold = 2131232600;

    public static final int icsvg_public_themes_filled = 2131232601;

    public static final int icsvg_public_themes_regular = 2131232602;

    /**
     * timercircle exists only as _filled, 2131232619, and the tips set follows at 2131232620.
     */
    public static final int icsvg_public_timercircle_filled = 2131232619;

    public static final int icsvg_public_tips = 2131232620;

    public static final int icsvg_public_tips_bold = 2131232621;

    public static final int icsvg_public_tips_doublelayer_filled = 2131232622;

    public static final int icsvg_public_tips_filled = 2131232623;

    /**
     * tips_regular holds 2131232625, skipping 2131232624 after tips_filled. It is the only gap
     * inside one icon's variant set here.
     */
    public static final int icsvg_public_tips_regular = 2131232625;

    public static final int icsvg_public_todo = 2131232626;

    public static final int icsvg_public_todo_bold = 2131232627;

    public static final int icsvg_public_todo_doublelayer_filled = 2131232628;

    public static final int icsvg_public_todo_filled = 2131232629;

    public static final int icsvg_public_todo_regular = 2131232630;

    /**
     * top and untop are separate four-variant sets, 2131232701 to 2131232704 and 2131232713 to
     * 2131232716. Toggling between them means naming fields from each set.
     */
    public static final int icsvg_public_top = 2131232701;

    public static final int icsvg_public_top_bold = 2131232702;

    public static final int icsvg_public_top_filled = 2131232703;

    public static final int icsvg_public_top_regular = 2131232704;

    public static final int icsvg_public_untop = 2131232713;

    public static final int icsvg_public_untop_bold = 2131232714;

    public static final int icsvg_public_untop_filled = 2131232715;

    public static final int icsvg_public_untop_regular = 2131232716;

    public static final int icsvg_public_wlan_password = 2131232731;

    public static final int icsvg_public_wlan_password_bold = 2131232732;

    public static final int icsvg_public_wlan_password_filled = 2131232733;

    public static final int icsvg_public_wlan_password_regular = 2131232734;

    /**
     * The eight magic_horizontal_ dividers combine bolded or plain, with or without padding, and
     * light or _dark. The bolded pair spells no_padding with an underscore, but the plain pair
     * spells it nopadding, so a name built from the other pattern will not compile.
     */
    public static final int magic_horizontal_bolded_divider = 2131232829;

    public static final int magic_horizontal_bolded_divider_dark = 2131232830;

    public static final int magic_horizontal_bolded_divider_no_padding = 2131232831;

    public static final int magic_horizontal_bolded_divider_no_padding_dark = 2131232832;

    public static final int magic_horizontal_divider = 2131232833;

    public static final int magic_horizontal_divider_dark = 2131232834;

    public static final int magic_horizontal_divider_nopadding = 2131232835;

    public static final int magic_horizontal_divider_nopadding_dark = 2131232836;

    /**
     * The notification_ and notify_ names run from 2131232890 to 2131232902. Their bg_low and
     * bg_normal entries each have _pressed forms, and bg_low also has a _normal form, giving seven
     * background-related fields before icon_background.
     */
    public static final int notification_action_background = 2131232890;

    public static final int notification_bg = 2131232891;

    public static final int notification_bg_low = 2131232892;

    public static final int notification_bg_low_normal = 2131232893;

    public static final int notification_bg_low_pressed = 2131232894;

    public static final int notification_bg_normal = 2131232895;

    public static final int notification_bg_normal_pressed = 2131232896;

    public static final int notification_icon_background = 2131232897;

    /**
     * Values skip from 2131232897 to 2131232899 here. notification_template_icon_bg and
     * notification_template_icon_low_bg then take 2131232899 and 2131232900.
     */
    public static final int notification_template_icon_bg = 2131232899;

    public static final int notification_template_icon_low_bg = 2131232900;

    public static final int notification_tile_bg = 2131232901;

    public static final int notify_panel_notification_icon_bg = 2131232902;

    /**
     * The tooltip_frame pair splits into _dark and _light at 2131232986 and 2131232987. They
     * follow notify_panel_notification_icon_bg after a gap of 84.
     */
    public static final int tooltip_frame_dark = 2131232986;

    /**
     * This is the highest value in the class, with 16250660 left below the int maximum. A new
     * field must keep the ASCII name order and the rising value order shown here, so its value has
     * to fit between its alphabetical neighbours.
     */
    public static final int tooltip_frame_light = 2131232987;
}

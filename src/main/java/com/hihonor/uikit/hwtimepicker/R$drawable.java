/*
 * Maps drawable resource names to Android int identifiers, one public static final field per name,
 * for code in this package to pass wherever a drawable id is expected. There are no methods and no
 * state: the fields are constant expressions, so javac copies their values straight into any class
 * that reads them instead of reading this class at run time. A caller compiled against these
 * numbers therefore keeps them until it is recompiled, and a field's name, not its number, is what
 * callers should rely on. The final class and the private constructor leave the fields as the
 * class's only use.
 */
package com.hihonor.uikit.hwtimepicker;

public final class R$drawable {

    /**
     * The abc_ entries start the list; the fields follow in rising numeric order, and the gaps
     * between neighbouring values belong to names this class does not declare. Because each value
     * is a constant expression, any of these fields may serve as a case label in a switch over a
     * drawable id.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080124;

    public static final int abc_action_bar_item_background_material = 0x7f080125;

    public static final int abc_btn_borderless_material = 0x7f080126;

    public static final int abc_btn_check_material = 0x7f080127;

    public static final int abc_btn_check_material_anim = 0x7f080128;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080129;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08012a;

    public static final int abc_btn_colored_material = 0x7f08012b;

    public static final int abc_btn_default_mtrl_shape = 0x7f08012c;

    public static final int abc_btn_radio_material = 0x7f08012d;

    public static final int abc_btn_radio_material_anim = 0x7f08012e;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08012f;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080130;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080131;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080132;

    public static final int abc_cab_background_internal_bg = 0x7f080133;

    public static final int abc_cab_background_top_material = 0x7f080134;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080135;

    public static final int abc_control_background_material = 0x7f080136;

    public static final int abc_dialog_material_background = 0x7f080137;

    public static final int abc_edit_text_material = 0x7f080138;

    public static final int abc_ic_ab_back_material = 0x7f080139;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08013a;

    public static final int abc_ic_clear_material = 0x7f08013b;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08013c;

    public static final int abc_ic_go_search_api_material = 0x7f08013d;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08013e;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08013f;

    public static final int abc_ic_menu_overflow_material = 0x7f080140;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080141;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080142;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080143;

    public static final int abc_ic_search_api_material = 0x7f080144;

    public static final int abc_ic_voice_search_api_material = 0x7f080145;

    public static final int abc_item_background_holo_dark = 0x7f080146;

    public static final int abc_item_background_holo_light = 0x7f080147;

    public static final int abc_list_divider_material = 0x7f080148;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080149;

    public static final int abc_list_focused_holo = 0x7f08014a;

    public static final int abc_list_longpressed_holo = 0x7f08014b;

    public static final int abc_list_pressed_holo_dark = 0x7f08014c;

    public static final int abc_list_pressed_holo_light = 0x7f08014d;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08014e;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f08014f;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080150;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080151;

    public static final int abc_list_selector_holo_dark = 0x7f080152;

    public static final int abc_list_selector_holo_light = 0x7f080153;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080154;

    public static final int abc_popup_background_mtrl_mult = 0x7f080155;

    public static final int abc_ratingbar_indicator_material = 0x7f080156;

    public static final int abc_ratingbar_material = 0x7f080157;

    public static final int abc_ratingbar_small_material = 0x7f080158;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080159;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08015a;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08015b;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08015c;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08015d;

    public static final int abc_seekbar_thumb_material = 0x7f08015e;

    public static final int abc_seekbar_tick_mark_material = 0x7f08015f;

    public static final int abc_seekbar_track_material = 0x7f080160;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080161;

    public static final int abc_spinner_textfield_background_material = 0x7f080162;


    public static final int abc_switch_thumb_material = 0x7f080165;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080166;

    public static final int abc_tab_indicator_material = 0x7f080167;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080168;

    public static final int abc_text_cursor_material = 0x7f080169;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08016d;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f08016e;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08016f;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080170;

    public static final int abc_textfield_search_material = 0x7f080171;

    public static final int abc_vector_test = 0x7f080172;

    /**
     * The btn_ checkbox and radio entries come in still and animation forms as separate constants;
     * picking between the two states means choosing the field, since no value here is worked out
     * from another.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08019b;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08019c;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08019d;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08019e;

    public static final int btn_radio_off_mtrl = 0x7f0801a3;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801a4;

    public static final int btn_radio_on_mtrl = 0x7f0801a5;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801a6;

    /**
     * The two hwcardlinearlayout entries differ only by the _dialog suffix, and each keeps its own
     * id.
     */
    public static final int hwcardlinearlayout_card = 0x7f08032e;

    public static final int hwcardlinearlayout_card_dialog = 0x7f08032f;

    /**
     * The hwedittext entries pair most names with a _dark twin, and some add a _drawable form as
     * well; every pair is two unrelated ints. Code that switches between light and dark has to
     * name both constants itself, for example hwedittext_bubble and hwedittext_bubble_dark, rather
     * than add an offset to one id.
     */
    public static final int hwedittext_bg_error = 0x7f08038a;
    public static final int hwedittext_bg_error_dark = 0x7f08038b;
    public static final int hwedittext_bg_error_press = 0x7f08038c;
    public static final int hwedittext_bg_error_press_dark = 0x7f08038d;
    public static final int hwedittext_bubble = 0x7f08038e;
    public static final int hwedittext_bubble_dark = 0x7f08038f;
    public static final int hwedittext_bubble_error = 0x7f080390;
    public static final int hwedittext_bubble_error_dark = 0x7f080391;
    public static final int hwedittext_cursor = 0x7f080392;
    public static final int hwedittext_default_bubble_magic = 0x7f080393;
    public static final int hwedittext_default_bubble_magic_dark = 0x7f080394;
    public static final int hwedittext_default_bubble_press_magic = 0x7f080395;
    public static final int hwedittext_default_bubble_press_magic_dark = 0x7f080396;
    public static final int hwedittext_default_linear_actived_magic = 0x7f080397;
    public static final int hwedittext_default_linear_actived_magic_dark = 0x7f080398;
    public static final int hwedittext_default_linear_actived_magic_dark_drawable = 0x7f080399;
    public static final int hwedittext_default_linear_actived_magic_drawable = 0x7f08039a;
    public static final int hwedittext_default_linear_error_magic = 0x7f08039b;
    public static final int hwedittext_default_linear_error_magic_dark = 0x7f08039c;
    public static final int hwedittext_default_linear_error_magic_dark_drawable = 0x7f08039d;
    public static final int hwedittext_default_linear_error_magic_drawable = 0x7f08039e;
    public static final int hwedittext_default_linear_magic = 0x7f08039f;
    public static final int hwedittext_default_linear_magic_dark = 0x7f0803a0;
    public static final int hwedittext_default_linear_magic_dark_drawable = 0x7f0803a1;
    public static final int hwedittext_default_linear_magic_drawable = 0x7f0803a2;
    public static final int hwedittext_default_linear_press_magic = 0x7f0803a3;
    public static final int hwedittext_default_linear_press_magic_dark = 0x7f0803a4;
    public static final int hwedittext_default_linear_press_magic_dark_drawable = 0x7f0803a5;
    public static final int hwedittext_default_linear_press_magic_drawable = 0x7f0803a6;
    public static final int hwedittext_error_linear_press_magic = 0x7f0803a7;
    public static final int hwedittext_error_linear_press_magic_dark = 0x7f0803a8;
    public static final int hwedittext_ic_visibility_off_password = 0x7f0803a9;
    public static final int hwedittext_ic_visibility_password = 0x7f0803aa;
    public static final int hwedittext_icon_res_hot_bubble = 0x7f0803ab;
    public static final int hwedittext_icon_res_hot_linear = 0x7f0803ac;
    public static final int hwedittext_linear = 0x7f0803ad;
    public static final int hwedittext_linear_dark = 0x7f0803ae;
    public static final int hwedittext_linear_error = 0x7f0803af;
    public static final int hwedittext_linear_error_dark = 0x7f0803b0;

    /**
     * These four hwtimepicker entries are the only ones in the list that carry this package's own
     * prefix, and they are declared together.
     */
    public static final int hwtimepicker_alert_dialog_background = 0x7f08043b;
    public static final int hwtimepicker_button_selector = 0x7f08043c;
    public static final int hwtimepicker_input_active_zone = 0x7f08043d;
    public static final int hwtimepicker_line_title = 0x7f08043e;


    /**
     * The ic_call entries each sit next to a _low twin, again as separate constants with no rule
     * linking their values.
     */
    public static final int ic_call_answer = 0x7f08044f;

    public static final int ic_call_answer_low = 0x7f080450;

    public static final int ic_call_answer_video = 0x7f080451;

    public static final int ic_call_answer_video_low = 0x7f080452;

    public static final int ic_call_decline = 0x7f080453;

    public static final int ic_call_decline_low = 0x7f080454;

    /**
     * The icsvg_public entries mostly group a base name with _bold, _filled and _regular variants.
     * Not every stem has all four: a few, such as biometrics and vpn, appear only as _filled here.
     * Code that builds a variant choice must check which fields exist, because a missing variant
     * fails to compile rather than falling back to the base name.
     */
    public static final int icsvg_public_biometrics_filled = 0x7f080530;

    public static final int icsvg_public_cloud_download = 0x7f080564;

    public static final int icsvg_public_cloud_download_bold = 0x7f080565;

    public static final int icsvg_public_cloud_download_filled = 0x7f080566;

    public static final int icsvg_public_cloud_download_regular = 0x7f080567;

    public static final int icsvg_public_cloud_syncerror = 0x7f080568;

    public static final int icsvg_public_cloud_syncerror_bold = 0x7f080569;

    public static final int icsvg_public_cloud_syncerror_filled = 0x7f08056a;

    public static final int icsvg_public_cloud_syncerror_regular = 0x7f08056b;

    public static final int icsvg_public_cloud_updatecompleted = 0x7f08056c;

    public static final int icsvg_public_cloud_updatecompleted_bold = 0x7f08056d;

    public static final int icsvg_public_cloud_updatecompleted_filled = 0x7f08056e;

    public static final int icsvg_public_cloud_updatecompleted_regular = 0x7f08056f;

    public static final int icsvg_public_cloud_updateerror = 0x7f080570;

    public static final int icsvg_public_cloud_updateerror_bold = 0x7f080571;

    public static final int icsvg_public_cloud_updateerror_filled = 0x7f080572;

    public static final int icsvg_public_cloud_updateerror_regular = 0x7f080573;

    public static final int icsvg_public_cloud_updating = 0x7f080574;

    public static final int icsvg_public_cloud_updating_bold = 0x7f080575;

    public static final int icsvg_public_cloud_updating_filled = 0x7f080576;

    public static final int icsvg_public_cloud_updating_regular = 0x7f080577;

    public static final int icsvg_public_confidentiality_filled = 0x7f08057c;

    public static final int icsvg_public_defraudcall = 0x7f080587;

    public static final int icsvg_public_defraudcall_bold = 0x7f080588;

    public static final int icsvg_public_defraudcall_filled = 0x7f08058a;

    public static final int icsvg_public_defraudcall_regular = 0x7f08058b;

    public static final int icsvg_public_emoji = 0x7f0805c3;

    public static final int icsvg_public_emoji_bold = 0x7f0805c8;

    public static final int icsvg_public_emoji_filled = 0x7f0805c9;

    public static final int icsvg_public_emoji_regular = 0x7f0805ca;

    public static final int icsvg_public_eye = 0x7f0805cf;

    public static final int icsvg_public_eye_bold = 0x7f0805d0;

    public static final int icsvg_public_eye_filled = 0x7f0805d1;

    public static final int icsvg_public_eye_regular = 0x7f0805d2;

    public static final int icsvg_public_eyeconfortclosed = 0x7f0805d3;

    public static final int icsvg_public_eyeconfortclosed_bold = 0x7f0805d4;

    public static final int icsvg_public_eyeconfortclosed_filled = 0x7f0805d5;

    public static final int icsvg_public_eyeconfortclosed_regular = 0x7f0805d6;

    public static final int icsvg_public_face = 0x7f0805d7;

    public static final int icsvg_public_face_bold = 0x7f0805d8;

    public static final int icsvg_public_face_filled = 0x7f0805d9;

    public static final int icsvg_public_face_regular = 0x7f0805da;

    public static final int icsvg_public_floating_window = 0x7f0805eb;

    public static final int icsvg_public_floating_window_bold = 0x7f0805ec;

    public static final int icsvg_public_floating_window_filled = 0x7f0805ed;

    public static final int icsvg_public_floating_window_regular = 0x7f0805ee;

    public static final int icsvg_public_honorcloud = 0x7f080623;

    public static final int icsvg_public_honorcloud_bold = 0x7f080624;

    public static final int icsvg_public_honorcloud_filled = 0x7f080625;

    public static final int icsvg_public_honorcloud_regular = 0x7f080626;

    public static final int icsvg_public_lock = 0x7f080637;

    public static final int icsvg_public_lock_bold = 0x7f080638;

    public static final int icsvg_public_lock_filled = 0x7f080639;

    public static final int icsvg_public_lock_regular = 0x7f08063a;

    public static final int icsvg_public_logo = 0x7f08063b;

    public static final int icsvg_public_logo_bold = 0x7f08063c;

    public static final int icsvg_public_logo_filled = 0x7f08063d;

    public static final int icsvg_public_logo_regular = 0x7f08063e;

    public static final int icsvg_public_password = 0x7f0806a5;

    public static final int icsvg_public_password_bold = 0x7f0806a6;

    public static final int icsvg_public_password_filled = 0x7f0806a7;

    public static final int icsvg_public_password_regular = 0x7f0806a8;

    /**
     * The privacy stem has only the base and _filled forms, and the safe_ stems that follow have
     * no _filled form, so these groups are not interchangeable with the four-way sets above.
     */
    public static final int icsvg_public_privacy = 0x7f0806c9;

    public static final int icsvg_public_privacy_filled = 0x7f0806cb;

    public static final int icsvg_public_safe_ai_face_swap = 0x7f0806ee;

    public static final int icsvg_public_safe_ai_face_swap_bold = 0x7f0806ef;

    public static final int icsvg_public_safe_ai_face_swap_regular = 0x7f0806f0;

    public static final int icsvg_public_safe_message_interception = 0x7f0806f1;

    public static final int icsvg_public_safe_message_interception_bold = 0x7f0806f2;

    public static final int icsvg_public_safe_message_interception_regular = 0x7f0806f3;

    public static final int icsvg_public_safe_telephone_interception = 0x7f0806f4;

    public static final int icsvg_public_safe_telephone_interception_bold = 0x7f0806f5;

    public static final int icsvg_public_safe_telephone_interception_regular = 0x7f0806f6;

    public static final int icsvg_public_security = 0x7f0806fb;

    public static final int icsvg_public_security_bold = 0x7f0806fc;

    /**
     * The doublelayer variant sits inside the security group but is its own name, not a fifth
     * weight of the same icon.
     */
    public static final int icsvg_public_security_doublelayer_filled = 0x7f0806fd;

    public static final int icsvg_public_security_filled = 0x7f0806fe;

    public static final int icsvg_public_security_regular = 0x7f0806ff;

    public static final int icsvg_public_unlock = 0x7f0807c5;

    public static final int icsvg_public_unlock_bold = 0x7f0807c6;

    public static final int icsvg_public_unlock_filled = 0x7f0807c7;

    public static final int icsvg_public_unlock_regular = 0x7f0807c8;

    public static final int icsvg_public_vpn_filled = 0x7f0807d9;

    /**
     * The magic_ divider entries vary along two independent suffixes, _no_padding or _nopadding
     * and _dark; both spellings of the padding suffix are used as written, so a lookup by built-up
     * name must follow each one exactly.
     */
    public static final int magic_horizontal_bolded_divider = 0x7f08083d;

    public static final int magic_horizontal_bolded_divider_dark = 0x7f08083e;

    public static final int magic_horizontal_bolded_divider_no_padding = 0x7f08083f;

    public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080840;

    public static final int magic_horizontal_divider = 0x7f080841;

    public static final int magic_horizontal_divider_dark = 0x7f080842;

    public static final int magic_horizontal_divider_nopadding = 0x7f080843;

    public static final int magic_horizontal_divider_nopadding_dark = 0x7f080844;

    /**
     * The magicui_hovered entries mix _dark, _linear and _translucent suffixes, and not every mix
     * exists; for instance there is no _linear_translucent_dark field.
     */
    public static final int magicui_hovered = 0x7f08084b;

    public static final int magicui_hovered_dark = 0x7f08084f;

    public static final int magicui_hovered_linear = 0x7f080853;

    public static final int magicui_hovered_linear_dark = 0x7f080854;

    public static final int magicui_hovered_linear_translucent = 0x7f080855;

    public static final int magicui_hovered_translucent = 0x7f080859;

    /**
     * The notification entries are plain names with no weight or theme suffixes, each with its own
     * constant.
     */
    public static final int notification_action_background = 0x7f08087a;

    public static final int notification_bg = 0x7f08087b;

    public static final int notification_bg_low = 0x7f08087c;

    public static final int notification_bg_low_normal = 0x7f08087d;

    public static final int notification_bg_low_pressed = 0x7f08087e;

    public static final int notification_bg_normal = 0x7f08087f;

    public static final int notification_bg_normal_pressed = 0x7f080880;

    public static final int notification_icon_background = 0x7f080881;

    public static final int notification_oversize_large_icon_bg = 0x7f080882;

    public static final int notification_template_icon_bg = 0x7f080883;

    public static final int notification_template_icon_low_bg = 0x7f080884;

    public static final int notification_tile_bg = 0x7f080885;

    public static final int notify_panel_notification_icon_bg = 0x7f080886;

    /**
     * The two tooltip_frame entries split only by _dark and _light, and neither name is a base
     * form of the other.
     */
    public static final int tooltip_frame_dark = 0x7f0808da;

    public static final int tooltip_frame_light = 0x7f0808db;


    /**
     * A private constructor with no body means no instance can exist; the class serves only as a
     * namespace for the fields above.
     */
    private R$drawable() {
    }
}

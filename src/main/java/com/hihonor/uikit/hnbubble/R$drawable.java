/*
 * Holds one int identifier per drawable resource as public static final fields, read by name such
 * as R$drawable.hnbubble_svg_cancel_light; the class has no other state and no call order to
 * follow. Of the 346 fields, 345 have literal initializers and are compile-time constants, so
 * javac copies their values into every class that names them, and reading them never initializes
 * this class. The last field, hnbubble_imageview_default_corner, is set in the static initializer
 * instead, so each read loads the field at run time. All 346 values are distinct and nonzero, so a
 * value found in a log maps back to exactly one name here.
 */
package com.hihonor.uikit.hnbubble;

/**
 * 资源引用Id类
 *
 */
public final class R$drawable {
    /**
     * The only constructor is private, and the class is final, so no instance or subclass can be
     * made outside this class; all access goes through the static fields.
     */
    private R$drawable() {
    }

    /**
     * The 74 abc_ entries run from 0x7f080124 (decimal 2131231012) up to 0x7f080172 (decimal
     * 2131231090). Every value in this class begins with 0x7f08, so only the low 16 bits tell
     * entries apart: here 0x0124 = 292, and 0x7f080000 = 2131230720 in decimal, so the full value
     * is 2131230720 + 292. Each value is below 0x80000000, so each is a positive int, and the
     * field list is in strictly ascending numeric order. Because these fields are constants,
     * changing a value here has no effect on an already-compiled caller until that caller is
     * recompiled.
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

    /**
     * The value jumps here from 0x7f080162 on the line above to 0x7f080165. Neighbouring names are
     * therefore not always one apart, and an identifier must be read from its own field rather
     * than computed by adding an offset to another field.
     */
    public static final int abc_switch_thumb_material = 0x7f080165;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080166;

    public static final int abc_tab_indicator_material = 0x7f080167;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080168;

    public static final int abc_text_cursor_material = 0x7f080169;

    /**
     * A second jump inside the abc_ run, from 0x7f080169 to 0x7f08016d. The six entries from here
     * to abc_vector_test are consecutive again and end at 0x7f080172.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08016d;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f08016e;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08016f;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080170;

    public static final int abc_textfield_search_material = 0x7f080171;

    public static final int abc_vector_test = 0x7f080172;

    /**
     * These eight btn_ entries come in two consecutive blocks of four: 0x7f08019b to 0x7f08019e
     * (decimal 2131231131 to 2131231134) and 0x7f0801a3 to 0x7f0801a6 (decimal 2131231139 to
     * 2131231142). The blocks are not adjacent, so the two groups can't be treated as one range.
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
     * These two hnbubble_svg_ values, 0x7f080236 (decimal 2131231286) and 0x7f080237 (decimal
     * 2131231287), sit directly above 0x7f080235. That value belongs to
     * hnbubble_imageview_default_corner, which is assigned in the static block at the end of the
     * class rather than in this sorted list. Any code that expects every value to appear as a
     * literal in field order must also account for that one field.
     */
    public static final int hnbubble_svg_cancel_dark = 0x7f080236;

    public static final int hnbubble_svg_cancel_light = 0x7f080237;

    /**
     * Starts a run of 84 hwbutton_ entries, from here through hwbutton_transparentmagic, with
     * values one apart from 0x7f0802da (decimal 2131231450) to 0x7f08032d (decimal 2131231533). As
     * a check on the count, 0x32d - 0x2da + 1 = 0x54 = 84, which matches the 84 fields. A new
     * entry placed inside this run would break that arithmetic unless every later value were
     * shifted to match.
     */
    public static final int hwbutton_default_large_magic = 0x7f0802da;

    public static final int hwbutton_default_large_magic_dark = 0x7f0802db;

    public static final int hwbutton_default_large_magic_disable_drawable = 0x7f0802dc;

    public static final int hwbutton_default_large_magic_disable_drawable_dark = 0x7f0802dd;

    public static final int hwbutton_default_large_magic_disable_drawable_translucent = 0x7f0802de;

    public static final int hwbutton_default_large_magic_drawable = 0x7f0802df;

    public static final int hwbutton_default_large_magic_drawable_dark = 0x7f0802e0;

    public static final int hwbutton_default_large_magic_drawable_translucent = 0x7f0802e1;

    public static final int hwbutton_default_large_magic_pressed_layer = 0x7f0802e2;

    public static final int hwbutton_default_large_magic_pressed_layer_dark = 0x7f0802e3;

    public static final int hwbutton_default_large_magic_pressed_layer_translucent = 0x7f0802e4;

    public static final int hwbutton_default_large_magic_translucent = 0x7f0802e5;

    /**
     * This sub-block of hwbutton_default_ entries, through hwbutton_default_magic_translucent,
     * holds 18 names (0x7f0802e6 to 0x7f0802f7), six more than the large and small default blocks
     * around it. The extra six are the blur names, which no other hwbutton_ block in this list
     * has.
     */
    public static final int hwbutton_default_magic = 0x7f0802e6;

    public static final int hwbutton_default_magic_blur_dark = 0x7f0802e7;

    public static final int hwbutton_default_magic_blur_light = 0x7f0802e8;

    public static final int hwbutton_default_magic_dark = 0x7f0802e9;

    public static final int hwbutton_default_magic_disable_drawable = 0x7f0802ea;

    public static final int hwbutton_default_magic_disable_drawable_dark = 0x7f0802eb;

    public static final int hwbutton_default_magic_disable_drawable_translucent = 0x7f0802ec;

    public static final int hwbutton_default_magic_drawable = 0x7f0802ed;

    public static final int hwbutton_default_magic_drawable_blur = 0x7f0802ee;

    public static final int hwbutton_default_magic_drawable_blur_dark = 0x7f0802ef;

    public static final int hwbutton_default_magic_drawable_dark = 0x7f0802f0;

    public static final int hwbutton_default_magic_drawable_pressed_blur = 0x7f0802f1;

    public static final int hwbutton_default_magic_drawable_pressed_blur_dark = 0x7f0802f2;

    public static final int hwbutton_default_magic_drawable_translucent = 0x7f0802f3;

    public static final int hwbutton_default_magic_pressed_layer = 0x7f0802f4;

    public static final int hwbutton_default_magic_pressed_layer_dark = 0x7f0802f5;

    public static final int hwbutton_default_magic_pressed_layer_translucent = 0x7f0802f6;

    public static final int hwbutton_default_magic_translucent = 0x7f0802f7;

    public static final int hwbutton_default_small_magic = 0x7f0802f8;

    public static final int hwbutton_default_small_magic_dark = 0x7f0802f9;

    public static final int hwbutton_default_small_magic_disable_drawable = 0x7f0802fa;

    public static final int hwbutton_default_small_magic_disable_drawable_dark = 0x7f0802fb;

    public static final int hwbutton_default_small_magic_disable_drawable_translucent = 0x7f0802fc;

    public static final int hwbutton_default_small_magic_drawable = 0x7f0802fd;

    public static final int hwbutton_default_small_magic_drawable_dark = 0x7f0802fe;

    public static final int hwbutton_default_small_magic_drawable_translucent = 0x7f0802ff;

    public static final int hwbutton_default_small_magic_pressed_layer = 0x7f080300;

    public static final int hwbutton_default_small_magic_pressed_layer_dark = 0x7f080301;

    public static final int hwbutton_default_small_magic_pressed_layer_translucent = 0x7f080302;

    public static final int hwbutton_default_small_magic_translucent = 0x7f080303;

    public static final int hwbutton_emphasize_large_magic = 0x7f080304;

    public static final int hwbutton_emphasize_large_magic_dark = 0x7f080305;

    public static final int hwbutton_emphasize_large_magic_disable_drawable = 0x7f080306;

    public static final int hwbutton_emphasize_large_magic_disable_drawable_dark = 0x7f080307;

    public static final int hwbutton_emphasize_large_magic_disable_drawable_translucent = 0x7f080308;

    public static final int hwbutton_emphasize_large_magic_drawable = 0x7f080309;

    public static final int hwbutton_emphasize_large_magic_drawable_dark = 0x7f08030a;

    public static final int hwbutton_emphasize_large_magic_drawable_translucent = 0x7f08030b;

    public static final int hwbutton_emphasize_large_magic_pressed_layer = 0x7f08030c;

    public static final int hwbutton_emphasize_large_magic_pressed_layer_dark = 0x7f08030d;

    public static final int hwbutton_emphasize_large_magic_pressed_layer_translucent = 0x7f08030e;

    public static final int hwbutton_emphasize_large_magic_translucent = 0x7f08030f;

    /**
     * The 12 hwbutton_emphasize_magic entries run from 0x7f080310 to 0x7f08031b with the same
     * suffix layout as the emphasize large and small blocks. The three emphasize blocks together
     * cover 0x7f080304 to 0x7f080327, which is 36 values.
     */
    public static final int hwbutton_emphasize_magic = 0x7f080310;

    public static final int hwbutton_emphasize_magic_dark = 0x7f080311;

    public static final int hwbutton_emphasize_magic_disable_drawable = 0x7f080312;

    public static final int hwbutton_emphasize_magic_disable_drawable_dark = 0x7f080313;

    public static final int hwbutton_emphasize_magic_disable_drawable_translucent = 0x7f080314;

    public static final int hwbutton_emphasize_magic_drawable = 0x7f080315;

    public static final int hwbutton_emphasize_magic_drawable_dark = 0x7f080316;

    public static final int hwbutton_emphasize_magic_drawable_translucent = 0x7f080317;

    public static final int hwbutton_emphasize_magic_pressed_layer = 0x7f080318;

    public static final int hwbutton_emphasize_magic_pressed_layer_dark = 0x7f080319;

    public static final int hwbutton_emphasize_magic_pressed_layer_translucent = 0x7f08031a;

    public static final int hwbutton_emphasize_magic_translucent = 0x7f08031b;

    public static final int hwbutton_emphasize_small_magic = 0x7f08031c;

    public static final int hwbutton_emphasize_small_magic_dark = 0x7f08031d;

    public static final int hwbutton_emphasize_small_magic_disable_drawable = 0x7f08031e;

    public static final int hwbutton_emphasize_small_magic_disable_drawable_dark = 0x7f08031f;

    public static final int hwbutton_emphasize_small_magic_disable_drawable_translucent = 0x7f080320;

    public static final int hwbutton_emphasize_small_magic_drawable = 0x7f080321;

    public static final int hwbutton_emphasize_small_magic_drawable_dark = 0x7f080322;

    public static final int hwbutton_emphasize_small_magic_drawable_translucent = 0x7f080323;

    public static final int hwbutton_emphasize_small_magic_pressed_layer = 0x7f080324;

    public static final int hwbutton_emphasize_small_magic_pressed_layer_dark = 0x7f080325;

    public static final int hwbutton_emphasize_small_magic_pressed_layer_translucent = 0x7f080326;

    public static final int hwbutton_emphasize_small_magic_translucent = 0x7f080327;

    /**
     * The last six hwbutton_ names (selector, text and transparent) close the run at 0x7f08032d.
     * They hold consecutive values like the rest, but their names do not follow the suffix pattern
     * of the blocks above.
     */
    public static final int hwbutton_selector_borderless_magic = 0x7f080328;

    public static final int hwbutton_selector_borderless_magic_dark = 0x7f080329;

    public static final int hwbutton_text_btn_default = 0x7f08032a;

    public static final int hwbutton_text_btn_pressed = 0x7f08032b;

    public static final int hwbutton_text_btn_pressed_dark = 0x7f08032c;

    public static final int hwbutton_transparentmagic = 0x7f08032d;

    /**
     * The two hwprogressbar_ values are 0x7f0803c6 (decimal 2131231686) and 0x7f0803c7 (decimal
     * 2131231687). They are the only entries between the hwbutton_ run and the icsvg_ run.
     */
    public static final int hwprogressbar_horizontal_magic = 0x7f0803c6;

    public static final int hwprogressbar_horizontal_magic_dark = 0x7f0803c7;

    /**
     * Starts the largest group, 135 icsvg_public_ entries, through icsvg_public_untop_regular at
     * 0x7f0807cc (decimal 2131232716). This first value is 0x7f0804f6 (decimal 2131231990). Within
     * a base name the entries are mostly consecutive, but the run as a whole has many jumps, such
     * as from 0x7f080503 to 0x7f080514 before icsvg_public_arrowdown. The 135 values therefore
     * span far more than 135 numbers.
     */
    public static final int icsvg_public_about = 0x7f0804f6;

    public static final int icsvg_public_about_bold = 0x7f0804f7;

    public static final int icsvg_public_about_doublelayer_filled = 0x7f0804f8;

    public static final int icsvg_public_about_filled = 0x7f0804f9;

    public static final int icsvg_public_about_regular = 0x7f0804fa;

    public static final int icsvg_public_add = 0x7f0804fb;

    public static final int icsvg_public_add_bold = 0x7f0804fc;

    public static final int icsvg_public_add_filled = 0x7f0804fd;

    public static final int icsvg_public_add_norm = 0x7f0804fe;

    public static final int icsvg_public_add_norm_bold = 0x7f0804ff;

    public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f080500;

    public static final int icsvg_public_add_norm_filled = 0x7f080501;

    public static final int icsvg_public_add_norm_regular = 0x7f080502;

    public static final int icsvg_public_add_regular = 0x7f080503;

    /**
     * The arrowdown and arrowup families each take eight consecutive values, 0x7f080514 to
     * 0x7f08051b and 0x7f08051c to 0x7f080523. In both, the 12 and filled12 names are interleaved
     * with the base names in ascending value order, not grouped by size.
     */
    public static final int icsvg_public_arrowdown = 0x7f080514;

    public static final int icsvg_public_arrowdown12 = 0x7f080515;

    public static final int icsvg_public_arrowdown12_bold = 0x7f080516;

    public static final int icsvg_public_arrowdown12_regular = 0x7f080517;

    public static final int icsvg_public_arrowdown_bold = 0x7f080518;

    public static final int icsvg_public_arrowdown_filled = 0x7f080519;

    public static final int icsvg_public_arrowdown_filled12 = 0x7f08051a;

    public static final int icsvg_public_arrowdown_regular = 0x7f08051b;

    public static final int icsvg_public_arrowup = 0x7f08051c;

    public static final int icsvg_public_arrowup12 = 0x7f08051d;

    public static final int icsvg_public_arrowup12_bold = 0x7f08051e;

    public static final int icsvg_public_arrowup12_regular = 0x7f08051f;

    public static final int icsvg_public_arrowup_bold = 0x7f080520;

    public static final int icsvg_public_arrowup_filled = 0x7f080521;

    public static final int icsvg_public_arrowup_filled12 = 0x7f080522;

    public static final int icsvg_public_arrowup_regular = 0x7f080523;

    public static final int icsvg_public_back = 0x7f08052c;

    public static final int icsvg_public_back_bold = 0x7f08052d;

    public static final int icsvg_public_back_filled = 0x7f08052e;

    public static final int icsvg_public_back_regular = 0x7f08052f;

    public static final int icsvg_public_bottom_home_filled = 0x7f080536;

    public static final int icsvg_public_bottom_todo_filled = 0x7f08053c;

    public static final int icsvg_public_cancel = 0x7f080550;

    public static final int icsvg_public_cancel_bold = 0x7f080551;

    public static final int icsvg_public_cancel_filled = 0x7f080552;

    public static final int icsvg_public_cancel_regular = 0x7f080553;

    public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f080555;

    public static final int icsvg_public_close = 0x7f08055f;

    public static final int icsvg_public_close_bold = 0x7f080560;

    public static final int icsvg_public_close_doublelayer_filled = 0x7f080561;

    public static final int icsvg_public_close_filled = 0x7f080562;

    public static final int icsvg_public_close_regular = 0x7f080563;

    /**
     * Both icsvg_public_comfirm_ and icsvg_public_confirm_ names exist as separate fields with
     * different values (0x7f080578 to 0x7f08057b, then 0x7f08057d and 0x7f08057e). Code that needs
     * one of them must name it exactly, because the two spellings are not the same field.
     */
    public static final int icsvg_public_comfirm = 0x7f080578;

    public static final int icsvg_public_comfirm_bold = 0x7f080579;

    public static final int icsvg_public_comfirm_filled = 0x7f08057a;

    public static final int icsvg_public_comfirm_regular = 0x7f08057b;

    public static final int icsvg_public_confirm = 0x7f08057d;

    public static final int icsvg_public_confirm_filled = 0x7f08057e;

    public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f080589;

    public static final int icsvg_public_double_arrows = 0x7f08059a;

    public static final int icsvg_public_double_arrows_bold = 0x7f08059b;

    public static final int icsvg_public_double_arrows_filled = 0x7f08059c;

    public static final int icsvg_public_double_arrows_regular = 0x7f08059d;

    public static final int icsvg_public_download = 0x7f08059e;

    public static final int icsvg_public_download_bold = 0x7f08059f;

    public static final int icsvg_public_download_filled = 0x7f0805a0;

    public static final int icsvg_public_download_highlight_filled = 0x7f0805a1;

    public static final int icsvg_public_download_regular = 0x7f0805a2;

    public static final int icsvg_public_edit_fullscreen = 0x7f0805b6;

    public static final int icsvg_public_edit_fullscreen_bold = 0x7f0805b7;

    public static final int icsvg_public_edit_fullscreen_filled = 0x7f0805b8;

    public static final int icsvg_public_edit_fullscreen_regular = 0x7f0805b9;

    public static final int icsvg_public_fullscreen = 0x7f0805ff;

    public static final int icsvg_public_fullscreen_bold = 0x7f080600;

    public static final int icsvg_public_fullscreen_filled = 0x7f080601;

    public static final int icsvg_public_fullscreen_regular = 0x7f080602;

    public static final int icsvg_public_fullscreen_right = 0x7f080603;

    public static final int icsvg_public_fullscreen_right_bold = 0x7f080604;

    public static final int icsvg_public_fullscreen_right_filled = 0x7f080605;

    public static final int icsvg_public_fullscreen_right_regular = 0x7f080606;

    public static final int icsvg_public_help = 0x7f080611;

    public static final int icsvg_public_help_bold = 0x7f080612;

    public static final int icsvg_public_help_doublelayer_filled = 0x7f080613;

    public static final int icsvg_public_help_filled = 0x7f080614;

    public static final int icsvg_public_help_regular = 0x7f080615;

    public static final int icsvg_public_hneditor_remove_demibold = 0x7f08061e;

    public static final int icsvg_public_home = 0x7f08061f;

    public static final int icsvg_public_home_bold = 0x7f080620;

    public static final int icsvg_public_home_filled = 0x7f080621;

    public static final int icsvg_public_home_regular = 0x7f080622;

    public static final int icsvg_public_more12 = 0x7f08064b;

    public static final int icsvg_public_more12_bold = 0x7f08064c;

    public static final int icsvg_public_more12_filled = 0x7f08064d;

    public static final int icsvg_public_more12_regular = 0x7f08064e;

    public static final int icsvg_public_more24 = 0x7f08064f;

    public static final int icsvg_public_more24_bold = 0x7f080650;

    public static final int icsvg_public_more24_filled = 0x7f080651;

    public static final int icsvg_public_more24_regular = 0x7f080652;

    public static final int icsvg_public_more_width = 0x7f080653;

    public static final int icsvg_public_more_width_bold = 0x7f080654;

    public static final int icsvg_public_more_width_filled = 0x7f080655;

    public static final int icsvg_public_more_width_regular = 0x7f080656;

    public static final int icsvg_public_next = 0x7f080683;

    public static final int icsvg_public_next12 = 0x7f080684;

    public static final int icsvg_public_next12_bold = 0x7f080685;

    public static final int icsvg_public_next12_regular = 0x7f080686;

    public static final int icsvg_public_next_bold = 0x7f080687;

    public static final int icsvg_public_next_filled = 0x7f080688;

    public static final int icsvg_public_next_filled12 = 0x7f080689;

    public static final int icsvg_public_next_regular = 0x7f08068a;

    public static final int icsvg_public_previous = 0x7f0806c1;

    public static final int icsvg_public_previous12 = 0x7f0806c2;

    public static final int icsvg_public_previous12_bold = 0x7f0806c3;

    public static final int icsvg_public_previous12_regular = 0x7f0806c4;

    public static final int icsvg_public_previous_bold = 0x7f0806c5;

    public static final int icsvg_public_previous_filled = 0x7f0806c6;

    public static final int icsvg_public_previous_filled12 = 0x7f0806c7;

    public static final int icsvg_public_previous_regular = 0x7f0806c8;

    public static final int icsvg_public_remove = 0x7f0806d1;

    public static final int icsvg_public_remove_bold = 0x7f0806d2;

    public static final int icsvg_public_remove_doublelayer_filled = 0x7f0806d3;

    public static final int icsvg_public_remove_filled = 0x7f0806d4;

    public static final int icsvg_public_remove_regular = 0x7f0806d5;

    public static final int icsvg_public_tips = 0x7f08076c;

    public static final int icsvg_public_tips_bold = 0x7f08076d;

    public static final int icsvg_public_tips_doublelayer_filled = 0x7f08076e;

    public static final int icsvg_public_tips_filled = 0x7f08076f;

    /**
     * icsvg_public_tips_regular is 0x7f080771, two above icsvg_public_tips_filled at 0x7f08076f.
     * It is one of the places inside a single base name where values are not one apart.
     */
    public static final int icsvg_public_tips_regular = 0x7f080771;

    public static final int icsvg_public_todo = 0x7f080772;

    public static final int icsvg_public_todo_bold = 0x7f080773;

    public static final int icsvg_public_todo_doublelayer_filled = 0x7f080774;

    public static final int icsvg_public_todo_filled = 0x7f080775;

    public static final int icsvg_public_todo_regular = 0x7f080776;

    public static final int icsvg_public_top = 0x7f0807bd;

    public static final int icsvg_public_top_bold = 0x7f0807be;

    public static final int icsvg_public_top_filled = 0x7f0807bf;

    public static final int icsvg_public_top_regular = 0x7f0807c0;

    public static final int icsvg_public_untop = 0x7f0807c9;

    public static final int icsvg_public_untop_bold = 0x7f0807ca;

    public static final int icsvg_public_untop_filled = 0x7f0807cb;

    /**
     * Last icsvg_ entry, 0x7f0807cc. The next group starts at 0x7f08083d, so the field order stays
     * strictly ascending across the group boundary.
     */
    public static final int icsvg_public_untop_regular = 0x7f0807cc;

    /**
     * The 14 magic_ entries are consecutive, from 0x7f08083d (decimal 2131232829) to 0x7f08084a
     * (decimal 2131232842). The magicui_ run that follows continues at 0x7f08084b, so the two
     * prefixes form one unbroken stretch of values even though their names differ.
     */
    public static final int magic_horizontal_bolded_divider = 0x7f08083d;

    public static final int magic_horizontal_bolded_divider_dark = 0x7f08083e;

    public static final int magic_horizontal_bolded_divider_no_padding = 0x7f08083f;

    public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080840;

    public static final int magic_horizontal_divider = 0x7f080841;

    public static final int magic_horizontal_divider_dark = 0x7f080842;

    public static final int magic_horizontal_divider_nopadding = 0x7f080843;

    public static final int magic_horizontal_divider_nopadding_dark = 0x7f080844;

    public static final int magic_launchercard_public_btn = 0x7f080845;

    public static final int magic_launchercard_public_btn_dark = 0x7f080846;

    public static final int magic_launchercard_public_btn_disable_drawable = 0x7f080847;

    public static final int magic_launchercard_public_btn_disable_drawable_dark = 0x7f080848;

    public static final int magic_launchercard_public_btn_drawable = 0x7f080849;

    public static final int magic_launchercard_public_btn_drawable_dark = 0x7f08084a;

    /**
     * The 12 magicui_hovered entries cover 0x7f08084b to 0x7f080852, then 0x7f080856 to
     * 0x7f080859. That is 8 plus 4 values, and the three numbers in between are not used by any
     * field in this class.
     */
    public static final int magicui_hovered = 0x7f08084b;

    public static final int magicui_hovered_borderless = 0x7f08084c;

    public static final int magicui_hovered_borderless_dark = 0x7f08084d;

    public static final int magicui_hovered_borderless_translucent = 0x7f08084e;

    public static final int magicui_hovered_dark = 0x7f08084f;

    public static final int magicui_hovered_large = 0x7f080850;

    public static final int magicui_hovered_large_dark = 0x7f080851;

    public static final int magicui_hovered_large_translucent = 0x7f080852;

    /**
     * The small variants start after a jump from 0x7f080852 to 0x7f080856, so
     * magicui_hovered_small cannot be derived from magicui_hovered_large_translucent by adding
     * one.
     */
    public static final int magicui_hovered_small = 0x7f080856;

    public static final int magicui_hovered_small_dark = 0x7f080857;

    public static final int magicui_hovered_small_translucent = 0x7f080858;

    public static final int magicui_hovered_translucent = 0x7f080859;

    /**
     * Twelve notification entries, counting notify_panel_notification_icon_bg, cover 0x7f08087a to
     * 0x7f080881 (decimal 2131232890 to 2131232897). They then continue at 0x7f080883 to
     * 0x7f080886 (decimal 2131232899 to 2131232902), skipping one value.
     */
    public static final int notification_action_background = 0x7f08087a;

    public static final int notification_bg = 0x7f08087b;

    public static final int notification_bg_low = 0x7f08087c;

    public static final int notification_bg_low_normal = 0x7f08087d;

    public static final int notification_bg_low_pressed = 0x7f08087e;

    public static final int notification_bg_normal = 0x7f08087f;

    public static final int notification_bg_normal_pressed = 0x7f080880;

    public static final int notification_icon_background = 0x7f080881;

    /**
     * The value jumps here from 0x7f080881 to 0x7f080883, so the four entries from here down are
     * consecutive only among themselves.
     */
    public static final int notification_template_icon_bg = 0x7f080883;

    public static final int notification_template_icon_low_bg = 0x7f080884;

    public static final int notification_tile_bg = 0x7f080885;

    public static final int notify_panel_notification_icon_bg = 0x7f080886;

    /**
     * The two tooltip_frame_ values, 0x7f0808da (decimal 2131232986) and 0x7f0808db (decimal
     * 2131232987), are the largest in the class. Every other field, including the static-block
     * one, is below them.
     */
    public static final int tooltip_frame_dark = 0x7f0808da;

    public static final int tooltip_frame_light = 0x7f0808db;

    // 在静态块中赋值，不作为编译期常量内联
    public static final int hnbubble_imageview_default_corner;

    static {
        // Because the field is blank final and assigned only here, it is not a constant variable.
        // A caller's bytecode reads it with a field load, so a changed value reaches callers
        // without recompiling them. For the same reason the field cannot be used as a switch case
        // label or inside another constant expression. The first read triggers this class's static
        // initialization, which sets 0x7f080235 (decimal 2131231285), one below
        // hnbubble_svg_cancel_dark. Java forbids a second assignment to the field, so this one is
        // final.
        hnbubble_imageview_default_corner = 0x7f080235;
    }
}

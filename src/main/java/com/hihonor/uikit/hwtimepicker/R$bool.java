/*
 * Holds three boolean resource identifiers as compile-time int constants in a class that cannot be
 * instantiated.
 */
package com.hihonor.uikit.hwtimepicker;

public final class R$bool {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int hwedittext_is_single_line = 0x7f050006;

    private R$bool() {
    }
}

/*
 * Holds 23 int constants named after dimensions, numbered consecutively from 0x7f090000 to
 * 0x7f090016 in alphabetical declaration order, without gaps or repeats. No other ID class here
 * uses the 0x7f09 block. Because they are constant-initialised static finals, their values are
 * inlined into compiled callers.
 */
package jp.co.sydatra.base.ebook;

/**
 * ベースモジュール向けのディメンションリソース ID 群
 */
public final class DimenRes {

    public static final int actionbar_height = 0x7f090000;

    public static final int actionbar_icon_padding = 0x7f090001;

    public static final int library_searchresult_thumbnail_size = 0x7f090002;

    public static final int menu_button_margin_right = 0x7f090003;

    public static final int menu_head_padding = 0x7f090004;

    public static final int menu_head_textsize = 0x7f090005;

    public static final int menu_header_button_margin_right = 0x7f090006;

    public static final int menu_layout_padding = 0x7f090007;

    public static final int menu_list_sub_textsize = 0x7f090008;

    public static final int menu_list_textsize = 0x7f090009;

    public static final int menu_text_padding = 0x7f09000a;

    public static final int navigation_hint_padding = 0x7f09000b;

    public static final int popup_menu_width = 0x7f09000c;

    public static final int popup_width = 0x7f09000d;

    public static final int preference_child_padding_side = 0x7f09000e;

    public static final int preference_icon_minWidth = 0x7f09000f;

    public static final int preference_item_padding_inner = 0x7f090010;

    public static final int preference_item_padding_side = 0x7f090011;

    public static final int preference_widget_width = 0x7f090012;

    public static final int setting_vertical_space = 0x7f090013;

    public static final int shadow_width = 0x7f090014;

    public static final int sidemenu_pickers_padding = 0x7f090015;

    /**
     * 0x16 is 22, so this last entry is the 23rd; the next free value is 0x7f090017.
     */
    public static final int sidemenu_width = 0x7f090016;
}

/*
 * Holds 74 int constants named after colors, all in the 0x7f08 block. No other ID class here uses
 * that block: animations take 0x7f04, miscellaneous 0x7f07 and dimensions 0x7f09, so values never
 * collide across the classes. Entries are listed alphabetically and mostly numbered in that order
 * from 0x7f080000 to 0x7f080047, with two exceptions. As constant static final ints they are
 * inlined into callers at compile time, so a changed value needs those callers rebuilt.
 */
package jp.co.sydatra.base.ebook;

/**
 * ベースモジュール向けのカラーリソース ID 群
 */
public final class ColorRes {

    public static final int actionbar_border = 0x7f080000;

    public static final int actionbar_clearwhite = 0x7f080001;

    public static final int actionbar_white = 0x7f080002;

    /**
     * The six annotation entries take consecutive values, 0x03 through 0x08, one per name.
     */
    public static final int annotation_blue = 0x7f080003;

    public static final int annotation_green = 0x7f080004;

    public static final int annotation_pink = 0x7f080005;

    public static final int annotation_purple = 0x7f080006;

    public static final int annotation_red = 0x7f080007;

    public static final int annotation_yellow = 0x7f080008;

    public static final int background_holo_light = 0x7f080009;

    public static final int bright_foreground_disabled_holo_dark = 0x7f08000a;

    public static final int bright_foreground_holo_dark = 0x7f08000b;

    public static final int clearblack = 0x7f08000c;

    public static final int clearerblack = 0x7f08000d;

    public static final int cleargray = 0x7f08000e;

    public static final int clearwhite = 0x7f08000f;

    public static final int dim_foreground_disabled_holo_dark = 0x7f080010;

    public static final int dim_foreground_holo_dark = 0x7f080011;

    /**
     * The ten gray entries, gray2 through grayf7, take consecutive values 0x12 through 0x1b.
     */
    public static final int gray2 = 0x7f080012;

    public static final int gray3 = 0x7f080013;

    public static final int gray4 = 0x7f080014;

    public static final int gray6 = 0x7f080015;

    public static final int gray8 = 0x7f080016;

    public static final int graya = 0x7f080017;

    public static final int grayc = 0x7f080018;

    public static final int grayd = 0x7f080019;

    public static final int graye = 0x7f08001a;

    public static final int grayf7 = 0x7f08001b;

    public static final int help_button_view = 0x7f08001c;

    public static final int help_view = 0x7f08001d;

    public static final int leftmenu_header_back = 0x7f08001e;

    public static final int leftmenu_header_text = 0x7f08001f;

    public static final int lemon = 0x7f080020;

    /**
     * The five main entries are consecutive, 0x21 through 0x25.
     */
    public static final int main = 0x7f080021;

    public static final int main_clear = 0x7f080022;

    public static final int main_clearer = 0x7f080023;

    public static final int main_clearest = 0x7f080024;

    public static final int main_weak = 0x7f080025;

    public static final int menu_back = 0x7f080026;

    public static final int menu_divider = 0x7f080027;

    public static final int menu_section_title = 0x7f080028;

    public static final int menu_text_main = 0x7f080029;

    public static final int menu_text_main_light = 0x7f08002a;

    public static final int overlay_white = 0x7f08002b;

    public static final int page_overlay_background = 0x7f08002c;

    public static final int possible_result_points = 0x7f08002d;

    /**
     * Takes 0x48, above the last alphabetical entry (white, 0x47), so its value does not follow
     * its neighbours possible_result_points at 0x2d and purewhite at 0x2e.
     */
    public static final int primary_text_holo_dark = 0x7f080048;

    public static final int purewhite = 0x7f08002e;

    public static final int result_image_border = 0x7f08002f;

    public static final int result_minor_text = 0x7f080030;

    public static final int result_points = 0x7f080031;

    public static final int result_text = 0x7f080032;

    public static final int result_view = 0x7f080033;

    public static final int rightmenu_header_back = 0x7f080034;

    public static final int rightmenu_header_text = 0x7f080035;

    public static final int searchresult_title = 0x7f080036;

    /**
     * Also out of sequence at 0x49, while searchresult_title is 0x36 and seekbar_line is 0x37;
     * with the entry above, the block covers 0x00 through 0x49 exactly once each.
     */
    public static final int secondary_text_holo_dark = 0x7f080049;

    public static final int seekbar_line = 0x7f080037;

    public static final int setting_head_back = 0x7f080038;

    public static final int sidemenu_margin = 0x7f080039;

    public static final int store_bg_blue = 0x7f08003a;

    public static final int store_bg_gray1 = 0x7f08003b;

    public static final int store_bg_gray2 = 0x7f08003c;

    public static final int store_text1 = 0x7f08003d;

    public static final int store_text2 = 0x7f08003e;

    public static final int store_text_price = 0x7f08003f;

    public static final int store_text_reserve = 0x7f080040;

    public static final int supportapptheme_color = 0x7f080041;

    public static final int transparent = 0x7f080042;

    public static final int tutorial_background = 0x7f080043;

    public static final int viewfinder_frame = 0x7f080044;

    public static final int viewfinder_laser = 0x7f080045;

    public static final int viewfinder_mask = 0x7f080046;

    /**
     * Highest value of the alphabetical run; the next free value in the block is 0x4a, because
     * 0x48 and 0x49 are already taken above.
     */
    public static final int white = 0x7f080047;
}

/*
 * Holds 32 int constants named after animations, each with a fixed ID value. All share the 0x7f04
 * high half and count up by one from 0x7f040000 in declaration order, so no two values repeat. As
 * static final ints with constant values, Java inlines them into the code that reads them, so a
 * changed value only reaches classes recompiled against it.
 */
package jp.co.sydatra.base.ebook;

/**
 * ベースモジュール向けのアニメーションリソース ID 群
 */
public final class AnimRes {

    public static final int barcode_didnotmatch = 0x7f040000;

    public static final int flip_horizontal = 0x7f040001;

    public static final int flip_vertical = 0x7f040002;

    public static final int float_in_bottom = 0x7f040003;

    public static final int float_in_top = 0x7f040004;

    public static final int float_out_bottom = 0x7f040005;

    public static final int float_out_top = 0x7f040006;

    public static final int glimmer = 0x7f040007;

    public static final int rotate_360_loop = 0x7f040008;

    public static final int rotate_90 = 0x7f040009;

    public static final int rotate_90_reverse = 0x7f04000a;

    public static final int scale_in = 0x7f04000b;

    public static final int scale_in_over = 0x7f04000c;

    public static final int slide_fade_to_bottom = 0x7f04000d;

    public static final int slide_from_bottom = 0x7f04000e;

    public static final int slide_from_left = 0x7f04000f;

    public static final int slide_from_right = 0x7f040010;

    public static final int slide_from_top = 0x7f040011;

    public static final int slide_in_bottom = 0x7f040012;

    public static final int slide_out_bottom = 0x7f040013;

    public static final int slide_over_from_bottom = 0x7f040014;

    public static final int slide_over_from_left = 0x7f040015;

    public static final int slide_over_from_right = 0x7f040016;

    public static final int slide_over_from_top = 0x7f040017;

    public static final int slide_over_to_bottom = 0x7f040018;

    public static final int slide_over_to_left = 0x7f040019;

    public static final int slide_over_to_right = 0x7f04001a;

    public static final int slide_over_to_top = 0x7f04001b;

    public static final int slide_to_bottom = 0x7f04001c;

    public static final int slide_to_left = 0x7f04001d;

    public static final int slide_to_right = 0x7f04001e;

    /**
     * 0x1f is 31, so the block ends at the 32nd constant with no gap or repeat; the next unused
     * value here would be 0x7f040020.
     */
    public static final int slide_to_top = 0x7f04001f;
}

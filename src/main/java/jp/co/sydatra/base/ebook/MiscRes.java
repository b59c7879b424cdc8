/*
 * Holds 12 int constants in the 0x7f07 block, numbered consecutively from 0x7f070000 to 0x7f07000b
 * in alphabetical declaration order, so no value repeats here or in the other ID classes. Like
 * those classes, the values are compile-time constants and are inlined into callers.
 */
package jp.co.sydatra.base.ebook;

/**
 * ベースモジュール向けのその他のリソース ID 群
 */
public final class MiscRes {

    public static final int library_condition_sections = 0x7f070000;

    public static final int library_conditions = 0x7f070001;

    public static final int library_settings_displaytype = 0x7f070002;

    public static final int library_settings_sectiontype = 0x7f070003;

    public static final int library_tutorials = 0x7f070004;

    public static final int native_url = 0x7f070005;

    public static final int settings_siderange = 0x7f070006;

    public static final int store_clear_cache_device = 0x7f070007;

    public static final int store_list_cart_url_select_item = 0x7f070008;

    public static final int store_list_flets_select_item = 0x7f070009;

    public static final int store_tutorials = 0x7f07000a;

    public static final int viewer_tutorials = 0x7f07000b;
}

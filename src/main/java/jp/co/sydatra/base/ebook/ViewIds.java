/*
 * Assigns one fixed int to each of 528 names, with no methods, no shared state and no call order
 * to respect. Every value is written as 0x7f0a followed by four hex digits, and those low digits
 * run from 0x0000 to 0x021c, so every constant is a positive int from 2131361792 to 2131362332.
 * Each field is a public static final int set from a literal, which makes it a compile-time
 * constant: the Java compiler copies the number into every class that reads it, and the names can
 * serve as switch case labels. Entries are listed by name in character-code order, not by value.
 */
package jp.co.sydatra.base.ebook;

/**
 * The class is final and every member is static, so nothing here depends on an instance; with no
 * constructor declared, Java supplies a default one. Callers receive copies of these values at
 * compile time, so a changed number here reaches a caller only when that caller is compiled again
 * against this file, and a class compiled earlier keeps the old value.
 */
public final class ViewIds {
    /**
     * These capitalised names come first because uppercase letters sort before lowercase in
     * character-code order. Their values are adjacent, 0x7f0a0128 and 0x7f0a0129. In decimal, as
     * an int would print, the first is 2131361792 + 0x128 (296) = 2131362088. Just below them in
     * value are the three stack_trace_ constants at 0x7f0a0125 through 0x7f0a0127.
     */
    public static final int StoreFragmentLayout = 0x7f0a0128;
    public static final int StoreFragmentLayout1 = 0x7f0a0129;
    /**
     * always, collapseActionView, ifRoom, never and withText hold the five consecutive values
     * 0x7f0a0020 to 0x7f0a0024, although name order scatters them through the file. They sit
     * inside a wider run with no gaps, from listMode at 0x7f0a0013 to dropdown at 0x7f0a002a, made
     * up only of short names such as left, right, none and margin.
     */
    public static final int always = 0x7f0a0020;
    public static final int apache = 0x7f0a00f4;
    public static final int area_sort_btn = 0x7f0a015b;
    public static final int background = 0x7f0a00a5;
    /**
     * The six barcode_ constants fill 0x7f0a0031 to 0x7f0a0036 with no gap, but not in name order:
     * barcode_search_progress has the lowest value and barcode_button_help the highest.
     * preview_view (0x7f0a002f) and viewfinder_view (0x7f0a0030) sit just below this run, and
     * imageView1 (0x7f0a0037) sits just above it.
     */
    public static final int barcode_button_help = 0x7f0a0036;
    public static final int barcode_didnotmatch = 0x7f0a0033;
    public static final int barcode_ebook_check = 0x7f0a0035;
    public static final int barcode_mask = 0x7f0a0032;
    public static final int barcode_search_progress = 0x7f0a0031;
    public static final int barcode_status_text = 0x7f0a0034;
    /**
     * The nine base_sidemenu_ constants fill 0x7f0a0038 through 0x7f0a0040 without gaps. Their
     * value order differs from the listing: the option entries come first (icon at low half 0x38,
     * title 0x39, delete 0x3a), then knob, title, action2, action, header and content. As a result
     * base_sidemenu_section_action2 (0x3d) is one below base_sidemenu_section_action (0x3e).
     */
    public static final int base_sidemenu_option_delete = 0x7f0a003a;
    public static final int base_sidemenu_option_icon = 0x7f0a0038;
    public static final int base_sidemenu_option_title = 0x7f0a0039;
    public static final int base_sidemenu_section_action = 0x7f0a003e;
    public static final int base_sidemenu_section_action2 = 0x7f0a003d;
    public static final int base_sidemenu_section_content = 0x7f0a0040;
    public static final int base_sidemenu_section_header = 0x7f0a003f;
    public static final int base_sidemenu_section_knob = 0x7f0a003b;
    public static final int base_sidemenu_section_title = 0x7f0a003c;
    /**
     * In value, beginning is 0x7f0a001c, end 0x7f0a001d, middle 0x7f0a001e and none 0x7f0a001f.
     * Name order lists beginning far from the other three, even though all four are direct
     * neighbours in value.
     */
    public static final int beginning = 0x7f0a001c;
    public static final int border_imported = 0x7f0a00ff;
    public static final int bottom_seekbar = 0x7f0a019a;
    public static final int bought_book_count = 0x7f0a00fe;
    public static final int btn_cart = 0x7f0a0163;
    public static final int btn_go_back = 0x7f0a012b;
    public static final int btn_go_liblary = 0x7f0a0130;
    public static final int btn_go_search = 0x7f0a012f;
    public static final int btn_go_setting = 0x7f0a012a;
    public static final int btn_go_store = 0x7f0a00e5;
    public static final int btn_list_filter = 0x7f0a015c;
    public static final int btn_list_sort = 0x7f0a015e;
    public static final int btn_menu_reload = 0x7f0a0164;
    public static final int btn_my_account = 0x7f0a0162;
    /**
     * The four btn_store_bottom_ constants run cart, left_menu, library, setting from 0x7f0a013a
     * through 0x7f0a013d, directly after layout_store_bottommenu at 0x7f0a0139. In this group,
     * value order and name order agree.
     */
    public static final int btn_store_bottom_cart = 0x7f0a013a;
    public static final int btn_store_bottom_left_menu = 0x7f0a013b;
    public static final int btn_store_bottom_library = 0x7f0a013c;
    public static final int btn_store_bottom_setting = 0x7f0a013d;
    public static final int btn_store_cart = 0x7f0a012e;
    public static final int btn_taggle_bookmark = 0x7f0a0153;
    public static final int btn_taggle_change_view = 0x7f0a0158;
    public static final int btn_text_clear = 0x7f0a0084;
    public static final int btn_tweet_cancel = 0x7f0a0182;
    public static final int btn_tweet_commit = 0x7f0a0183;
    public static final int build = 0x7f0a00f2;
    public static final int button1 = 0x7f0a0185;
    public static final int button_add = 0x7f0a00e2;
    /**
     * button_annotation (0x7f0a0218) lies far from the other annotation constants. The six
     * button_annotation_color_ values and their neighbours form an unbroken run from
     * layout_annotation_color at 0x7f0a01a7 to edit_annotation_comment at 0x7f0a01b1. Inside that
     * run the colours go yellow 0x1a8, green, blue, pink, purple, red 0x1ad, followed by
     * layout_annotation_type 0x1ae, marker 0x1af and underline 0x1b0. Name order puts blue first,
     * so the listing says nothing about value order.
     */
    public static final int button_annotation = 0x7f0a0218;
    public static final int button_annotation_color_blue = 0x7f0a01aa;
    public static final int button_annotation_color_green = 0x7f0a01a9;
    public static final int button_annotation_color_pink = 0x7f0a01ab;
    public static final int button_annotation_color_purple = 0x7f0a01ac;
    public static final int button_annotation_color_red = 0x7f0a01ad;
    public static final int button_annotation_color_yellow = 0x7f0a01a8;
    public static final int button_annotation_marker = 0x7f0a01af;
    public static final int button_annotation_underline = 0x7f0a01b0;
    public static final int button_autoplay = 0x7f0a019f;
    public static final int button_autoplay_stop = 0x7f0a01a0;
    public static final int button_back = 0x7f0a00a6;
    /**
     * button_binding_auto, right and left take 0x7f0a01e8, 0x7f0a01e9 and 0x7f0a01ea, after
     * layout_settings_binding at 0x7f0a01e7. The similarly named viewer_button_binding_left and
     * right are 0x7f0a01c3 and 0x7f0a01c4, so the two binding families never share a value. Here
     * right is below left, while in the viewer pair left is below right.
     */
    public static final int button_binding_auto = 0x7f0a01e8;
    public static final int button_binding_left = 0x7f0a01ea;
    public static final int button_binding_right = 0x7f0a01e9;
    /**
     * button_blank_small, normal and large rise in that order from 0x7f0a01ec to 0x7f0a01ee,
     * following layout_settings_blank at 0x7f0a01eb. The viewer_button_blank_ trio repeats the
     * same order lower down, at 0x7f0a01d1 to 0x7f0a01d3, after viewer_layout_blank at 0x7f0a01d0.
     */
    public static final int button_blank_large = 0x7f0a01ee;
    public static final int button_blank_normal = 0x7f0a01ed;
    public static final int button_blank_small = 0x7f0a01ec;
    public static final int button_bookmark = 0x7f0a0198;
    /**
     * The button_brightness_ values are split into two places. Default and sleep_off are
     * 0x7f0a01f0 and 0x7f0a01f1, after layout_settings_brightness at 0x7f0a01ef. Smaller and
     * larger are 0x7f0a01b9 and 0x7f0a01bb, with seekbar_brightness at 0x7f0a01ba between them, so
     * the shared prefix does not mark a single numeric range.
     */
    public static final int button_brightness_default = 0x7f0a01f0;
    public static final int button_brightness_larger = 0x7f0a01bb;
    public static final int button_brightness_sleep_off = 0x7f0a01f1;
    public static final int button_brightness_smaller = 0x7f0a01b9;
    public static final int button_cancel = 0x7f0a00a7;
    public static final int button_close = 0x7f0a021b;
    /**
     * button_color_none, sepia, lowcontrast and invert hold 0x7f0a01b4 to 0x7f0a01b7, immediately
     * after viewer_layout_color at 0x7f0a01b3. layout_settings_color lies elsewhere, at
     * 0x7f0a01f2.
     */
    public static final int button_color_invert = 0x7f0a01b7;
    public static final int button_color_lowcontrast = 0x7f0a01b6;
    public static final int button_color_none = 0x7f0a01b4;
    public static final int button_color_sepia = 0x7f0a01b5;
    /**
     * The control constants interleave with layout constants in one unbroken run from 0x7f0a01f3
     * to 0x7f0a01fe. In value order: layout_settings_control, button_control_tap,
     * layout_settings_control_tap, tap_normal, tap_right, tap_left, tap_both, doubletap,
     * button_control_volume, layout_settings_control_volume, volume_normal and volume_reverse. For
     * example, tap_right is low half 0x1f7 and tap_left 0x1f8.
     */
    public static final int button_control_doubletap = 0x7f0a01fa;
    public static final int button_control_tap = 0x7f0a01f4;
    public static final int button_control_tap_both = 0x7f0a01f9;
    public static final int button_control_tap_left = 0x7f0a01f8;
    public static final int button_control_tap_normal = 0x7f0a01f6;
    public static final int button_control_tap_right = 0x7f0a01f7;
    public static final int button_control_volume = 0x7f0a01fb;
    public static final int button_control_volume_normal = 0x7f0a01fd;
    public static final int button_control_volume_reverse = 0x7f0a01fe;
    public static final int button_copy = 0x7f0a0219;
    public static final int button_discard = 0x7f0a00e3;
    /**
     * Every value is taken from layout_settings_binding at 0x7f0a01e7 up to button_textsize_larger
     * at 0x7f0a020d; this run covers the binding, blank, brightness, color, control, display,
     * siderange, style and textsize settings constants. Within it, layout_settings_display (low
     * half 0x1ff) precedes display_nombre (0x200) and display_statusbar (0x201).
     * settings_siderange_margin and siderange_notalways follow at 0x202 and 0x203.
     */
    public static final int button_display_nombre = 0x7f0a0200;
    public static final int button_display_statusbar = 0x7f0a0201;
    public static final int button_done = 0x7f0a00df;
    public static final int button_edit = 0x7f0a00e1;
    public static final int button_edit_bookmark = 0x7f0a0210;
    public static final int button_fix = 0x7f0a00a8;
    public static final int button_menu = 0x7f0a021c;
    /**
     * The button_menu_ group is interleaved with other constants. In value order: back 0x5b,
     * bcreader 0x5c, settings 0x5d, then layout_menu_link 0x5e, alert 0x5f, image_alert 0x60,
     * left_menu_header_divider 0x61 and tweet 0x62, each after the 0x7f0a prefix. button_menu
     * without a suffix is instead 0x7f0a021c, the largest value in the class.
     */
    public static final int button_menu_alert = 0x7f0a005f;
    public static final int button_menu_back = 0x7f0a005b;
    public static final int button_menu_bcreader = 0x7f0a005c;
    public static final int button_menu_settings = 0x7f0a005d;
    public static final int button_menu_tweet = 0x7f0a0062;
    /**
     * button_next (0x7f0a0215) is one below button_prev (0x7f0a0216). Both lie in an unbroken run
     * from image_page at 0x7f0a020e up to button_menu at 0x7f0a021c. That run also holds
     * button_search at 0x214, textTitle at 0x217, and button_annotation, copy, share and close at
     * 0x218 to 0x21b.
     */
    public static final int button_next = 0x7f0a0215;
    public static final int button_prev = 0x7f0a0216;
    public static final int button_search = 0x7f0a0214;
    public static final int button_share = 0x7f0a021a;
    /**
     * button_style_slide, scroll, scroll2, book and simple hold 0x7f0a0205 through 0x7f0a0209.
     * Each is exactly 0x3e above the viewer_button_style_ constant with the same suffix; for
     * slide, 0x205 minus 0x1c7 is 0x3e. That gap comes only from the literals written here, so
     * renumbering either group would break any arithmetic that relies on it.
     */
    public static final int button_style_book = 0x7f0a0208;
    public static final int button_style_scroll = 0x7f0a0206;
    public static final int button_style_scroll2 = 0x7f0a0207;
    public static final int button_style_simple = 0x7f0a0209;
    public static final int button_style_slide = 0x7f0a0205;
    public static final int button_textsize_larger = 0x7f0a020d;
    public static final int button_textsize_smaller = 0x7f0a020b;
    public static final int button_thumbnails = 0x7f0a0196;
    public static final int button_undo = 0x7f0a019b;
    /**
     * The calendar and picker constants share one stretch. cv_month_name, cv_day_names and
     * cv_divider take low halves 0x41 to 0x43, then datePicker 0x49, pickers 0x4a, month 0x4b, day
     * 0x4c, year 0x4d and calendar_view 0x4e. month, day and year therefore rise in that order,
     * not in name order.
     */
    public static final int calendar_view = 0x7f0a004e;
    public static final int check_ebook_only = 0x7f0a0132;
    public static final int checkbox = 0x7f0a0058;
    public static final int checkbox_area = 0x7f0a0131;
    public static final int checkbox_download_status = 0x7f0a0118;
    public static final int checkbox_notification_digitized = 0x7f0a0117;
    public static final int checkbox_notification_sequel = 0x7f0a0112;
    public static final int checkbox_use_notification = 0x7f0a010b;
    public static final int chkCheckBox = 0x7f0a00f6;
    public static final int collapseActionView = 0x7f0a0021;
    public static final int content = 0x7f0a0091;
    public static final int cv_day_names = 0x7f0a0042;
    public static final int cv_divider = 0x7f0a0043;
    public static final int cv_month_name = 0x7f0a0041;
    public static final int datePicker = 0x7f0a0049;
    public static final int day = 0x7f0a004c;
    public static final int destination_name = 0x7f0a00fb;
    public static final int destination_path = 0x7f0a00fc;
    public static final int destination_selected = 0x7f0a00fd;
    public static final int device_name = 0x7f0a00f8;
    public static final int device_unregister = 0x7f0a00f9;
    public static final int dialog = 0x7f0a0029;
    public static final int dialog_button_list = 0x7f0a008f;
    public static final int dialog_checkbox = 0x7f0a008e;
    /**
     * dialog_edittext (0x7f0a0050) is one above dialog_edittext_message (0x7f0a004f).
     * dialog_edittext_confirm, dialog_edittext_id and dialog_edittext_pass sit far away, at
     * 0x7f0a0090, 0x7f0a013e and 0x7f0a013f, so the shared prefix implies nothing about nearness
     * in value.
     */
    public static final int dialog_edittext = 0x7f0a0050;
    public static final int dialog_edittext_confirm = 0x7f0a0090;
    public static final int dialog_edittext_id = 0x7f0a013e;
    public static final int dialog_edittext_message = 0x7f0a004f;
    public static final int dialog_edittext_pass = 0x7f0a013f;
    public static final int dialog_message = 0x7f0a008d;
    public static final int dialog_pass_check = 0x7f0a0161;
    public static final int dialog_pass_check_flets = 0x7f0a0140;
    public static final int dialog_ratingBar = 0x7f0a011d;
    public static final int disableHome = 0x7f0a0016;
    public static final int dropdown = 0x7f0a002a;
    public static final int editText1 = 0x7f0a0181;
    public static final int edit_annotation_comment = 0x7f0a01b1;
    public static final int edit_search = 0x7f0a0083;
    public static final int end = 0x7f0a001d;
    public static final int file_size = 0x7f0a00a4;
    public static final int filelist = 0x7f0a0056;
    public static final int frame_leftmenu = 0x7f0a0066;
    public static final int frame_rightmenu = 0x7f0a011f;
    public static final int fullscreen = 0x7f0a0027;
    public static final int hitcount_text = 0x7f0a0157;
    public static final int homeAsUp = 0x7f0a0017;
    public static final int icon = 0x7f0a00a2;
    public static final int ifRoom = 0x7f0a0022;
    public static final int image1 = 0x7f0a0124;
    public static final int imageView1 = 0x7f0a0037;
    public static final int image_alert = 0x7f0a0060;
    public static final int image_bookmark = 0x7f0a0211;
    public static final int image_current_book = 0x7f0a005a;
    public static final int image_page = 0x7f0a020e;
    public static final int imported_book_count = 0x7f0a0101;
    public static final int ipa = 0x7f0a00f3;
    public static final int label_color = 0x7f0a0191;
    public static final int layout_activity_base = 0x7f0a002b;
    public static final int layout_annotation_color = 0x7f0a01a7;
    public static final int layout_annotation_type = 0x7f0a01ae;
    public static final int layout_buttons = 0x7f0a002c;
    public static final int layout_go_viewer = 0x7f0a0059;
    public static final int layout_imported = 0x7f0a0100;
    public static final int layout_library_bottommenu = 0x7f0a007a;
    public static final int layout_library_shelf = 0x7f0a00dc;
    public static final int layout_menu_left = 0x7f0a0065;
    public static final int layout_menu_link = 0x7f0a005e;
    public static final int layout_menu_right = 0x7f0a011e;
    public static final int layout_settings_binding = 0x7f0a01e7;
    public static final int layout_settings_blank = 0x7f0a01eb;
    public static final int layout_settings_brightness = 0x7f0a01ef;
    public static final int layout_settings_color = 0x7f0a01f2;
    public static final int layout_settings_control = 0x7f0a01f3;
    public static final int layout_settings_control_tap = 0x7f0a01f5;
    public static final int layout_settings_control_volume = 0x7f0a01fc;
    public static final int layout_settings_display = 0x7f0a01ff;
    public static final int layout_settings_style = 0x7f0a0204;
    public static final int layout_settings_textsize = 0x7f0a020a;
    public static final int layout_store_bottommenu = 0x7f0a0139;
    public static final int layout_viewer_bottommenu = 0x7f0a01a1;
    public static final int left = 0x7f0a0025;
    public static final int left_menu_header_divider = 0x7f0a0061;
    public static final int left_menu_listview = 0x7f0a0141;
    /**
     * library_background_flat, pattern and original are 0x7f0a00c8, 0x7f0a00c9 and 0x7f0a00ca,
     * after library_layout_settings_background at 0x7f0a00c7. So pattern sits between the other
     * two in value, even though name order lists original second.
     */
    public static final int library_background_flat = 0x7f0a00c8;
    public static final int library_background_original = 0x7f0a00ca;
    public static final int library_background_pattern = 0x7f0a00c9;
    public static final int library_book_size = 0x7f0a0105;
    /**
     * library_bottommenu_leftmenu, store, sort and others take 0x7f0a007b to 0x7f0a007e, after
     * layout_library_bottommenu at 0x7f0a007a. Store (0x7c) is below sort (0x7d), the reverse of
     * their listed order.
     */
    public static final int library_bottommenu_leftmenu = 0x7f0a007b;
    public static final int library_bottommenu_others = 0x7f0a007e;
    public static final int library_bottommenu_sort = 0x7f0a007d;
    public static final int library_bottommenu_store = 0x7f0a007c;
    public static final int library_button_add_shelf = 0x7f0a00b6;
    public static final int library_button_default_scale = 0x7f0a00b7;
    public static final int library_button_rename_bookshelf = 0x7f0a00b4;
    public static final int library_button_search = 0x7f0a00e6;
    /**
     * Each button sectiontype constant sits a different distance from its plain
     * library_sectiontype_ counterpart. Regist is 0x7f0a00bd against 0x7f0a00d7, a gap of 0x1a,
     * while normal is 0x7f0a00ba against 0x7f0a00db, a gap of 0x21. Mapping one family to the
     * other therefore needs an explicit pairing, not an offset.
     * library_text_setting_sectiontype_comment (0xbb) and library_switch_setting_sectiontype
     * (0xbc) fall between button normal and button regist.
     */
    public static final int library_button_sectiontype_author = 0x7f0a00c0;
    public static final int library_button_sectiontype_normal = 0x7f0a00ba;
    public static final int library_button_sectiontype_reading = 0x7f0a00bf;
    public static final int library_button_sectiontype_regist = 0x7f0a00bd;
    public static final int library_button_sectiontype_title = 0x7f0a00be;
    public static final int library_button_set_secret_bookshelf = 0x7f0a00b8;
    public static final int library_button_smart_condition = 0x7f0a00b5;
    public static final int library_button_sync = 0x7f0a00e4;
    /**
     * library_cloud_list_radio_group_filter, at 0x7f0a0080, comes before button_all (0x81) and
     * button_invisible (0x82) in value. The two library_cloud_order_ constants, history 0x87 and
     * author 0x88, follow library_layout_cloud_settings_order at 0x86.
     */
    public static final int library_cloud_list_button_all = 0x7f0a0081;
    public static final int library_cloud_list_button_invisible = 0x7f0a0082;
    public static final int library_cloud_list_radio_group_filter = 0x7f0a0080;
    public static final int library_cloud_order_author = 0x7f0a0088;
    public static final int library_cloud_order_history = 0x7f0a0087;
    /**
     * The library_detail_ constants, together with library_topbar (0x67), library_topbar_boundary
     * (0x68), library_main_frame (0x69) and library_frame_bottom (0x6a), fill 0x7f0a0067 to
     * 0x7f0a0079 with no gap. In value order: btn_main 0x6b, txt_title, author, publisher,
     * imported, readlimit, redownloadlimit, btn_read_first, btn_rating, btn_check_next,
     * btn_overflow, image_thumbnail, txt_reaading, txt_filesize, and txt_summary at 0x79.
     */
    public static final int library_detail_btn_check_next = 0x7f0a0074;
    public static final int library_detail_btn_main = 0x7f0a006b;
    public static final int library_detail_btn_overflow = 0x7f0a0075;
    public static final int library_detail_btn_rating = 0x7f0a0073;
    public static final int library_detail_btn_read_first = 0x7f0a0072;
    public static final int library_detail_image_thumbnail = 0x7f0a0076;
    public static final int library_detail_txt_author = 0x7f0a006d;
    public static final int library_detail_txt_filesize = 0x7f0a0078;
    public static final int library_detail_txt_imported = 0x7f0a006f;
    public static final int library_detail_txt_publisher = 0x7f0a006e;
    public static final int library_detail_txt_reaading = 0x7f0a0077;
    public static final int library_detail_txt_readlimit = 0x7f0a0070;
    public static final int library_detail_txt_redownloadlimit = 0x7f0a0071;
    public static final int library_detail_txt_summary = 0x7f0a0079;
    public static final int library_detail_txt_title = 0x7f0a006c;
    public static final int library_dialog_bookinfo_author = 0x7f0a008b;
    public static final int library_dialog_bookinfo_author_kana = 0x7f0a008c;
    public static final int library_dialog_bookinfo_title = 0x7f0a0089;
    public static final int library_dialog_bookinfo_title_kana = 0x7f0a008a;
    /**
     * library_displaytype_shelf, grid and list rise from 0x7f0a00cc to 0x7f0a00ce, after
     * library_layout_settings_displaytype at 0x7f0a00cb. Shelf has the lowest value even though it
     * is listed last.
     */
    public static final int library_displaytype_grid = 0x7f0a00cd;
    public static final int library_displaytype_list = 0x7f0a00ce;
    public static final int library_displaytype_shelf = 0x7f0a00cc;
    /**
     * The sixteen constants sharing this prefix fill 0x7f0a0092 through 0x7f0a00a1 with no gap.
     * The item entries run image 0x9b, check 0x9c, title 0x9d, author 0x9e and publisher 0x9f. The
     * list entries start with contents_export at 0x92 and end with contents_import at 0xa1.
     */
    public static final int library_dropbox_export_item_author = 0x7f0a009e;
    public static final int library_dropbox_export_item_check = 0x7f0a009c;
    public static final int library_dropbox_export_item_image = 0x7f0a009b;
    public static final int library_dropbox_export_item_publisher = 0x7f0a009f;
    public static final int library_dropbox_export_item_title = 0x7f0a009d;
    public static final int library_dropbox_list_button_destination = 0x7f0a0098;
    public static final int library_dropbox_list_button_upload = 0x7f0a009a;
    public static final int library_dropbox_list_button_upload_cancel = 0x7f0a0097;
    public static final int library_dropbox_list_contents_export = 0x7f0a0092;
    public static final int library_dropbox_list_contents_import = 0x7f0a00a1;
    public static final int library_dropbox_list_directory = 0x7f0a00a0;
    public static final int library_dropbox_list_export_noitem = 0x7f0a0093;
    public static final int library_dropbox_list_exporting_progress = 0x7f0a0096;
    public static final int library_dropbox_list_exporting_title = 0x7f0a0095;
    public static final int library_dropbox_list_layout_progress = 0x7f0a0094;
    public static final int library_dropbox_list_text_destination = 0x7f0a0099;
    public static final int library_edit_search = 0x7f0a00c1;
    public static final int library_frame_bottom = 0x7f0a006a;
    public static final int library_layout_cloud_settings_order = 0x7f0a0086;
    public static final int library_layout_empty = 0x7f0a00a9;
    public static final int library_layout_settings_background = 0x7f0a00c7;
    public static final int library_layout_settings_displaytype = 0x7f0a00cb;
    public static final int library_layout_settings_others = 0x7f0a00cf;
    public static final int library_layout_settings_secret = 0x7f0a00d5;
    public static final int library_layout_settings_sectiontype = 0x7f0a00d6;
    public static final int library_layout_smart_condition = 0x7f0a00de;
    public static final int library_leftmenu_button = 0x7f0a00ac;
    /**
     * This constant and the next hold 0x7f0a0000 and 0x7f0a0001, the two lowest values in the
     * class. library_leftmenu_list and library_leftmenu_button are 0x7f0a00ab and 0x7f0a00ac, so
     * the library_leftmenu_ names do not form one numeric range.
     */
    public static final int library_leftmenu_cloud = 0x7f0a0000;
    public static final int library_leftmenu_dropbox = 0x7f0a0001;
    public static final int library_leftmenu_list = 0x7f0a00ab;
    public static final int library_list_detail = 0x7f0a00ae;
    public static final int library_list_detail_empty = 0x7f0a00af;
    public static final int library_main_frame = 0x7f0a0069;
    public static final int library_rightmenu_layout_main = 0x7f0a00c2;
    public static final int library_searchresult_item_author = 0x7f0a00c5;
    public static final int library_searchresult_item_image = 0x7f0a00c3;
    public static final int library_searchresult_item_publisher = 0x7f0a00c6;
    public static final int library_searchresult_item_title = 0x7f0a00c4;
    /**
     * The plain library_sectiontype_ constants fill 0x7f0a00d7 to 0x7f0a00db in the order regist,
     * reading, title, author, normal, directly after library_layout_settings_sectiontype at
     * 0x7f0a00d6. The library_button_sectiontype_ family uses a different order: normal, regist,
     * title, reading, author.
     */
    public static final int library_sectiontype_author = 0x7f0a00da;
    public static final int library_sectiontype_normal = 0x7f0a00db;
    public static final int library_sectiontype_reading = 0x7f0a00d8;
    public static final int library_sectiontype_regist = 0x7f0a00d7;
    public static final int library_sectiontype_title = 0x7f0a00d9;
    public static final int library_setting_add_shelf = 0x7f0a00d2;
    public static final int library_setting_background = 0x7f0a00b1;
    public static final int library_setting_bookshelfname = 0x7f0a00d0;
    public static final int library_setting_default_scale = 0x7f0a00d3;
    public static final int library_setting_only_ebook = 0x7f0a00d4;
    public static final int library_setting_smart_condition = 0x7f0a00d1;
    public static final int library_shelf_layout = 0x7f0a00ad;
    public static final int library_shelf_title = 0x7f0a00e0;
    public static final int library_smart_btn_cancel = 0x7f0a00e7;
    public static final int library_smart_btn_done = 0x7f0a00e8;
    public static final int library_smart_title = 0x7f0a00dd;
    public static final int library_spinner_background = 0x7f0a00b2;
    public static final int library_spinner_displaytype = 0x7f0a00b0;
    public static final int library_spinner_siderange = 0x7f0a00b3;
    public static final int library_switch_setting_sectiontype = 0x7f0a00bc;
    public static final int library_text_secret_bookshelf = 0x7f0a00b9;
    public static final int library_text_setting_sectiontype_comment = 0x7f0a00bb;
    public static final int library_topbar = 0x7f0a0067;
    public static final int library_topbar_boundary = 0x7f0a0068;
    public static final int list = 0x7f0a0085;
    public static final int listMode = 0x7f0a0013;
    public static final int list_header_line = 0x7f0a015f;
    public static final int list_header_line_2 = 0x7f0a0160;
    public static final int list_main_frame = 0x7f0a014d;
    public static final int list_popup_panel_list = 0x7f0a00e9;
    public static final int list_search = 0x7f0a01e0;
    public static final int list_spinner_text = 0x7f0a015d;
    public static final int listview = 0x7f0a0057;
    public static final int listview_layout = 0x7f0a014e;
    public static final int margin = 0x7f0a0028;
    public static final int middle = 0x7f0a001e;
    public static final int month = 0x7f0a004b;
    public static final int never = 0x7f0a0023;
    public static final int none = 0x7f0a001f;
    public static final int normal = 0x7f0a0014;
    /**
     * np__decrement and np__increment are 0x7f0a0002 and 0x7f0a0003, while np__numberpicker_input
     * is 0x7f0a00ed, so the three names sharing this prefix are not neighbours in value.
     */
    public static final int np__decrement = 0x7f0a0002;
    public static final int np__increment = 0x7f0a0003;
    public static final int np__numberpicker_input = 0x7f0a00ed;
    public static final int numberPicker = 0x7f0a0051;
    public static final int other_license = 0x7f0a00f5;
    public static final int overlay_frame = 0x7f0a01da;
    public static final int pager = 0x7f0a0133;
    public static final int pickers = 0x7f0a004a;
    public static final int preference_destination_list = 0x7f0a00fa;
    public static final int preference_device_management_list = 0x7f0a00f7;
    public static final int preference_library_secret_password_button = 0x7f0a0106;
    public static final int preference_library_secret_reset_button = 0x7f0a0107;
    /**
     * The preference_notification_ constants and the three checkbox_ constants beside them fill
     * 0x7f0a0108 through 0x7f0a0117. The numbered borders are low halves 0x109, 0x10c, 0x10e and
     * 0x113, and the numbered check_linear entries are 0x10a, 0x10f and 0x114. No formula maps the
     * digit in a name to its value.
     */
    public static final int preference_notification_border1 = 0x7f0a0109;
    public static final int preference_notification_border2 = 0x7f0a010c;
    public static final int preference_notification_border3 = 0x7f0a010e;
    public static final int preference_notification_border4 = 0x7f0a0113;
    public static final int preference_notification_check_linear1 = 0x7f0a010a;
    public static final int preference_notification_check_linear2 = 0x7f0a010f;
    public static final int preference_notification_check_linear3 = 0x7f0a0114;
    public static final int preference_notification_digitized = 0x7f0a0115;
    public static final int preference_notification_sequel = 0x7f0a0110;
    public static final int preference_notification_text1 = 0x7f0a0108;
    public static final int preference_notification_text2 = 0x7f0a010d;
    public static final int preference_notification_text_digitized = 0x7f0a0116;
    public static final int preference_notification_text_sequel = 0x7f0a0111;
    public static final int preinstalled_book_count = 0x7f0a0102;
    public static final int preview_view = 0x7f0a002f;
    public static final int progress = 0x7f0a0213;
    public static final int progressBar1 = 0x7f0a00aa;
    public static final int radio_group_select_device = 0x7f0a0120;
    public static final int right = 0x7f0a0026;
    public static final int scrollView1 = 0x7f0a0103;
    public static final int seekbar_autoplayspeed = 0x7f0a019d;
    public static final int seekbar_brightness = 0x7f0a01ba;
    public static final int seekbar_textsize = 0x7f0a020c;
    /**
     * selected_view, showcase_button, showcase_sub_text, showcase_title_text and sliding_menu take
     * 0x7f0a0004 through 0x7f0a0008. showcase_skip_button alone sits at 0x7f0a0121, beside
     * sidemenu_margin_left and sidemenu_margin_right at 0x122 and 0x123.
     */
    public static final int selected_view = 0x7f0a0004;
    public static final int settings_siderange = 0x7f0a0044;
    public static final int settings_siderange_margin = 0x7f0a0202;
    public static final int showCustom = 0x7f0a0018;
    public static final int showHome = 0x7f0a0019;
    public static final int showTitle = 0x7f0a001a;
    public static final int showcase_button = 0x7f0a0005;
    public static final int showcase_skip_button = 0x7f0a0121;
    public static final int showcase_sub_text = 0x7f0a0006;
    public static final int showcase_title_text = 0x7f0a0007;
    public static final int side_tweet = 0x7f0a0063;
    public static final int sidemenu_margin_left = 0x7f0a0122;
    public static final int sidemenu_margin_right = 0x7f0a0123;
    /**
     * The siderange_ constants run normal 0x7f0a0045, large 0x46, small 0x47 and none 0x48, after
     * settings_siderange at 0x44. Value order here is therefore normal, large, small, none, unlike
     * the blank constants, where small, normal and large rise in that order.
     */
    public static final int siderange_large = 0x7f0a0046;
    public static final int siderange_none = 0x7f0a0048;
    public static final int siderange_normal = 0x7f0a0045;
    public static final int siderange_notalways = 0x7f0a0203;
    public static final int siderange_small = 0x7f0a0047;
    public static final int sliding_menu = 0x7f0a0008;
    public static final int sort_listview = 0x7f0a0176;
    /**
     * stack_trace_message, thread and detail take 0x7f0a0125, 0x7f0a0126 and 0x7f0a0127. Detail,
     * listed first, has the highest value of the three.
     */
    public static final int stack_trace_detail = 0x7f0a0127;
    public static final int stack_trace_message = 0x7f0a0125;
    public static final int stack_trace_thread = 0x7f0a0126;
    public static final int status_icon = 0x7f0a0053;
    public static final int status_progress = 0x7f0a0055;
    public static final int status_text = 0x7f0a0054;
    public static final int store_add_bookmark = 0x7f0a0154;
    public static final int store_bottom = 0x7f0a0136;
    public static final int store_bottom_menu_area = 0x7f0a0135;
    public static final int store_button_control_account = 0x7f0a0171;
    public static final int store_button_control_reader = 0x7f0a0172;
    public static final int store_button_control_safe_serch = 0x7f0a0173;
    public static final int store_delete_bookmark = 0x7f0a0155;
    /**
     * store_displaytype_reader, safe and tablet each come right after a store_layout_settings_
     * constant. layout_settings_reader 0x169 is followed by displaytype_reader 0x16a,
     * layout_settings_safe 0x16b by displaytype_safe 0x16c, and layout_settings_viewmode 0x16d by
     * displaytype_tablet 0x16e. displaytype_smartphone is next at 0x16f.
     */
    public static final int store_displaytype_reader = 0x7f0a016a;
    public static final int store_displaytype_safe = 0x7f0a016c;
    public static final int store_displaytype_smartphone = 0x7f0a016f;
    public static final int store_displaytype_tablet = 0x7f0a016e;
    public static final int store_grid_empty_text = 0x7f0a017b;
    public static final int store_gridview = 0x7f0a017c;
    public static final int store_gridview_tablet = 0x7f0a017a;
    public static final int store_header_area = 0x7f0a012c;
    public static final int store_layout_settings_native_mode = 0x7f0a0166;
    public static final int store_layout_settings_reader = 0x7f0a0169;
    public static final int store_layout_settings_safe = 0x7f0a016b;
    public static final int store_layout_settings_viewmode = 0x7f0a016d;
    public static final int store_list_empty_text = 0x7f0a014f;
    /**
     * All store_list_item_ constants except delete_tab fill 0x7f0a0142 to 0x7f0a014c, starting
     * with layout, noimage and image. list_main_frame, listview_layout, store_list_empty_text,
     * store_listview, store_list_progressing_view and store_list_loadingframe continue the run up
     * to 0x7f0a0152. store_list_item_delete_tab stands apart at 0x7f0a017d.
     */
    public static final int store_list_item_author = 0x7f0a0149;
    public static final int store_list_item_campain = 0x7f0a0146;
    public static final int store_list_item_delete = 0x7f0a0145;
    public static final int store_list_item_delete_tab = 0x7f0a017d;
    public static final int store_list_item_ebook_price_text = 0x7f0a014c;
    public static final int store_list_item_image = 0x7f0a0144;
    public static final int store_list_item_layout = 0x7f0a0142;
    public static final int store_list_item_noimage = 0x7f0a0143;
    public static final int store_list_item_reader = 0x7f0a014a;
    public static final int store_list_item_reserve = 0x7f0a0147;
    public static final int store_list_item_title = 0x7f0a0148;
    public static final int store_list_item_tracezoom = 0x7f0a014b;
    public static final int store_list_loadingframe = 0x7f0a0152;
    public static final int store_list_progressing_view = 0x7f0a0151;
    public static final int store_list_search = 0x7f0a0170;
    public static final int store_listview = 0x7f0a0150;
    public static final int store_main_frame = 0x7f0a0138;
    public static final int store_overlay_center = 0x7f0a0134;
    public static final int store_picker_layout = 0x7f0a0137;
    public static final int store_rightmenu_layout_main = 0x7f0a0165;
    public static final int store_search_area = 0x7f0a012d;
    public static final int store_shelf_item_box = 0x7f0a0177;
    public static final int store_shelf_item_publisher = 0x7f0a0179;
    public static final int store_shelf_item_title2 = 0x7f0a0178;
    public static final int store_spinner_sidemenu = 0x7f0a0175;
    public static final int store_spinner_view_mode = 0x7f0a0174;
    public static final int store_view_list = 0x7f0a0167;
    public static final int store_view_thumbnail = 0x7f0a0168;
    public static final int store_webView = 0x7f0a017e;
    public static final int subtitle_text = 0x7f0a0156;
    public static final int switchWidget = 0x7f0a011c;
    public static final int tabMode = 0x7f0a0015;
    /**
     * tab_thumbnail_all, bookmark and annotation are 0x7f0a01e2 to 0x7f0a01e4. They sit between
     * viewer_thumbnails_layout_tabs at 0x1e1 and viewer_thumbnails_layout_main at 0x1e5.
     */
    public static final int tab_thumbnail_all = 0x7f0a01e2;
    public static final int tab_thumbnail_annotation = 0x7f0a01e4;
    public static final int tab_thumbnail_bookmark = 0x7f0a01e3;
    public static final int textSuffix = 0x7f0a0052;
    public static final int textTitle = 0x7f0a0217;
    public static final int text_autoplayspeed = 0x7f0a019c;
    public static final int text_index_name = 0x7f0a0192;
    public static final int text_index_page = 0x7f0a0193;
    public static final int text_navigation = 0x7f0a018e;
    public static final int text_pagenum = 0x7f0a0197;
    public static final int text_title = 0x7f0a0212;
    public static final int text_tweet_count = 0x7f0a0064;
    public static final int text_zoom_to_reflow = 0x7f0a018f;
    public static final int title = 0x7f0a00a3;
    public static final int toggle_list_change = 0x7f0a0159;
    public static final int toggle_thumbnail_change = 0x7f0a015a;
    public static final int total_ebook_size = 0x7f0a0104;
    /**
     * tweet_editText, tweet_laayout, editText1, btn_tweet_cancel and btn_tweet_commit take
     * 0x7f0a017f to 0x7f0a0183 in that order. The layout at 0x184 and button1 at 0x185 close the
     * run.
     */
    public static final int tweet_editText = 0x7f0a017f;
    public static final int tweet_laayout = 0x7f0a0180;
    public static final int twitter_outh_layout = 0x7f0a0184;
    public static final int useLogo = 0x7f0a001b;
    public static final int version = 0x7f0a00f1;
    public static final int view_actionbar_progress = 0x7f0a007f;
    public static final int viewer_actionbar_border = 0x7f0a01dc;
    /**
     * viewer_annotation_item_index has the lowest value, 0x7f0a0186, followed by btn_edit 0x187,
     * btn_delete 0x188, item_color 0x189, item_body 0x18a and item_comment 0x18b. The listing puts
     * the two buttons first only because "btn" sorts before "item".
     */
    public static final int viewer_annotation_btn_delete = 0x7f0a0188;
    public static final int viewer_annotation_btn_edit = 0x7f0a0187;
    public static final int viewer_annotation_item_body = 0x7f0a018a;
    public static final int viewer_annotation_item_color = 0x7f0a0189;
    public static final int viewer_annotation_item_comment = 0x7f0a018b;
    public static final int viewer_annotation_item_index = 0x7f0a0186;
    public static final int viewer_bottom_bar = 0x7f0a01de;
    /**
     * viewer_bottombar_middlelayout is 0x7f0a0195 and bottomlayout is 0x7f0a0199.
     * button_thumbnails, text_pagenum and button_bookmark lie between them at 0x196 to 0x198. The
     * other five viewer_bottombar_ constants run index, text, brightness, style, others at 0x1a2
     * to 0x1a6.
     */
    public static final int viewer_bottombar_bottomlayout = 0x7f0a0199;
    public static final int viewer_bottombar_brightness = 0x7f0a01a4;
    public static final int viewer_bottombar_index = 0x7f0a01a2;
    public static final int viewer_bottombar_middlelayout = 0x7f0a0195;
    public static final int viewer_bottombar_others = 0x7f0a01a6;
    public static final int viewer_bottombar_style = 0x7f0a01a5;
    public static final int viewer_bottombar_text = 0x7f0a01a3;
    public static final int viewer_bottommenu_fragment = 0x7f0a0194;
    public static final int viewer_button_binding_left = 0x7f0a01c3;
    public static final int viewer_button_binding_right = 0x7f0a01c4;
    public static final int viewer_button_blank_large = 0x7f0a01d3;
    public static final int viewer_button_blank_normal = 0x7f0a01d2;
    public static final int viewer_button_blank_small = 0x7f0a01d1;
    public static final int viewer_button_brightness_sleep_off = 0x7f0a01bd;
    public static final int viewer_button_brightness_usesystem = 0x7f0a01bc;
    public static final int viewer_button_control_doubletap = 0x7f0a01c0;
    public static final int viewer_button_display_nombre = 0x7f0a01be;
    public static final int viewer_button_display_statusbar = 0x7f0a01bf;
    /**
     * The viewer_button_style_ constants fill 0x7f0a01c5 to 0x7f0a01cd, with viewer_layout_style
     * at 0x1c6. In value order: tips first, then slide, scroll, scroll2, book, simple and blank,
     * and viewer_button_tap_tips last at 0x1cd.
     */
    public static final int viewer_button_style_blank = 0x7f0a01cc;
    public static final int viewer_button_style_book = 0x7f0a01ca;
    public static final int viewer_button_style_scroll = 0x7f0a01c8;
    public static final int viewer_button_style_scroll2 = 0x7f0a01c9;
    public static final int viewer_button_style_simple = 0x7f0a01cb;
    public static final int viewer_button_style_slide = 0x7f0a01c7;
    public static final int viewer_button_style_tips = 0x7f0a01c5;
    public static final int viewer_button_tap_tips = 0x7f0a01cd;
    /**
     * viewer_button_textsize_smaller, default and larger rise from 0x7f0a01d7 to 0x7f0a01d9. They
     * follow viewer_spinner_font at 0x1d4, viewer_text_textsize_value at 0x1d5 and
     * viewer_layout_textsize at 0x1d6. Default lies between the other two in value although it is
     * listed first.
     */
    public static final int viewer_button_textsize_default = 0x7f0a01d8;
    public static final int viewer_button_textsize_larger = 0x7f0a01d9;
    public static final int viewer_button_textsize_smaller = 0x7f0a01d7;
    public static final int viewer_layout_binding = 0x7f0a01c2;
    public static final int viewer_layout_blank = 0x7f0a01d0;
    public static final int viewer_layout_color = 0x7f0a01b3;
    public static final int viewer_layout_style = 0x7f0a01c6;
    public static final int viewer_layout_textsize = 0x7f0a01d6;
    public static final int viewer_leftmenu_layout_main = 0x7f0a01b2;
    public static final int viewer_overlay_above = 0x7f0a01dd;
    public static final int viewer_overlay_center = 0x7f0a01df;
    public static final int viewer_popupmenu_layout_brightness = 0x7f0a01b8;
    public static final int viewer_progress_screen = 0x7f0a0190;
    public static final int viewer_rightmenu_layout_main = 0x7f0a01e6;
    public static final int viewer_spinner_control_tap = 0x7f0a01ce;
    public static final int viewer_spinner_control_volume = 0x7f0a01cf;
    public static final int viewer_spinner_font = 0x7f0a01d4;
    public static final int viewer_spinner_sidemenu = 0x7f0a01c1;
    public static final int viewer_text_textsize_value = 0x7f0a01d5;
    public static final int viewer_thumbnail_index = 0x7f0a020f;
    public static final int viewer_thumbnails_layout_main = 0x7f0a01e5;
    public static final int viewer_thumbnails_layout_tabs = 0x7f0a01e1;
    /**
     * overlay_frame (0x7f0a01da) is followed with no gap by viewer_top_bar (0x1db),
     * viewer_actionbar_border (0x1dc), viewer_overlay_above (0x1dd), viewer_bottom_bar (0x1de),
     * viewer_overlay_center (0x1df) and list_search (0x1e0).
     */
    public static final int viewer_top_bar = 0x7f0a01db;
    public static final int viewer_tracezoom_mask = 0x7f0a019e;
    public static final int viewfinder_view = 0x7f0a0030;
    public static final int withText = 0x7f0a0024;
    public static final int year = 0x7f0a004d;
    /**
     * The ten constants with this prefix fill 0x7f0a0009 through 0x7f0a0012 in the order listed,
     * from auto_focus to search_book_contents_succeeded, directly after sliding_menu at
     * 0x7f0a0008. They are last in name order yet among the lowest in value.
     */
    public static final int zxing_auto_focus = 0x7f0a0009;
    public static final int zxing_decode = 0x7f0a000a;
    public static final int zxing_decode_failed = 0x7f0a000b;
    public static final int zxing_decode_succeeded = 0x7f0a000c;
    public static final int zxing_launch_product_query = 0x7f0a000d;
    public static final int zxing_quit = 0x7f0a000e;
    public static final int zxing_restart_preview = 0x7f0a000f;
    public static final int zxing_return_scan_result = 0x7f0a0010;
    public static final int zxing_search_book_contents_failed = 0x7f0a0011;
    public static final int zxing_search_book_contents_succeeded = 0x7f0a0012;
}

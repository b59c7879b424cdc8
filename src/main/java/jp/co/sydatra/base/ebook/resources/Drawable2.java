/*
 * Maps drawable names to int identifiers as public static final fields, with no methods or
 * instance state. Values fall between 2130837504 and 2130837852, and all but one field are
 * compile-time constants that the compiler copies into the classes that read them, so a changed
 * value reaches those classes only on recompilation. cling_bleached alone is a blank final set by
 * the static block, so it is read from this class at run time and reading it triggers this class's
 * initialization.
 */
package jp.co.sydatra.base.ebook.resources;

/**
 * Final with no declared constructor; the public no-argument constructor Java supplies would give
 * an object with nothing in it, as every field is static.
 */
public final class Drawable2 {

    /**
     * Lowest value in the class, 2130837504. From here down, every field's value is higher than
     * the one before it, so listing order and value order agree throughout this class even where
     * values skip, as from here to btn_cling_normal at 2130837530, 26 higher.
     */
    public static final int abc_menu_dropdown_panel_holo_light = 2130837504;
    /**
     * btn_cling_normal and btn_cling_pressed hold adjacent values 2130837530 and 2130837531.
     */
    public static final int btn_cling_normal = 2130837530;
    public static final int btn_cling_pressed = 2130837531;
    /**
     * cling, cling_bleached and cling_button_bg take 2130837599, 2130837600 and 2130837601, so the
     * middle value, although assigned in the static block, continues the run between its
     * neighbours.
     */
    public static final int cling = 2130837599;
    /**
     * Blank final with no initializer here and exactly one assignment in the static block; unlike
     * its neighbours it is not a constant expression, so it cannot be a switch case label or an
     * annotation element value.
     */
    public static final int cling_bleached;
    public static final int cling_button_bg = 2130837601;
    public static final int day_picker_week_view_dayline_holo = 2130837613;
    public static final int hand = 2130837642;
    /**
     * item_background_holo_dark (2130837648) and item_background_holo_light (2130837649) are
     * adjacent, dark first.
     */
    public static final int item_background_holo_dark = 2130837648;
    public static final int item_background_holo_light = 2130837649;
    /**
     * The list_ fields span 2130837654 to 2130837664; within each dark and light pair the dark
     * entry is one lower, e.g. list_pressed_holo_dark 2130837659 and list_pressed_holo_light
     * 2130837660.
     */
    public static final int list_divider_holo_dark = 2130837654;
    public static final int list_divider_holo_light = 2130837655;
    public static final int list_focused_holo = 2130837656;
    public static final int list_longpressed_holo = 2130837657;
    public static final int list_pressed_holo_dark = 2130837659;
    public static final int list_pressed_holo_light = 2130837660;
    public static final int list_selector_background_transition_holo_dark = 2130837661;
    public static final int list_selector_background_transition_holo_light = 2130837662;
    public static final int list_selector_disabled_holo_dark = 2130837663;
    public static final int list_selector_disabled_holo_light = 2130837664;
    /**
     * np_numberpicker_selection_divider at 2130837671 is the last value before the
     * supportapptheme_ block, which starts 97 higher.
     */
    public static final int np_numberpicker_selection_divider = 2130837671;
    /**
     * From here to the last field, every field carries the supportapptheme_ prefix and values
     * climb by exactly one per line, 2130837768 through 2130837852, 85 fields in all.
     */
    public static final int supportapptheme_activated_background_holo_light = 2130837768;
    public static final int supportapptheme_btn_check_holo_light = 2130837769;
    public static final int supportapptheme_btn_check_off_disabled_focused_holo_light = 2130837770;
    public static final int supportapptheme_btn_check_off_disabled_holo_light = 2130837771;
    public static final int supportapptheme_btn_check_off_focused_holo_light = 2130837772;
    public static final int supportapptheme_btn_check_off_holo_light = 2130837773;
    public static final int supportapptheme_btn_check_off_pressed_holo_light = 2130837774;
    public static final int supportapptheme_btn_check_on_disabled_focused_holo_light = 2130837775;
    public static final int supportapptheme_btn_check_on_disabled_holo_light = 2130837776;
    public static final int supportapptheme_btn_check_on_focused_holo_light = 2130837777;
    public static final int supportapptheme_btn_check_on_holo_light = 2130837778;
    public static final int supportapptheme_btn_check_on_pressed_holo_light = 2130837779;
    /**
     * The six btn_default entries take 2130837780 to 2130837785, between the eleven check entries
     * (2130837769 to 2130837779) and the eleven radio entries (2130837786 to 2130837796).
     */
    public static final int supportapptheme_btn_default_disabled_focused_holo_light = 2130837780;
    public static final int supportapptheme_btn_default_disabled_holo_light = 2130837781;
    public static final int supportapptheme_btn_default_focused_holo_light = 2130837782;
    public static final int supportapptheme_btn_default_holo_light = 2130837783;
    public static final int supportapptheme_btn_default_normal_holo_light = 2130837784;
    public static final int supportapptheme_btn_default_pressed_holo_light = 2130837785;
    /**
     * As in the check group, the radio group opens with a bare holo_light entry (2130837786), then
     * off variants and on variants, each in the order disabled_focused, disabled, focused, plain,
     * pressed.
     */
    public static final int supportapptheme_btn_radio_holo_light = 2130837786;
    public static final int supportapptheme_btn_radio_off_disabled_focused_holo_light = 2130837787;
    public static final int supportapptheme_btn_radio_off_disabled_holo_light = 2130837788;
    public static final int supportapptheme_btn_radio_off_focused_holo_light = 2130837789;
    public static final int supportapptheme_btn_radio_off_holo_light = 2130837790;
    public static final int supportapptheme_btn_radio_off_pressed_holo_light = 2130837791;
    public static final int supportapptheme_btn_radio_on_disabled_focused_holo_light = 2130837792;
    public static final int supportapptheme_btn_radio_on_disabled_holo_light = 2130837793;
    public static final int supportapptheme_btn_radio_on_focused_holo_light = 2130837794;
    public static final int supportapptheme_btn_radio_on_holo_light = 2130837795;
    public static final int supportapptheme_btn_radio_on_pressed_holo_light = 2130837796;
    public static final int supportapptheme_edit_text_holo_light = 2130837797;
    public static final int supportapptheme_fastscroll_thumb_default_holo = 2130837798;
    public static final int supportapptheme_fastscroll_thumb_holo = 2130837799;
    public static final int supportapptheme_fastscroll_thumb_pressed_holo = 2130837800;
    public static final int supportapptheme_item_background_holo_light = 2130837801;
    public static final int supportapptheme_list_activated_holo = 2130837802;
    public static final int supportapptheme_list_focused_holo = 2130837803;
    public static final int supportapptheme_list_longpressed_holo = 2130837804;
    public static final int supportapptheme_list_pressed_holo_light = 2130837805;
    public static final int supportapptheme_list_selector_background_transition_holo_light = 2130837806;
    public static final int supportapptheme_list_selector_disabled_holo_light = 2130837807;
    public static final int supportapptheme_list_selector_holo_light = 2130837808;
    public static final int supportapptheme_progress_bg_holo_light = 2130837809;
    public static final int supportapptheme_progress_horizontal_holo_light = 2130837810;
    public static final int supportapptheme_progress_indeterminate_horizontal_holo_light = 2130837811;
    public static final int supportapptheme_progress_primary_holo_light = 2130837812;
    public static final int supportapptheme_progress_secondary_holo_light = 2130837813;
    /**
     * The eight indeterminate frames are numbered 1 to 8 in name and take 2130837814 to
     * 2130837821, so frame n holds 2130837813 plus n; frame 3, for example, is 2130837816.
     */
    public static final int supportapptheme_progressbar_indeterminate_holo1 = 2130837814;
    public static final int supportapptheme_progressbar_indeterminate_holo2 = 2130837815;
    public static final int supportapptheme_progressbar_indeterminate_holo3 = 2130837816;
    public static final int supportapptheme_progressbar_indeterminate_holo4 = 2130837817;
    public static final int supportapptheme_progressbar_indeterminate_holo5 = 2130837818;
    public static final int supportapptheme_progressbar_indeterminate_holo6 = 2130837819;
    public static final int supportapptheme_progressbar_indeterminate_holo7 = 2130837820;
    public static final int supportapptheme_progressbar_indeterminate_holo8 = 2130837821;
    /**
     * The nine scrubber entries run 2130837822 to 2130837830.
     */
    public static final int supportapptheme_scrubber_control_disabled_holo = 2130837822;
    public static final int supportapptheme_scrubber_control_focused_holo = 2130837823;
    public static final int supportapptheme_scrubber_control_normal_holo = 2130837824;
    public static final int supportapptheme_scrubber_control_pressed_holo = 2130837825;
    public static final int supportapptheme_scrubber_control_selector_holo_light = 2130837826;
    public static final int supportapptheme_scrubber_primary_holo = 2130837827;
    public static final int supportapptheme_scrubber_progress_horizontal_holo_light = 2130837828;
    public static final int supportapptheme_scrubber_secondary_holo = 2130837829;
    public static final int supportapptheme_scrubber_track_holo_light = 2130837830;
    public static final int supportapptheme_spinner_background_holo_light = 2130837831;
    public static final int supportapptheme_spinner_default_holo_light = 2130837832;
    public static final int supportapptheme_spinner_disabled_holo_light = 2130837833;
    public static final int supportapptheme_spinner_focused_holo_light = 2130837834;
    public static final int supportapptheme_spinner_pressed_holo_light = 2130837835;
    /**
     * The nine switch entries take 2130837836 to 2130837844.
     */
    public static final int supportapptheme_switch_bg_disabled_holo_light = 2130837836;
    public static final int supportapptheme_switch_bg_focused_holo_light = 2130837837;
    public static final int supportapptheme_switch_bg_holo_light = 2130837838;
    public static final int supportapptheme_switch_inner_holo_light = 2130837839;
    public static final int supportapptheme_switch_thumb_activated_holo_light = 2130837840;
    public static final int supportapptheme_switch_thumb_disabled_holo_light = 2130837841;
    public static final int supportapptheme_switch_thumb_holo_light = 2130837842;
    public static final int supportapptheme_switch_thumb_pressed_holo_light = 2130837843;
    public static final int supportapptheme_switch_track_holo_light = 2130837844;
    /**
     * The three text_select_handle entries, left, middle and right, hold 2130837845, 2130837846
     * and 2130837847.
     */
    public static final int supportapptheme_text_select_handle_left = 2130837845;
    public static final int supportapptheme_text_select_handle_middle = 2130837846;
    public static final int supportapptheme_text_select_handle_right = 2130837847;
    public static final int supportapptheme_textfield_activated_holo_light = 2130837848;
    public static final int supportapptheme_textfield_default_holo_light = 2130837849;
    public static final int supportapptheme_textfield_disabled_focused_holo_light = 2130837850;
    public static final int supportapptheme_textfield_disabled_holo_light = 2130837851;
    /**
     * Highest value in the class, 2130837852, closing the supportapptheme_ run.
     */
    public static final int supportapptheme_textfield_focused_holo_light = 2130837852;

    static {
        // Runs once at class initialization and gives cling_bleached 2130837600; a read of
        // cling_bleached from another class runs this block first if it has not run yet.
        cling_bleached = 2130837600;
    }
}

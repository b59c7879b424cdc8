/*
 * Maps layout names to int identifiers as static final fields; six are blank finals set in the
 * static block and read at run time, while the three with initializers are compile-time constants
 * inlined by readers.
 */
package jp.co.sydatra.base.ebook.resources;

public final class Layout2 {

    public static final int calendar_view;
    public static final int date_picker_dialog;
    public static final int date_picker_holo;
    public static final int handy;
    public static final int number_picker_with_selector_wheel = 2130903098;
    public static final int preference = 2130903100;
    public static final int preference_widget_switch = 2130903112;
    public static final int showcase_button;
    public static final int showcase_skip_button;

    static {
        calendar_view = 2130903048;
        date_picker_dialog = 2130903050;
        date_picker_holo = 2130903051;
        handy = 2130903056;
        showcase_button = 2130903116;
        showcase_skip_button = 2130903117;
    }
}

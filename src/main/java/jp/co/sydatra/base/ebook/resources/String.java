/*
 * Maps string names to int identifiers; date_picker_dialog_title, date_time_done and ok are set by
 * the static block, the rest are inlined compile-time constants.
 */
package jp.co.sydatra.base.ebook.resources;

/**
 * Within this package the simple name String means this class, not java.lang.String, so code here
 * handling text must write java.lang.String in full.
 */
public final class String {

    public static final int cancel = 2131492905;
    public static final int date_picker_decrement_day_button = 2131492910;
    public static final int date_picker_decrement_month_button = 2131492911;
    public static final int date_picker_decrement_year_button = 2131492912;
    public static final int date_picker_dialog_title;
    public static final int date_picker_increment_day_button = 2131492914;
    public static final int date_picker_increment_month_button = 2131492915;
    public static final int date_picker_increment_year_button = 2131492916;
    public static final int date_time_done;
    public static final int date_time_set = 2131492918;
    public static final int ok;
    public static final int skip = 2131493554;
    public static final int switch_off = 2131493658;
    public static final int switch_on = 2131493659;

    static {
        date_picker_dialog_title = 2131492913;
        date_time_done = 2131492917;
        ok = 2131493373;
    }
}

/*
 * Maps view and option names to int identifiers, from 2131361794 (np__decrement) to 2131362081
 * (showcase_skip_button), as static final fields with no methods. The 14 fields without an
 * initializer are blank finals set by the static block and read from this class at run time; the
 * rest are compile-time constants copied into the code that reads them.
 */
package jp.co.sydatra.base.ebook.resources;

public final class Id {

    /**
     * beginning sits out of name order here, yet its value 2131361820 follows useLogo (2131361819)
     * and precedes end (2131361821); 2131361811 through 2131361834 form one unbroken run from
     * listMode to dropdown.
     */
    public static final int beginning = 2131361820;
    public static final int always = 2131361824;
    public static final int calendar_view;
    public static final int collapseActionView = 2131361825;
    public static final int cv_day_names;
    public static final int cv_divider;
    public static final int cv_month_name;
    public static final int datePicker;
    public static final int day;
    public static final int disableHome = 2131361814;
    public static final int dialog = 2131361833;
    public static final int dropdown = 2131361834;
    public static final int end = 2131361821;
    public static final int fullscreen = 2131361831;
    public static final int homeAsUp = 2131361815;
    public static final int ifRoom = 2131361826;
    public static final int left = 2131361829;
    public static final int listMode = 2131361811;
    public static final int margin = 2131361832;
    public static final int middle = 2131361822;
    public static final int month;
    public static final int never = 2131361827;
    public static final int none = 2131361823;
    public static final int normal = 2131361812;
    public static final int np__decrement;
    public static final int np__increment;
    public static final int np__numberpicker_input;
    public static final int pickers;
    public static final int right = 2131361830;
    public static final int selected_view;
    public static final int showCustom = 2131361816;
    public static final int showHome = 2131361817;
    public static final int showTitle = 2131361818;
    public static final int showcase_button;
    public static final int showcase_skip_button = 2131362081;
    public static final int showcase_sub_text = 2131361798;
    public static final int showcase_title_text = 2131361799;
    public static final int switchWidget = 2131362076;
    public static final int tabMode = 2131361813;
    public static final int useLogo = 2131361819;
    public static final int withText = 2131361828;
    public static final int year;

    static {
        calendar_view = 2131361870;
        cv_day_names = 2131361858;
        cv_divider = 2131361859;
        cv_month_name = 2131361857;
        datePicker = 2131361865;
        day = 2131361868;
        month = 2131361867;
        np__decrement = 2131361794;
        np__increment = 2131361795;
        np__numberpicker_input = 2131362029;
        pickers = 2131361866;
        selected_view = 2131361796;
        showcase_button = 2131361797;
        year = 2131361869;
    }
}

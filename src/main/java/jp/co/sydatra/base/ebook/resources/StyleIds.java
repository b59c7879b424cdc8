/*
 * Holds fixed int style ids as static final constants with literal values, so the compiler copies
 * each value into every class that reads it; a class compiled against an old value keeps it until
 * it is recompiled.
 */
package jp.co.sydatra.base.ebook.resources;

public final class StyleIds {
    /**
     * Values rise in declaration order and no two are equal, except AppTheme_Dialog, which shares
     * Theme_Dialog_Alert's value.
     */
    public static final int AutoCompleteTextViewSupportAppTheme = 2131558410;
    public static final int ButtonSupportAppTheme = 2131558417;
    public static final int CheckBoxSupportAppTheme = 2131558418;
    public static final int EditTextSupportAppTheme = 2131558420;
    public static final int ImageButtonSupportAppTheme = 2131558428;
    /**
     * NPWidget and its three NumberPicker variants take four consecutive values, 2131558434 to
     * 2131558437.
     */
    public static final int NPWidget = 2131558434;
    public static final int NPWidget_Holo_Light_NumberPicker = 2131558435;
    public static final int NPWidget_Holo_NumberPicker = 2131558436;
    public static final int NPWidget_NumberPicker = 2131558437;
    public static final int Preference_SwitchPreference = 2131558438;
    public static final int ProgressBarSupportAppTheme = 2131558439;
    public static final int RadioButtonSupportAppTheme = 2131558440;
    public static final int SampleTheme = 2131558441;
    public static final int SampleTheme_Light = 2131558442;
    public static final int SeekBarSupportAppTheme = 2131558443;
    public static final int ShowcaseButton = 2131558444;
    public static final int ShowcaseSkipButton = 2131558445;
    public static final int ShowcaseView = 2131558446;
    public static final int ShowcaseView_Light = 2131558447;
    public static final int SpinnerDropDownItemSupportAppTheme = 2131558448;
    public static final int SpinnerSupportAppTheme = 2131558449;
    /**
     * SupportAppTheme (2131558450) and _SupportAppTheme (2131558472) are separate constants with
     * different values.
     */
    public static final int SupportAppTheme = 2131558450;
    public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131558451;
    public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131558452;
    public static final int TextAppearance_Holo_Light_Widget_Switch = 2131558453;
    public static final int TextAppearance_Holo_Widget_Switch = 2131558454;
    public static final int TextAppearance_ShowcaseView_Detail = 2131558455;
    public static final int TextAppearance_ShowcaseView_Detail_Light = 2131558456;
    public static final int TextAppearance_ShowcaseView_Title = 2131558457;
    public static final int TextAppearance_ShowcaseView_Title_Light = 2131558458;
    public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131558459;
    /**
     * AppTheme_Dialog below is defined from this constant, so it always holds the same int, and
     * code comparing ids cannot tell the two apart.
     */
    public static final int Theme_Dialog_Alert = 2131558460;
    /** The store dialogs' theme: the app's alert dialog theme. */
    public static final int AppTheme_Dialog = Theme_Dialog_Alert;
    /**
     * Some values have gaps between them (2131558410 to 2131558417, 2131558420 to 2131558428), so
     * one id cannot be found by counting from another.
     */
    public static final int Widget = 2131558461;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131558462;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131558463;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131558464;
    public static final int Widget_CalendarView = 2131558465;
    public static final int Widget_DatePicker = 2131558466;
    public static final int Widget_Holo_CalendarView = 2131558467;
    public static final int Widget_Holo_DatePicker = 2131558468;
    public static final int Widget_Holo_Light_CalendarView = 2131558469;
    public static final int Widget_Holo_Light_CompoundButton_Switch = 2131558470;
    public static final int Widget_Holo_Light_DatePicker = 2131558471;
    /**
     * Last constant and highest value here, one more than Widget_Holo_Light_DatePicker.
     */
    public static final int _SupportAppTheme = 2131558472;
}

/*
 * Maps attribute names to fixed int identifiers, one public static final field per name, with no
 * methods or instance state, so callers only read Attr.someName. Most fields get their value
 * inline as a constant expression, which makes them compile-time constants that the compiler
 * copies into every class that reads them, so a changed value reaches those classes only when they
 * are recompiled. Seven are blank finals filled by the static block when the class is initialized,
 * so reads of those go through this class at run time. All values lie between 2130771968
 * (actionBarDivider) and 2130772150 (paddingEnd).
 */
package jp.co.sydatra.base.ebook.resources;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance would carry
 * nothing, since every member is static and reads need only the class name.
 */
public final class Attr {

    /**
     * Every value from 2130771968 through 2130772033 belongs to a field in this class, and those
     * fields, taken in name order from actionBarDivider to title, hold them in ascending sequence,
     * each one above the last; blank finals such as calendarViewStyle fill their slots in that
     * sequence like the rest.
     */
    public static final int actionBarDivider = 2130771968;
    public static final int actionBarItemBackground = 2130771969;
    public static final int actionBarSize = 2130771970;
    public static final int actionBarSplitStyle = 2130771971;
    public static final int actionBarStyle = 2130771972;
    public static final int actionBarTabBarStyle = 2130771973;
    public static final int actionBarTabStyle = 2130771974;
    public static final int actionBarTabTextStyle = 2130771975;
    public static final int actionBarWidgetTheme = 2130771976;
    public static final int actionButtonStyle = 2130771977;
    /**
     * actionDropDownStyle breaks the name-ordered run: its value, 2130772143, sits with
     * dropdownListPreferredItemHeight (2130772144) and popupMenuStyle (2130772145) near the top of
     * the range, so a field's place in this listing says nothing about its value.
     */
    public static final int actionDropDownStyle = 2130772143;
    public static final int actionLayout = 2130772086;
    public static final int actionMenuTextAppearance = 2130771978;
    public static final int actionMenuTextColor = 2130771979;
    public static final int actionModeBackground = 2130771980;
    public static final int actionModeCloseButtonStyle = 2130771981;
    public static final int actionModeCloseDrawable = 2130771982;
    public static final int actionModeCopyDrawable = 2130771983;
    public static final int actionModeCutDrawable = 2130771984;
    public static final int actionModeFindDrawable = 2130771985;
    public static final int actionModePasteDrawable = 2130771986;
    public static final int actionModePopupWindowStyle = 2130771987;
    public static final int actionModeSelectAllDrawable = 2130771988;
    public static final int actionModeShareDrawable = 2130771989;
    public static final int actionModeSplitBackground = 2130771990;
    public static final int actionModeStyle = 2130771991;
    public static final int actionModeWebSearchDrawable = 2130771992;
    public static final int actionOverflowButtonStyle = 2130771993;
    public static final int actionProviderClass = 2130772088;
    public static final int actionViewClass = 2130772087;
    public static final int activityChooserViewStyle = 2130771994;
    /**
     * From 2130772034 on, values no longer follow name order: navigationMode, displayOptions,
     * subtitle, titleTextStyle, subtitleTextStyle, icon, logo and divider take 2130772034 to
     * 2130772041, then background 2130772042, backgroundStacked 2130772043 and backgroundSplit
     * 2130772044.
     */
    public static final int background = 2130772042;
    public static final int backgroundSplit = 2130772044;
    public static final int backgroundStacked = 2130772043;
    public static final int behindOffset = 2130772113;
    public static final int behindScrollScale = 2130772115;
    public static final int behindWidth = 2130772114;
    public static final int buttonBarButtonStyle = 2130771995;
    public static final int buttonBarStyle = 2130771996;
    /**
     * Blank final with no initializer here; the static block stores 2130771997, between
     * buttonBarStyle (2130771996) and datePickerStyle (2130771998). Not being a compile-time
     * constant, it cannot serve as a switch case label or annotation value, and reading it from
     * another class first runs this class's initialization.
     */
    public static final int calendarViewStyle;
    public static final int customNavigationLayout = 2130772045;
    /**
     * The fourteen cv_ fields together occupy 2130772060 through 2130772073 with no value skipped,
     * though their listing order here differs from their value order, starting at
     * cv_firstDayOfWeek and ending at cv_dividerHorizontal.
     */
    public static final int cv_dateTextAppearance = 2130772072;
    public static final int cv_dividerHorizontal = 2130772073;
    public static final int cv_firstDayOfWeek = 2130772060;
    public static final int cv_focusedMonthDateColor = 2130772066;
    public static final int cv_maxDate = 2130772063;
    public static final int cv_minDate = 2130772062;
    public static final int cv_selectedDateVerticalBar = 2130772070;
    public static final int cv_selectedWeekBackgroundColor = 2130772065;
    public static final int cv_showWeekNumber = 2130772061;
    public static final int cv_shownWeekCount = 2130772064;
    public static final int cv_unfocusedMonthDateColor = 2130772067;
    public static final int cv_weekDayTextAppearance = 2130772071;
    public static final int cv_weekNumberColor = 2130772068;
    public static final int cv_weekSeparatorLineColor = 2130772069;
    /**
     * Blank final set by the static block to 2130771998, one above calendarViewStyle.
     */
    public static final int datePickerStyle;
    public static final int disableChildrenWhenDisabled = 2130772127;
    public static final int disableDependentsState = 2130772142;
    public static final int displayOptions = 2130772035;
    public static final int divider = 2130772041;
    public static final int dividerHorizontal = 2130771999;
    public static final int dividerPadding = 2130772084;
    public static final int dividerVertical = 2130772000;
    /**
     * The seven dp_ fields fill 2130772076 to 2130772082, from dp_startYear up to
     * dp_internalLayout, directly above textAllCaps (2130772074) and showcaseViewStyle
     * (2130772075).
     */
    public static final int dp_calendarViewShown = 2130772079;
    public static final int dp_endYear = 2130772077;
    public static final int dp_internalLayout = 2130772082;
    public static final int dp_maxDate = 2130772081;
    public static final int dp_minDate = 2130772080;
    public static final int dp_spinnersShown = 2130772078;
    public static final int dp_startYear = 2130772076;
    /**
     * Blank final set by the static block to 2130772001, between dividerVertical (2130772000) and
     * height (2130772002).
     */
    public static final int dropDownListViewStyle;
    public static final int dropdownListPreferredItemHeight = 2130772144;
    public static final int expandActivityOverflowButtonDrawable = 2130772059;
    public static final int fadeDegree = 2130772121;
    public static final int fadeEnabled = 2130772120;
    public static final int height = 2130772002;
    public static final int homeAsUpIndicator = 2130772003;
    public static final int homeLayout = 2130772046;
    public static final int icon = 2130772039;
    public static final int iconifiedByDefault = 2130772099;
    public static final int indeterminateProgressStyle = 2130772048;
    public static final int initialActivityCount = 2130772058;
    public static final int internalLayout = 2130772097;
    public static final int internalMaxHeight = 2130772094;
    public static final int internalMaxWidth = 2130772096;
    public static final int internalMinHeight = 2130772093;
    public static final int internalMinWidth = 2130772095;
    public static final int isLightTheme = 2130772004;
    public static final int itemPadding = 2130772050;
    public static final int listChoiceBackgroundIndicator = 2130772148;
    /**
     * Blank final set by the static block to 2130772005, between isLightTheme (2130772004) and
     * listPreferredItemHeight (2130772006).
     */
    public static final int listPopupWindowStyle;
    public static final int listPreferredItemHeight = 2130772006;
    public static final int listPreferredItemHeightLarge = 2130772007;
    public static final int listPreferredItemHeightSmall = 2130772008;
    public static final int listPreferredItemPaddingLeft = 2130772009;
    public static final int listPreferredItemPaddingRight = 2130772010;
    public static final int logo = 2130772040;
    /**
     * mode through selectorDrawable form one run, 2130772110 to 2130772123, in the order mode,
     * viewAbove, viewBehind, behindOffset, behindWidth, behindScrollScale, touchModeAbove,
     * touchModeBehind, shadowDrawable, shadowWidth, fadeEnabled, fadeDegree, selectorEnabled,
     * selectorDrawable.
     */
    public static final int mode = 2130772110;
    public static final int navigationMode = 2130772034;
    /**
     * Blank final set by the static block to 2130772011, after listPreferredItemPaddingRight
     * (2130772010) and before searchDropdownBackground (2130772012).
     */
    public static final int numberPickerStyle;
    public static final int paddingEnd = 2130772150;
    public static final int paddingStart = 2130772149;
    public static final int panelMenuListTheme = 2130772147;
    public static final int panelMenuListWidth = 2130772146;
    public static final int popupMenuStyle = 2130772145;
    public static final int popupPromptView = 2130772126;
    public static final int progressBarPadding = 2130772049;
    public static final int progressBarStyle = 2130772047;
    public static final int prompt = 2130772124;
    public static final int queryHint = 2130772100;
    public static final int searchDropdownBackground = 2130772012;
    public static final int searchResultListItemHeight = 2130772013;
    public static final int searchViewAutoCompleteTextView = 2130772014;
    public static final int searchViewCloseIcon = 2130772015;
    public static final int searchViewEditQuery = 2130772016;
    public static final int searchViewEditQueryBackground = 2130772017;
    public static final int searchViewGoIcon = 2130772018;
    public static final int searchViewSearchIcon = 2130772019;
    public static final int searchViewTextField = 2130772020;
    public static final int searchViewTextFieldRight = 2130772021;
    public static final int searchViewVoiceIcon = 2130772022;
    public static final int selectableItemBackground = 2130772023;
    public static final int selectionDivider = 2130772090;
    public static final int selectionDividerHeight = 2130772091;
    public static final int selectionDividersDistance = 2130772092;
    public static final int selectorDrawable = 2130772123;
    public static final int selectorEnabled = 2130772122;
    public static final int shadowDrawable = 2130772118;
    public static final int shadowWidth = 2130772119;
    public static final int showAsAction = 2130772085;
    public static final int showDividers = 2130772083;
    /**
     * Blank final set by the static block to 2130772075, between textAllCaps (2130772074) and
     * dp_startYear (2130772076).
     */
    public static final int showcaseViewStyle;
    public static final int solidColor = 2130772089;
    public static final int spinnerDropDownItemStyle = 2130772024;
    public static final int spinnerMode = 2130772125;
    public static final int spinnerStyle = 2130772025;
    public static final int subtitle = 2130772036;
    public static final int subtitleTextStyle = 2130772038;
    public static final int summaryOff = 2130772139;
    public static final int summaryOn = 2130772138;
    /**
     * The nine sv_ fields fill 2130772101 to 2130772109 with none skipped, and the run continues
     * at mode (2130772110).
     */
    public static final int sv_backgroundColor = 2130772101;
    public static final int sv_buttonBackgroundColor = 2130772104;
    public static final int sv_buttonForegroundColor = 2130772105;
    public static final int sv_buttonText = 2130772106;
    public static final int sv_detailTextAppearance = 2130772107;
    public static final int sv_detailTextColor = 2130772102;
    public static final int sv_showcaseColor = 2130772109;
    public static final int sv_titleTextAppearance = 2130772108;
    public static final int sv_titleTextColor = 2130772103;
    public static final int switchMinWidth = 2130772134;
    public static final int switchPadding = 2130772135;
    public static final int switchPreferenceStyle = 2130772137;
    /**
     * Blank final set by the static block to 2130772136, between switchPadding (2130772135) and
     * switchPreferenceStyle (2130772137).
     */
    public static final int switchStyle;
    public static final int switchTextAppearance = 2130772133;
    public static final int switchTextOff = 2130772141;
    public static final int switchTextOn = 2130772140;
    public static final int textAllCaps = 2130772074;
    public static final int textAppearanceLargePopupMenu = 2130772026;
    public static final int textAppearanceListItem = 2130772027;
    public static final int textAppearanceListItemSmall = 2130772028;
    public static final int textAppearanceSearchResultSubtitle = 2130772029;
    public static final int textAppearanceSearchResultTitle = 2130772030;
    public static final int textAppearanceSmallPopupMenu = 2130772031;
    public static final int textColorSearchUrl = 2130772032;
    public static final int textOff = 2130772131;
    public static final int textOn = 2130772130;
    public static final int thumb = 2130772128;
    public static final int thumbTextPadding = 2130772132;
    public static final int title = 2130772033;
    public static final int titleTextStyle = 2130772037;
    public static final int touchModeAbove = 2130772116;
    public static final int touchModeBehind = 2130772117;
    public static final int track = 2130772129;
    public static final int viewAbove = 2130772111;
    public static final int viewBehind = 2130772112;
    public static final int virtualButtonPressedDrawable = 2130772098;
    public static final int windowActionBar = 2130772051;
    public static final int windowActionBarOverlay = 2130772052;
    public static final int windowFixedHeightMajor = 2130772057;
    public static final int windowFixedHeightMinor = 2130772055;
    public static final int windowFixedWidthMajor = 2130772054;
    public static final int windowFixedWidthMinor = 2130772056;
    /**
     * The window fields take 2130772051 to 2130772057 in the value order windowActionBar,
     * windowActionBarOverlay, windowSplitActionBar, windowFixedWidthMajor, windowFixedHeightMinor,
     * windowFixedWidthMinor, windowFixedHeightMajor, which is not the listing order here.
     */
    public static final int windowSplitActionBar = 2130772053;

    static {
        // Runs once, when the class is first initialized; each of the seven blank finals must be
        // assigned exactly once on this path or the class does not compile, and the order of the
        // assignments has no effect because none reads another.
        calendarViewStyle = 2130771997;
        datePickerStyle = 2130771998;
        dropDownListViewStyle = 2130772001;
        listPopupWindowStyle = 2130772005;
        numberPickerStyle = 2130772011;
        showcaseViewStyle = 2130772075;
        // switchStyle's 2130772136 is the highest of the seven values set in this block.
        switchStyle = 2130772136;
    }
}

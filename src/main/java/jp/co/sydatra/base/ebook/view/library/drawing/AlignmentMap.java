/*
 * Builds two lookup tables that turn the horizontal and vertical alignment constants into the case
 * numbers 1 (start), 2 (center) and 3 (end) that TextLabel's align method switches on; both tables
 * are filled once, in the static initializer.
 */
package jp.co.sydatra.base.ebook.view.library.drawing;

/**
 * switch maps for the aligns of TextLabel.
 * 
 */
final class AlignmentMap {

    /**
     * horizontal alignment value maps.
     * 
     */
    static final int[] horizontalMap;

    /**
     * vertical alignment value maps.
     * 
     */
    static final int[] verticalMap;

    static
    {
        // Each table is indexed by the constant minus one, so the constants must count from 1. An
        // entry left unset stays 0, which matches no case and falls to the switch default. A
        // NoSuchFieldError skips only its own entry.
        horizontalMap = new int[HorizontalAlign.values().length];
        try { horizontalMap[HorizontalAlign.START - 1] = 1; } catch (final NoSuchFieldError e) { }
        try { horizontalMap[HorizontalAlign.CENTER - 1] = 2; } catch (final NoSuchFieldError e) { }
        try { horizontalMap[HorizontalAlign.END - 1] = 3; } catch (final NoSuchFieldError e) { }

        verticalMap = new int[VerticalAlign.values().length];
        try { verticalMap[VerticalAlign.START - 1] = 1; } catch (final NoSuchFieldError e) { }
        try { verticalMap[VerticalAlign.CENTER - 1] = 2; } catch (final NoSuchFieldError e) { }
        try { verticalMap[VerticalAlign.END - 1] = 3; } catch (final NoSuchFieldError e) { }
    }
}

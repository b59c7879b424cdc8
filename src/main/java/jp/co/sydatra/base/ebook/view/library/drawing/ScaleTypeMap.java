/*
 * Builds the lookup table that turns each ScaleType constant into the case number, 1 to 13, that
 * BitmapDrawer's computeBounds and setupMatrix switch on, so both methods share one numbering. The
 * table is filled once, in the static initializer.
 */
package jp.co.sydatra.base.ebook.view.library.drawing;

/**
 * switch map for the scale types of BitmapDrawer.
 * 
 */
final class ScaleTypeMap {

    /**
     * map from ScaleType values to switch case indices.
     * 
     */
    static final int[] scaleTypeMap;

    static
    {
        // Indexed by the constant minus one, so the ScaleType constants must count from 1. An
        // entry left unset stays 0, which matches no case: drawing then keeps the old matrix and
        // computeBounds leaves its output untouched. A NoSuchFieldError skips only that one entry.
        scaleTypeMap = new int[ScaleType.values().length];
        try { scaleTypeMap[ScaleType.FILL - 1] = 1; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.CENTER_INSIDE - 1] = 2; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.CENTER_CROP - 1] = 3; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.FIT_END - 1] = 4; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.NO_SCALE - 1] = 5; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.TOP_CENTER - 1] = 6; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.TOP_RIGHT - 1] = 7; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.CENTER_LEFT - 1] = 8; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.CENTER - 1] = 9; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.CENTER_RIGHT - 1] = 10; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.BOTTOM_LEFT - 1] = 11; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.BOTTOM_CENTER - 1] = 12; } catch (final NoSuchFieldError e) { }
        try { scaleTypeMap[ScaleType.BOTTOM_RIGHT - 1] = 13; } catch (final NoSuchFieldError e) { }
    }
}

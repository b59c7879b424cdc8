/*
 * Integer constants for bitmap placement modes, numbered 1 to 13 in declaration order.
 */
package jp.co.sydatra.base.ebook.view.library.drawing;

/**
 * How BitmapDrawer places a bitmap in its bounds. Values start at 1; ScaleTypeMap maps them to
 * the branches of BitmapDrawer.setupMatrix.
 */
public final class ScaleType {
    public static final int FILL = 1;
    public static final int CENTER_INSIDE = 2;
    public static final int CENTER_CROP = 3;
    public static final int FIT_END = 4;
    public static final int NO_SCALE = 5;
    public static final int TOP_CENTER = 6;
    public static final int TOP_RIGHT = 7;
    public static final int CENTER_LEFT = 8;
    public static final int CENTER = 9;
    public static final int CENTER_RIGHT = 10;
    public static final int BOTTOM_LEFT = 11;
    public static final int BOTTOM_CENTER = 12;
    public static final int BOTTOM_RIGHT = 13;

    private ScaleType() {
    }

    /**
     * Builds a new array on each call, in declaration order, so each value sits at index value - 1
     * and a caller may change its copy freely.
     */
    static int[] values() {
        return new int[] { FILL, CENTER_INSIDE, CENTER_CROP, FIT_END, NO_SCALE, TOP_CENTER, TOP_RIGHT,
                CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT };
    }
}

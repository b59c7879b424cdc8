package jp.co.sydatra.base.ebook.view.library.drawing;

/**
 * Vertical alignment of a TextLabel. Values start at 1; AlignmentMap maps them to branches.
 */
public final class VerticalAlign {
    public static final int START = 1;
    public static final int CENTER = 2;
    public static final int END = 3;

    private VerticalAlign() {
    }

    static int[] values() {
        return new int[] { START, CENTER, END };
    }
}

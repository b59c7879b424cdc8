package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * The direction in which a PageFlow lines up its pages (PageFlow.mode).
 */
public final class CurlMode {
    /** Pages side by side. */
    public static final int HORIZONTAL = 1;
    /** Pages one under another. */
    public static final int VERTICAL = 2;
    /** A book row of the curl shelf: side by side. */
    public static final int DEFAULT = HORIZONTAL;
    /** The cloud bookshelf list: one under another. */
    public static final int LIST = VERTICAL;
    /** The books of a cloud bookshelf cell: one under another, the cell's shadow between them. */
    public static final int CLOUD = VERTICAL;

    private CurlMode() {
    }
}

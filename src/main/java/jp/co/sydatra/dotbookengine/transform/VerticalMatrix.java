package jp.co.sydatra.dotbookengine.transform;

/**
 * Glyph transform (3 x 3, row-major) a FontContextEntry hands to the engine: a quarter turn, for glyphs set in vertical lines.
 */
public final class VerticalMatrix {
    public static final int[][] MATRIX = { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 0, 1 } };

    private VerticalMatrix() {
    }
}

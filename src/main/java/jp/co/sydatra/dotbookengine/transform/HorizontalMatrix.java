package jp.co.sydatra.dotbookengine.transform;

/**
 * Glyph transform (3 x 3, row-major) a FontContextEntry hands to the engine: the identity: glyphs stand as the font draws them.
 */
public final class HorizontalMatrix {
    public static final int[][] MATRIX = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

    private HorizontalMatrix() {
    }
}
